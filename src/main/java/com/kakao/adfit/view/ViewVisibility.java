/*
 * Abstracts a view's size, visibility, attachment, enabled, shown and focus state, plus a listener
 * for focus, hiding and layout changes.
 */
package com.kakao.adfit.view;

public interface ViewVisibility {
   int getWidth();

   int getHeight();

   int getVisibility();

   boolean isVisible();

   boolean isAttached();

   boolean isEnabled();

   boolean isShown();

   boolean hasFocus();

   void addListener(VisibilityListener listener);

   interface VisibilityListener {
      void onFocusChanged();

      void onHidden();

      void onFocusGained();

      void onFocusLost();

      void onLayoutChanged();
   }
}
