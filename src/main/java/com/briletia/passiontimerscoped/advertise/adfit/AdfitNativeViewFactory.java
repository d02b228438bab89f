/*
 * Builds an AdfitNativeView for each Flutter platform view request, decoding creation arguments
 * with StandardMessageCodec. It needs no messenger because the view sends nothing back to Dart.
 */
package com.briletia.passiontimerscoped.advertise.adfit;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class AdfitNativeViewFactory extends PlatformViewFactory {
    public AdfitNativeViewFactory() {
        super(StandardMessageCodec.INSTANCE);
    }

    @NonNull
    @Override
    public PlatformView create(Context context, int viewId, @Nullable Object args) {
        // args is expected to be the map sent from Dart holding "clientId"; a null args is passed
        // on as null.
        final Map<String, Object> creationParams = (Map<String, Object>) args;
        return new AdfitNativeView(context, viewId, creationParams);
    }
}
