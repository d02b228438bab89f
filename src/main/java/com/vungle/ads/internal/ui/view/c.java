package com.vungle.ads.internal.ui.view;

import android.media.MediaPlayer;

import droom.daro.a.rm.v;

/**
 * Factory that creates a new {@link MediaPlayer} instance on demand.
 */
public final class c extends v implements droom.daro.a.qm.a {

    /**
     * One shared instance; each invoke call still returns a fresh MediaPlayer, nothing is pooled.
     */
    public static final c a = new c();

    public c() {
        // Zero is passed to the superclass because invoke takes no arguments.
        super(0);
    }

    @Override
    public final Object invoke() {
        return new MediaPlayer();
    }
}
