/*
 * Creates a new FrameLayout from the Context passed in; NativeAdRebind later receives such a
 * layout as its container. The single INSTANCE holds no state.
 */
package droom.daro.mediation.sdk.nativead2;

import android.content.Context;
import android.widget.FrameLayout;

import kotlin.jvm.functions.Function1;

public final class FrameLayoutFactory2 extends droom.daro.a.rm.v implements Function1 {
    public static final FrameLayoutFactory2 INSTANCE = new FrameLayoutFactory2();

    public FrameLayoutFactory2() {
        super(1);
    }

    @Override
    public final Object invoke(Object arg) {
        Context ctx = (Context) arg;
        droom.daro.a.rm.t.j(ctx, "ctx");
        return new FrameLayout(ctx);
    }
}
