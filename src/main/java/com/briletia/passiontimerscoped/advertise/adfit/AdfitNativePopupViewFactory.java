package com.briletia.passiontimerscoped.advertise.adfit;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import droom.daro.a.ml.b;
import droom.daro.a.ml.p;
import droom.daro.a.ql.i;
import droom.daro.a.ql.j;

import java.util.Map;

/**
 * Creates an AdfitNativePopupView for each view id. All views share one messenger, and each opens
 * its own channel on it.
 */
public class AdfitNativePopupViewFactory extends j {
    private final b messenger;

    public AdfitNativePopupViewFactory(b messenger) {
        super(p.INSTANCE);
        this.messenger = messenger;
    }

    @NonNull
    @Override
    public i create(Context context, int viewId, @Nullable Object args) {
        // Unchecked cast; args must be a map holding "clientId".
        final Map<String, Object> creationParams = (Map<String, Object>) args;
        return new AdfitNativePopupView(context, viewId, creationParams, messenger);
    }
}
