/*
 * Receives the events of a service: connection with its component name and binder, authentication
 * with an id, two failure kinds each with a reason, and a no-argument onOdtUnsupported notice.
 */
package droom.daro.a.ignite;

import android.content.ComponentName;
import android.os.IBinder;

public interface IgniteServiceCallback {
    void onIgniteServiceConnected(ComponentName name, IBinder binder);
    void onIgniteServiceAuthenticated(String id);
    void onIgniteServiceAuthenticationFailed(String reason);
    void onIgniteServiceConnectionFailed(String reason);
    void onOdtUnsupported();
}
