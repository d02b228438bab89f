package com.elvovia.ad.internal;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/** Facts about the device the SDK sizes its work by. */
public final class UserPrefs {
    private final Context context;

    public UserPrefs(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The display's size in pixels; images are decoded no larger than needed for it. */
    public Rect getDisplayPixelsRect() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }
}
