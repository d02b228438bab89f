/*
 * Records the given TextView's id as helper.bodyTextViewId, then adds that view to helper.root.
 * The view needs its id before this runs; otherwise View.NO_ID is what gets stored.
 */
package droom.daro.mediation.sdk.nativead2;

import android.view.View;
import android.widget.TextView;

public final class TextViewAdder extends droom.daro.a.rm.v implements droom.daro.a.qm.o {
    public static final TextViewAdder INSTANCE = new TextViewAdder();

    public TextViewAdder() {
        super(2);
    }

    @Override
    public final Object invoke(Object helperArg, Object textViewArg) {
        NativeAdBindHelper helper = (NativeAdBindHelper) helperArg;
        View textView = (TextView) textViewArg;
        droom.daro.a.rm.t.j(helper, "helper");
        droom.daro.a.rm.t.j(textView, "textView");
        helper.bodyTextViewId = textView.getId();
        helper.root.addView(textView);
        return droom.daro.adapter.Zl.L.INSTANCE;
    }
}
