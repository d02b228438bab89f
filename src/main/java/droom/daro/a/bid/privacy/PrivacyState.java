/*
 * Holds four privacy signals: whether GDPR applies, the TCF consent string, the US privacy string
 * and the COPPA flag, each nullable. equals and hashCode cover all four fields, and copy$default
 * builds a copy that replaces chosen fields.
 */
package droom.daro.a.bid.privacy;

import droom.daro.a.rm.t;

public final class PrivacyState {
    public final Boolean gdprApplies;
    public final String tcfConsent;
    public final String usPrivacy;
    public final Boolean coppa;

    /**
     * No argument is checked, so any field may be null.
     */
    public PrivacyState(Boolean gdprApplies, String tcfConsent, String usPrivacy, Boolean coppa) {
        this.gdprApplies = gdprApplies;
        this.tcfConsent = tcfConsent;
        this.usPrivacy = usPrivacy;
        this.coppa = coppa;
    }

    // Each set bit of mask takes that field from privacyState instead of the given value.
    public static PrivacyState copy$default(PrivacyState privacyState, Boolean gdprApplies, String tcfConsent, String usPrivacy, Boolean coppa, int mask) {
        // For example, mask 5 (bits 1 and 4) keeps gdprApplies and usPrivacy from privacyState and
        // uses the given tcfConsent and coppa.
        if ((mask & 1) != 0) {
            gdprApplies = privacyState.gdprApplies;
        }
        if ((mask & 2) != 0) {
            tcfConsent = privacyState.tcfConsent;
        }
        if ((mask & 4) != 0) {
            usPrivacy = privacyState.usPrivacy;
        }
        if ((mask & 8) != 0) {
            coppa = privacyState.coppa;
        }
        return new PrivacyState(gdprApplies, tcfConsent, usPrivacy, coppa);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PrivacyState)) {
            return false;
        }
        PrivacyState privacyState = (PrivacyState) obj;
        // Compares each field pair with t.e in declaration order and stops at the first false.
        return t.e((Object) this.gdprApplies, (Object) privacyState.gdprApplies) && t.e((Object) this.tcfConsent, (Object) privacyState.tcfConsent) && t.e((Object) this.usPrivacy, (Object) privacyState.usPrivacy) && t.e((Object) this.coppa, (Object) privacyState.coppa);
    }

    @Override
    public int hashCode() {
        Boolean gdprApplies = this.gdprApplies;
        int coppaHash = 0;
        // The result is ((g*31 + c)*31 + u)*31 + p, using 0 for any null field. When all four
        // fields are null, the hash is 0.
        int gdprHash = (gdprApplies == null ? 0 : gdprApplies.hashCode()) * 31;
        String tcfConsent = this.tcfConsent;
        int consentHash = (gdprHash + (tcfConsent == null ? 0 : tcfConsent.hashCode())) * 31;
        String usPrivacy = this.usPrivacy;
        int usPrivacyHash = (consentHash + (usPrivacy == null ? 0 : usPrivacy.hashCode())) * 31;
        Boolean coppa = this.coppa;
        if (coppa != null) {
            coppaHash = coppa.hashCode();
        }
        return usPrivacyHash + coppaHash;
    }

    @Override
    public String toString() {
        // The text starts with DaroPrivacyState, not the class name.
        return "DaroPrivacyState(gdprApplies=" + this.gdprApplies + ", tcfConsent=" + this.tcfConsent + ", usPrivacy=" + this.usPrivacy + ", coppa=" + this.coppa + ')';
    }
}
