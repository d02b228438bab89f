/*
 * Computes what fraction of a view's area is actually viewable on screen. The view and every
 * ancestor must be VISIBLE with alpha above 0, and the view must be at least one pixel each way;
 * otherwise the ratio is 0. The global visible rect is optionally narrowed to a sub-rectangle,
 * clipped to the screen and passed with a VisibilityChecker to ViewOcclusionScanner. The checker's
 * remaining area divided by the full area is the ratio. A threshold at or below 0 selects
 * RectOcclusionCallback; any other threshold selects OcclusionRatioCallback.
 */
package com.kakao.adfit.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class ViewableRatio {
    public static float getViewableRatio(View view, float threshold) {
        return computeViewableRatio(view, null, 1, 1, threshold);
    }

    public static float getViewableRatio(View view, Rect boundsInView) {
        return computeViewableRatio(view, boundsInView, 1, 1, 0f);
    }

    private static float computeViewableRatio(View view, Rect boundsInView, int minWidth, int minHeight, float threshold) {
        float result = 0f;
        int measuredWidth = view.getWidth();
        int measuredHeight = view.getHeight();
        block1: {
            // Denominator for the ratio, so a 200×100 view with 5000 viewable pixels gives 0.25.
            int measuredArea = measuredWidth * measuredHeight;
            if (measuredWidth < minWidth) break block1;
            if (measuredHeight < minHeight) break block1;

            View targetView = view;
            // Climbs the parent chain. A hidden or fully transparent view on the way ends the loop
            // and falls through to 0; the else branch runs only on reaching a parent that is not a
            // View.
            while (targetView.getVisibility() == View.VISIBLE && !(targetView.getAlpha() <= 0f)) {
                ViewParent it = targetView.getParent();

                if (it instanceof View) {
                    targetView = (View) it;
                } else {
                    Rect visibleRect = new Rect();
                    boolean isGloballyVisible = view.getGlobalVisibleRect(visibleRect, (Point) null);
                    if (!isGloballyVisible) return 0.0f;

                    Rect clippedRect;
                    if (boundsInView != null) {
                        boolean isEmpty = boundsInView.isEmpty();
                        if (isEmpty) return 0f;

                        // With boundsInView the denominator becomes the sub-rectangle's area. The
                        // visible rect's left and top move in by its offset, and its size caps the
                        // right and bottom edges.
                        measuredWidth = boundsInView.width();
                        measuredHeight = boundsInView.height();
                        measuredArea = measuredWidth * measuredHeight;
                        int offsetLeft = boundsInView.left; int offsetTop = boundsInView.top;
                        visibleRect.left += offsetLeft;
                        visibleRect.top += offsetTop;

                        clippedRect = visibleRect;
                        clippedRect.right = Math.min(clippedRect.left + measuredWidth, visibleRect.right);
                        clippedRect.bottom = Math.min(clippedRect.top + measuredHeight, visibleRect.bottom);
                        boolean empty = visibleRect.isEmpty();
                        if (empty) return 0f;
                    }

                    Display display = view.getDisplay();
                    // getDisplay is null while the view is not attached to a window, so nothing
                    // can be on screen.
                    if (display == null) return 0f;

                    Context context = view.getContext();

                    Point screenSize = DisplayUtils.getScreenSize(context);

                    View rootView = view.getRootView();
                    int[] location = new int[2];
                    rootView.getLocationOnScreen(location);
                    // Subtracting the root's screen position puts the screen bounds into the same
                    // coordinates that getGlobalVisibleRect produced.
                    int offsetX = -location[0];
                    int offsetY = -location[1];
                    boolean isVisible = visibleRect.intersect(offsetX, offsetY, screenSize.x + offsetX, screenSize.y + offsetY);
                    if (!isVisible) return 0f;

                    ViewableRatio.VisibilityChecker visibilityChecker = threshold <= 0f ? (ViewableRatio.VisibilityChecker) new RectOcclusionCallback(visibleRect) : new OcclusionRatioCallback(visibleRect, threshold);
                    // A failure while scanning is only logged, and the checker's area as it stands
                    // is still used.
                    try {
                        ViewOcclusionScanner.scan(view, visibleRect, (ViewOcclusionScanner.Visitor) visibilityChecker);
                    } catch (Throwable e) {
                        String message = "Failed to get viewable ratio: " + e;
                        NetworkLogger.log(message, e);
                    }
                    // measuredArea is positive here, because width and height passed the minimum
                    // checks or the bounds were non-empty.
                    result = ((float) visibilityChecker.getViewableArea()) / ((float) measuredArea);
                    return result;
                }
            }
        }
        return 0.0f;
    }

    /**
     * Shared rules for the scanner's visitors. A hidden or fully transparent view is excluded. A
     * plain View instance is excluded unless its background or foreground has alpha above 0, while
     * any subclass is kept. A ViewGroup is traversed only when neither of its drawables is
     * visible.
     */
    public static abstract class VisibilityChecker implements ViewOcclusionScanner.Visitor {
        public abstract int getViewableArea();

        private static boolean hasNoVisibleDrawable(View view) {
            boolean noneVisible = true;
            if (isDrawableVisible(view.getBackground())) {
                noneVisible = false;
            } else {
                Drawable foreground = getForeground(view);
                if (isDrawableVisible(foreground)) {
                    noneVisible = false;
                }
            }

            return noneVisible;
        }

        @Override
        public boolean isExcluded(View view) {
            boolean excluded = true;
            if (view.getVisibility() != View.VISIBLE) {
                excluded = true;
            } else if (view.getAlpha() <= 0f) {
                excluded = true;
            } else {
                Class<? extends View> obj = view.getClass();
                if (obj != View.class) excluded = false;
                else excluded = hasNoVisibleDrawable(view);
            }

            return excluded;
        }

        @Override
        public boolean isTraversable(ViewGroup view) {
            return hasNoVisibleDrawable(view);
        }

        public static Drawable getForeground(View view) {
            return view.getForeground();
        }

        private static boolean isDrawableVisible(Drawable drawable) {
            return drawable != null && drawable.getAlpha() > 0;
        }
    }
}
