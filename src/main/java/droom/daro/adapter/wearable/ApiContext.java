/*
 * Holds no state and declares no members; each CapabilityClient creates one and passes it into its
 * RPC operation.
 */
package droom.daro.adapter.wearable;

public final class ApiContext implements com.google.android.gms.wearable.a {
    public ApiContext() {
    }
}
