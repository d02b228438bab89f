/*
 * Callback pair for a credentials request outcome: a name and uid on success, or a reason string
 * on failure.
 */
package droom.daro.a.ignite;

public interface CredentialsRequestCallback {
    void onCredentialsRequestSuccess(String name, String uid);
    void onCredentialsRequestFailed(String reason);
}
