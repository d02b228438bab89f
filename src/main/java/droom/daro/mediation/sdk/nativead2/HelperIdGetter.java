/*
 * Reads the bodyTextViewId field off the NativeAdBindHelper it receives and returns it unchanged.
 * A null field yields null, and TextViewAdder is what fills the field in.
 */
package droom.daro.mediation.sdk.nativead2;

import kotlin.jvm.functions.Function1;

public final class HelperIdGetter extends droom.daro.a.rm.v implements Function1 {
    public static final HelperIdGetter INSTANCE = new HelperIdGetter();

    public HelperIdGetter() {
        super(1);
    }

    @Override
    public final Object invoke(Object arg) {
        NativeAdBindHelper helper = (NativeAdBindHelper) arg;
        droom.daro.a.rm.t.j(helper, "it");
        return helper.bodyTextViewId;
    }
}
