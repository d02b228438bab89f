/*
 * Builds FrameLayout.LayoutParams from width, height and gravity; the layout argument is only
 * checked for null and is otherwise unused.
 */
package com.kakao.adfit.view;

import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

public abstract class FrameLayoutKt {
    public static final FrameLayout.LayoutParams createLayoutParams(FrameLayout $this$createLayoutParams, int width, int height, int gravity) {
        Intrinsics.checkNotNullParameter($this$createLayoutParams, "<this>");
        return new FrameLayout.LayoutParams(width, height, gravity);
    }
}
