/*
 * Empty marker interface; MediationAdUnitInfo holds one, and LightPopupConfig implements it.
 */
package droom.daro.mediation.sdk.config;

public interface DisplayConfig {
}
