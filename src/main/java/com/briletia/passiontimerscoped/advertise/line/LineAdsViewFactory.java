package com.briletia.passiontimerscoped.advertise.line;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * Creates a LineAdsView for each view id. No messenger is passed, so these views send no events;
 * a view that gets no ad collapses.
 */
public class LineAdsViewFactory extends PlatformViewFactory {
    public LineAdsViewFactory() {
        super(StandardMessageCodec.INSTANCE);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public PlatformView create(Context context, int viewId, @Nullable Object args) {
        // args must be a map holding "appId" and "slotId".
        return new LineAdsView(context, viewId, (Map<String, Object>) args);
    }
}
