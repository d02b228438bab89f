package droom.daro.mediation.sdk.view2;

import android.view.View;
import android.widget.TextView;

import droom.daro.a.rm.t;
import droom.daro.a.w2.k0;
import droom.daro.a.zm.C;

/**
 * On attach, hides empty text fields and recomputes the layout.
 */
public final class NativeAdAttachListener implements View.OnAttachStateChangeListener {
    public final LightPopupAdLayout owner;

    public NativeAdAttachListener(LightPopupAdLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void onViewAttachedToWindow(android.view.View view) {
        TextView title;
        TextView advertiser;
        int profileVisibility;
        t.j(view, "view");
        title = this.owner.title;
        CharSequence titleText = this.owner.title.getText();
        // Visibility 0 is VISIBLE and 8 is GONE; null or blank text hides the view.
        title.setVisibility(titleText != null && !C.x0(titleText) ? 0 : 8);
        advertiser = this.owner.advertiser;
        CharSequence advertiserText = this.owner.advertiser.getText();
        advertiser.setVisibility(advertiserText != null && !C.x0(advertiserText) ? 0 : 8);
        // The profile row stays visible while any of its parts is visible
        if (!(this.owner.icon.getVisibility() == 0)) {
            if (!(this.owner.title.getVisibility() == 0)) {
                if (!(this.owner.advertiser.getVisibility() == 0)) {
                    profileVisibility = 8;
                } else {
                    profileVisibility = 0;
                }
            } else {
                profileVisibility = 0;
            }
        } else {
            profileVisibility = 0;
        }
        this.owner.profile.setVisibility(profileVisibility);
        TextView body = this.owner.body;
        CharSequence bodyText = this.owner.body.getText();
        body.setVisibility(bodyText != null && !C.x0(bodyText) ? 0 : 8);
        TextView cta = this.owner.cta;
        CharSequence ctaText = this.owner.cta.getText();
        cta.setVisibility(ctaText != null && !C.x0(ctaText) ? 0 : 8);
        // Layout is requested after visibility changes so the new sizes are measured.
        k0.n0(this.owner.rootView);
        this.owner.relayout();
    }

    @Override
    public final void onViewDetachedFromWindow(android.view.View view) {
        t.j(view, "view");
    }
}
