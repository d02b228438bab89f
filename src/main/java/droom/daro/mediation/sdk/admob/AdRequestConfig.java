/*
 * Exposes the shared AdRequestFactory singleton through this interface as the constant extras.
 */
package droom.daro.mediation.sdk.admob;

public interface AdRequestConfig {
    public static final AdRequestFactory extras = AdRequestFactory.instance;
}
