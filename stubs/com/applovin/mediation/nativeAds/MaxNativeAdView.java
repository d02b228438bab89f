// AppLovin MAX stand-in: the view a native ad is rendered into (the binder's layout).
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    final MaxNativeAdViewBinder binder;
    private Button callToActionButton;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        if (binder.mainView.getParent() instanceof ViewGroup) ((ViewGroup) binder.mainView.getParent()).removeView(binder.mainView);
        addView(binder.mainView);
        View cta = find(binder.callToActionButtonId);
        callToActionButton = cta instanceof Button ? (Button) cta : new Button(context);
    }

    View find(int id) { return id == -1 ? null : binder.mainView.findViewById(id); }

    public TextView getTitleTextView() { View v = find(binder.titleTextViewId); return v instanceof TextView ? (TextView) v : null; }
    public TextView getBodyTextView() { View v = find(binder.bodyTextViewId); return v instanceof TextView ? (TextView) v : null; }
    public TextView getAdvertiserTextView() { View v = find(binder.advertiserTextViewId); return v instanceof TextView ? (TextView) v : null; }
    public ImageView getIconImageView() { View v = find(binder.iconImageViewId); return v instanceof ImageView ? (ImageView) v : null; }
    public Button getCallToActionButton() { return callToActionButton; }
    public View getMainView() { return binder.mainView; }
}
