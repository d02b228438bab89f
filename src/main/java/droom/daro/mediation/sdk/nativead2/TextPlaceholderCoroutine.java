/*
 * Suspend body that adds a hidden TextView only when lookup returns null for helper. It gives the
 * view a generated id, hands it with helper to attachView, and then makes it transparent. create
 * copies the four captured values into a new instance for each continuation, and invoke runs
 * invokeSuspend on that copy right away.
 */
package droom.daro.mediation.sdk.nativead2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;

public final class TextPlaceholderCoroutine extends droom.daro.a.hm.m implements droom.daro.a.qm.o {
    public final Function1 lookup;
    public final NativeAdBindHelper helper;
    public final Context context;
    public final droom.daro.a.qm.o attachView;

    public TextPlaceholderCoroutine(Function1 lookup, NativeAdBindHelper helper, Context context, droom.daro.a.qm.o attachView,
            droom.daro.a.fm.f continuation) {
        super(2, continuation);
        this.lookup = lookup;
        this.helper = helper;
        this.context = context;
        this.attachView = attachView;
    }

    @Override
    public final droom.daro.a.fm.f create(Object value, droom.daro.a.fm.f continuation) {
        // A fresh instance per continuation keeps lookup, helper, context and attachView unchanged
        // between runs.
        return new TextPlaceholderCoroutine(lookup, helper, context, attachView, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((TextPlaceholderCoroutine) create((droom.daro.adapter.Cm.Q) scope, (droom.daro.a.fm.f) continuation)).invokeSuspend(droom.daro.adapter.Zl.L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        droom.daro.a.gm.c.g();
        droom.daro.adapter.Zl.v.b(result);
        // When no view id is set yet, attach an invisible text view as a placeholder
        if (lookup.invoke(this.helper) == null) {
            View placeholder = new TextView(context);
            droom.daro.a.qm.o attachView = this.attachView;
            NativeAdBindHelper helper = this.helper;
            // The id is set before attachView runs, so a callee that reads getId(), as
            // TextViewAdder does, stores the generated id rather than View.NO_ID.
            placeholder.setId(View.generateViewId());
            attachView.invoke(helper, placeholder);
            // Alpha is set to zero after attaching, so the view remains in layout but draws
            // nothing visible.
            placeholder.setAlpha(0.0F);
        }
        return droom.daro.adapter.Zl.L.INSTANCE;
    }
}
