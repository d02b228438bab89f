package com.briletia.passiontimerscoped.advertise.adfit;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import droom.daro.a.ml.p;
import droom.daro.a.ql.i;
import droom.daro.a.ql.j;

import java.util.Map;

/**
 * Creates an AdfitNativeView for each view id. No messenger is passed, so these views send no
 * events.
 */
public class AdfitNativeViewFactory extends j {
    public AdfitNativeViewFactory() {
        super(p.INSTANCE);
    }

    @NonNull
    @Override
    public i create(Context context, int viewId, @Nullable Object args) {
        // Unchecked cast; args must be a map holding "clientId".
        final Map<String, Object> creationParams = (Map<String, Object>) args;
        return new AdfitNativeView(context, viewId, creationParams);
    }
}
