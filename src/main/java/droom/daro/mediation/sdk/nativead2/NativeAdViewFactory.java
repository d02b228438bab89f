/*
 * Creates a DaroNativeAdView for adUnit and gives it a DaroNativeAdBinder built from binding. The
 * builder starts from binding.root, and each optional entry is applied only when its source is
 * non-null. Title, body and call-to-action come as ids stored on binding, while icon and media use
 * the id of the view object itself.
 */
package droom.daro.mediation.sdk.nativead2;

import android.content.Context;
import android.view.View;

import droom.daro.core.adunit.DaroNativeAdUnit;
import droom.daro.core.model.DaroNativeAdBinder;
import droom.daro.view.DaroNativeAdView;

import kotlin.jvm.functions.Function1;

public final class NativeAdViewFactory extends droom.daro.a.rm.v implements Function1 {
    public final DaroNativeAdUnit adUnit;
    public final NativeAdBindHelper binding;

    public NativeAdViewFactory(DaroNativeAdUnit adUnit, NativeAdBindHelper binding) {
        super(1);
        this.adUnit = adUnit;
        this.binding = binding;
    }

    @Override
    public final Object invoke(Object arg) {
        Context ctx = (Context) arg;
        droom.daro.a.rm.t.j(ctx, "ctx");
        DaroNativeAdView adView = new DaroNativeAdView(ctx, adUnit);
        NativeAdBindHelper binding = this.binding;
        DaroNativeAdBinder.Builder binder = new DaroNativeAdBinder.Builder(binding.root);
        // For example, with only titleId and iconView set, just two setters run and the other
        // entries are left out of the binder.
        Integer titleViewId = binding.titleId;
        if (titleViewId != null) {
            binder = binder.setTitleViewId(titleViewId);
        }
        Integer bodyTextViewId = binding.bodyId;
        if (bodyTextViewId != null) {
            binder = binder.setBodyTextViewId(bodyTextViewId);
        }
        Integer callToActionViewId = binding.callToActionId;
        if (callToActionViewId != null) {
            binder = binder.setCallToActionViewId(callToActionViewId);
        }
        // iconView.getId() is read when the ad view is created. A view that never received an id
        // passes View.NO_ID to setIconViewId.
        View iconView = binding.iconView;
        if (iconView != null) {
            binder = binder.setIconViewId(iconView.getId());
        }
        View mediaView = binding.mediaLayout;
        if (mediaView != null) {
            binder = binder.setMediaViewGroupId(mediaView.getId());
        }
        // build() runs only after every optional setter, so all applied ids are in the binder
        // before it is attached.
        adView.setAdBinder(binder.build());
        return adView;
    }
}
