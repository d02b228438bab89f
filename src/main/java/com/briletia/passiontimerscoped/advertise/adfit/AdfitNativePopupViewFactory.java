/*
 * Creates an AdfitNativePopupView for each Flutter platform view request. It passes along the view
 * id, the creation arguments decoded by StandardMessageCodec, and the messenger given at
 * construction, which each view uses to open its own MethodChannel.
 */
package com.briletia.passiontimerscoped.advertise.adfit;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class AdfitNativePopupViewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;

    public AdfitNativePopupViewFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @NonNull
    @Override
    public PlatformView create(Context context, int viewId, @Nullable Object args) {
        // args is expected to be the map sent from Dart with a "clientId" entry; a null args
        // reaches the view as null.
        final Map<String, Object> creationParams = (Map<String, Object>) args;
        return new AdfitNativePopupView(context, viewId, creationParams, messenger);
    }
}
