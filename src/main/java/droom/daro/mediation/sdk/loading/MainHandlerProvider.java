/*
 * Supplies a Handler bound to the main looper; each invoke builds a new one, and nothing is cached
 * here.
 */
package droom.daro.mediation.sdk.loading;

import android.os.Handler;
import android.os.Looper;

import droom.daro.a.bn.v;

public final class MainHandlerProvider extends v implements droom.daro.a.an.a {
    public static final MainHandlerProvider instance = new MainHandlerProvider();

    public MainHandlerProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
