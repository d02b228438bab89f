/*
 * A shared no-argument function that builds a new Handler on the main looper every time it is
 * invoked, so each caller gets its own main-thread Handler.
 */
package droom.daro.mediation.sdk.lightpopup;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MainHandlerProvider extends Lambda implements Function0 {
    public static final MainHandlerProvider instance = new MainHandlerProvider();

    public MainHandlerProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
