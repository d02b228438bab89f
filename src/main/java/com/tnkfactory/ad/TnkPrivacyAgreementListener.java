package com.tnkfactory.ad;

/**
 * 개인정보 수집, 동의 변경 Listener
 */

public interface TnkPrivacyAgreementListener {
    void onPrivacyAgreementRevoked();
    /**
     * Default body does nothing, so implementers only have to handle revocation.
     */
    default void onPrivacyAgreementAgreed() {
    }
}
