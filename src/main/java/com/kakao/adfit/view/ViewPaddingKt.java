package com.kakao.adfit.view;

import android.view.View;

import droom.daro.a.rm.t;

public abstract class ViewPaddingKt {
     /**
      * Applies the same padding, in pixels, to all four sides.
      */
     public static final void setUniformPadding(View $this$setUniformPadding, int padding) {
         t.j($this$setUniformPadding, "<this>");
         $this$setUniformPadding.setPadding(padding, padding, padding, padding);
     }
}
