/*
 * Casts any object to Toast.Callback. Null passes through and other types throw
 * ClassCastException.
 */
package droom.daro.toast;

import android.widget.Toast;

public final class ToastCallbackCaster {

    public static Toast.Callback asToastCallback(Object object) {
        return (Toast.Callback) object;
    }
}
