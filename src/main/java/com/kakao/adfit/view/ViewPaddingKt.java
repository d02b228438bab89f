/*
 * Applies the same padding to all four sides of a view, after a null check on the view.
 */
package com.kakao.adfit.view;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewPaddingKt {
     public static final void setUniformPadding(View $this$setUniformPadding, int padding) {
         Intrinsics.checkNotNullParameter($this$setUniformPadding, "<this>");
         $this$setUniformPadding.setPadding(padding, padding, padding, padding);
     }
}
