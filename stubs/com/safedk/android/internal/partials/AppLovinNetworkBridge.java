// SafeDK stand-in (SafeDK's hooks are injected by a build plugin, not served as a library): the
// Retrofit hook passes the call straight to Retrofit's enqueue, as the hook does once it has looked.
package com.safedk.android.internal.partials;

import retrofit2.Call;
import retrofit2.Callback;

public final class AppLovinNetworkBridge {
    private AppLovinNetworkBridge() {
    }

    public static <T> void retrofitCall_enqueue(Call<T> call, Callback<T> callback) {
        call.enqueue(callback);
    }
}
