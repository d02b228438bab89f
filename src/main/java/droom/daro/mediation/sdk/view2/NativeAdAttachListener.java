/*
 * When the popup's native ad view is attached to a window, this listener hides each text view
 * whose text is null or blank and shows the others. It then shows the profile row only if the
 * icon, title or advertiser is visible. Last, it requests window insets for the root and asks the
 * layout to relayout, so sizes follow the new visibility. Detaching does nothing.
 */
package droom.daro.mediation.sdk.view2;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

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
        Intrinsics.checkNotNullParameter(view, "view");
        title = this.owner.getTitleView();
        CharSequence titleText = this.owner.getTitleView().getText();
        // 0 is View.VISIBLE and 8 is View.GONE, so a blank title gives up its space instead of
        // leaving a gap; text with only whitespace counts as blank.
        title.setVisibility(titleText != null && !StringsKt.isBlank(titleText) ? 0 : 8);
        advertiser = this.owner.getAdvertiser();
        CharSequence advertiserText = this.owner.getAdvertiser().getText();
        advertiser.setVisibility(advertiserText != null && !StringsKt.isBlank(advertiserText) ? 0 : 8);
        // The profile row stays visible while any of its parts is visible
        if (!(this.owner.getIcon().getVisibility() == 0)) {
            if (!(this.owner.getTitleView().getVisibility() == 0)) {
                if (!(this.owner.getAdvertiser().getVisibility() == 0)) {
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
        this.owner.getHeadlineView().setVisibility(profileVisibility);
        TextView body = this.owner.getBody();
        CharSequence bodyText = this.owner.getBody().getText();
        body.setVisibility(bodyText != null && !StringsKt.isBlank(bodyText) ? 0 : 8);
        TextView cta = this.owner.getCta();
        CharSequence ctaText = this.owner.getCta().getText();
        cta.setVisibility(ctaText != null && !StringsKt.isBlank(ctaText) ? 0 : 8);
        // Insets and relayout run last, after every visibility change, so one pass sees the final
        // state.
        ViewCompat.requestApplyInsets(this.owner.getRoot());
        this.owner.relayout();
    }

    @Override
    public final void onViewDetachedFromWindow(android.view.View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }
}
