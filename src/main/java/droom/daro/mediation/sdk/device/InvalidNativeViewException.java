/*
 * Fixed-message IllegalStateException for a native view that could not leave its previous parent.
 */
package droom.daro.mediation.sdk.device;

public final class InvalidNativeViewException extends IllegalStateException {
    public InvalidNativeViewException() {
        super("Native binder view could not be detached from its previous parent");
    }
}
