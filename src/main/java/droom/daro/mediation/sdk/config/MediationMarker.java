/*
 * Empty final class with no fields or methods.
 */
package droom.daro.mediation.sdk.config;

public final class MediationMarker {
}
