/*
 * Single-argument function that turns the Context it receives into a new, empty FrameLayout. It
 * keeps no state, so the shared INSTANCE can serve every caller.
 */
package droom.daro.mediation.sdk.nativead2;

import android.content.Context;
import android.widget.FrameLayout;

import kotlin.jvm.functions.Function1;

public final class ComposeFrameLayoutFactory extends droom.daro.a.rm.v implements Function1 {
    public static final ComposeFrameLayoutFactory INSTANCE = new ComposeFrameLayoutFactory();

    public ComposeFrameLayoutFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object arg) {
        Context context = (Context) arg;
        droom.daro.a.rm.t.j(context, "context");
        return new FrameLayout(context);
    }
}
