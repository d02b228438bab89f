package com.vungle.ads.internal.ui.view;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Lambda;

/**
 * Factory that creates a new {@link MediaPlayer} instance on demand.
 */
public final class MediaPlayerFactory extends Lambda<Object> implements kotlin.jvm.functions.Function0<Object> {

    /**
     * One shared instance; each invoke call still returns a fresh MediaPlayer, nothing is pooled.
     */
    public static final MediaPlayerFactory INSTANCE = new MediaPlayerFactory();

    public MediaPlayerFactory() {
        // Zero is passed to the superclass because invoke takes no arguments.
        super(0);
    }

    @Override
    public final Object invoke() {
        return new MediaPlayer();
    }
}
