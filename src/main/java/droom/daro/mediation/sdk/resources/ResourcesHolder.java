/*
 * A process-wide mutable slot for the native ad view ids. While it is null, PopupPresenter logs a
 * warning and skips styling and close-button wiring.
 */
package droom.daro.mediation.sdk.resources;

public abstract class ResourcesHolder {
    public static NativeAdViewIds resources;
}
