/*
 * Builds a DaroNativeAdView for adUnit in the given Context. Its binder comes from
 * DaroNativeAdBinder.Companion.fromTemplate, using that Context and the template read from
 * templateState. templateState is read when the view is created, not when this factory is
 * constructed.
 */
package droom.daro.mediation.sdk.nativead2;

import android.content.Context;

import droom.daro.adapter.J0.C1;
import droom.daro.compose.DaroNativeKt;
import droom.daro.core.adunit.DaroNativeAdUnit;
import droom.daro.core.model.DaroNativeAdBinder;
import droom.daro.view.DaroNativeAdView;

import kotlin.jvm.functions.Function1;

public final class TemplateNativeAdViewFactory extends droom.daro.a.rm.v implements Function1 {
    public final DaroNativeAdUnit adUnit;
    public final C1 templateState;

    public TemplateNativeAdViewFactory(DaroNativeAdUnit adUnit, C1 templateState) {
        super(1);
        this.adUnit = adUnit;
        this.templateState = templateState;
    }

    @Override
    public final Object invoke(Object arg) {
        Context context = (Context) arg;
        droom.daro.a.rm.t.j(context, "context");
        DaroNativeAdView adView = new DaroNativeAdView(context, adUnit);
        C1 templateState = this.templateState;
        // The same Context used to build the view is passed to fromTemplate.
        adView.setAdBinder(DaroNativeAdBinder.Companion.fromTemplate(context, DaroNativeKt._access$DaroNative$lambda$3(templateState)));
        return adView;
    }
}
