/*
 * Tracks how much of a target rectangle stays visible as views are reported to it, and treats
 * partly transparent views by their accumulated opacity. It keeps a list of disjoint Regions that
 * starts as one region equal to the target at opacity 0. Each onVisibleView call clips every
 * existing region against the reported rect. Uncovered strips split off as new regions, and the
 * overlap is either kept with its blended opacity, when that stays at or below threshold, or
 * dropped. getViewableArea sums the areas of the regions that remain.
 */
package com.kakao.adfit.view;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class OcclusionRatioCallback extends ViewableRatio.VisibilityChecker {
    public static class Region {
        private final Rect rect;

        private float alpha;

        public final Rect getRect() {
            return rect;
        }

        public final float getAlpha() {
            return alpha;
        }

        public final void setAlpha(float alpha) {
            this.alpha = alpha;
        }

        public Region(Rect rect) {
            this(rect, 0f);
        }

        public Region(Rect rect, float alpha) {
            this.rect = rect;
            this.alpha = alpha;
        }
    }

    /**
     * Disjoint rectangles still counted as visible; because they never overlap, their areas add up
     * without double counting.
     */
    private final List<Region> regions;

    /**
     * Opacity above which an overlap counts as hidden; a blended alpha exactly equal to it still
     * counts as visible.
     */
    private final float threshold;

    private final Rect visibleRect;

    /**
     * Holds the one pending uncovered strip; it is empty whenever a region's turn begins.
     */
    private final Rect scratchRect;

    /**
     * Multiplies the view's alpha by the alpha of each View ancestor, so 0.5 under a 0.4 parent
     * gives 0.2; the walk stops early once the product reaches 0.
     */
    private static float getAncestorAlpha(View view) {
        float parentsAlpha = view.getAlpha();
        ViewParent viewParent = view.getParent();
        while (parentsAlpha > 0f && viewParent instanceof View) {
            float len = ((View) viewParent).getAlpha() * parentsAlpha; parentsAlpha = len;
            viewParent = ((View) viewParent).getParent();
        }
        return parentsAlpha;
    }

    /**
     * Combined coverage of two layers: 0.3 under 0.5 gives 0.3 + 0.5 × 0.7 = 0.65. For inputs in
     * [0, 1] the result stays in [0, 1].
     */
    public static final float blendAlpha(float backgroundAlpha, float foregroundAlpha) {
        return backgroundAlpha + foregroundAlpha * (1f - backgroundAlpha);
    }

    /**
     * Drawable alpha 0–255 is mapped to 0–1. The background and foreground are blended when both
     * exist, and the value is 1 when neither exists. The result is then scaled by
     * getAncestorAlpha.
     */
    private static float getViewAlpha(View view) {
        float viewAlpha = 1f;
        // background alpha, foreground alpha
        Drawable background = view.getBackground();
        if (background != null) {
            viewAlpha = ((float) background.getAlpha()) / 255f;
            Drawable foreground = getForeground(view);
            if (foreground != null) {
                float i = blendAlpha(viewAlpha, ((float) foreground.getAlpha()) / 255f); viewAlpha = i;
            }
        } else {
            Drawable foreground2 = getForeground(view);
            if (foreground2 != null) {
                viewAlpha = ((float) foreground2.getAlpha()) / 255f;
            }
        }

        float ancestorAlpha = getAncestorAlpha(view);
        return viewAlpha * ancestorAlpha;
    }

    @Override
    public void onVisibleView(View view, Rect rect) {
        Rect visibleRect = this.visibleRect;
        visibleRect.set(rect);

        List<Region> regionList = this.regions;
        int index = 0;

        int lastIndex = regionList.size() - 1;
        // Area of the reported view; each overlap is subtracted from it, and because the regions
        // are disjoint the loop can stop once nothing is left.
        int remainderArea = visibleRect.width() * visibleRect.height();

        if (lastIndex < 0) return;

        while (true) {
            Region item = regionList.get(index);

            Rect region = item.getRect();
            // When there is no overlap, intersect leaves visibleRect unchanged; otherwise it
            // shrinks visibleRect to the overlap.
            if (!visibleRect.intersect(region)) {
                int nextIndex = index + 1; index = nextIndex;
                if (index > lastIndex) return;
                continue;
            }

            // Split off the parts of the region that the view does not cover
            Rect scratchRect = this.scratchRect;
            // Each strip waits in scratchRect and is pushed as a new region only when a later
            // strip needs the slot, so the last strip can reuse this region's entry. The left and
            // right strips span only the overlap's height, so no two pieces overlap. Regions
            // appended here lie past lastIndex and are not visited again in this call.
            if (region.top < visibleRect.top) {
                scratchRect.set(region.left, region.top, region.right, visibleRect.top);
            }
            if (region.bottom > visibleRect.bottom) {
                if (!scratchRect.isEmpty()) {
                    Region region3 = new Region(new Rect(scratchRect), item.getAlpha());
                    regionList.add(region3);
                }
                scratchRect.set(region.left, visibleRect.bottom, region.right, region.bottom);
            }
            if (region.left < visibleRect.left) {
                if (!scratchRect.isEmpty()) {
                    Region region4 = new Region(new Rect(scratchRect), item.getAlpha());
                    regionList.add(region4);
                }
                scratchRect.set(region.left, visibleRect.top, visibleRect.left, visibleRect.bottom);
            }
            if (region.right > visibleRect.right) {
                if (!scratchRect.isEmpty()) {
                    Region region5 = new Region(new Rect(scratchRect), item.getAlpha());
                    regionList.add(region5);
                }
                scratchRect.set(visibleRect.right, visibleRect.top, region.right, visibleRect.bottom);
            }

            float viewAlpha = getViewAlpha(view);
            float blendAlpha = blendAlpha(item.getAlpha(), viewAlpha);

            // Example: region (0,0,100,100) at alpha 0, an opaque view at (50,0,150,100) and
            // threshold 0.5. The only strip is (0,0,50,100), the blend is 1 > 0.5, so the region
            // shrinks to that strip and 5000 of 10000 pixels remain.
            if (blendAlpha <= threshold) {
                if (!scratchRect.isEmpty()) {
                    Region region6 = new Region(new Rect(scratchRect), item.getAlpha());
                    regionList.add(region6);
                    scratchRect.setEmpty();
                }
                // At or below the threshold the overlap stays visible but keeps its accumulated
                // opacity, so a later view over it can still push it past the threshold.
                region.set(visibleRect);
                item.setAlpha(blendAlpha);
            } else if (!scratchRect.isEmpty()) {
                region.set(scratchRect);
                scratchRect.setEmpty();
            } else {
                // Fully covered with no strip left, the region is dropped, and index and lastIndex
                // step back so the next region is not skipped.
                regionList.remove(index);
                index--;
                lastIndex--;
            }

            int overlapArea = visibleRect.width() * visibleRect.height();
            int remaining = remainderArea - overlapArea;
            remainderArea = remaining;
            if (remainderArea <= 0) {
                return;
            }
            // intersect overwrote visibleRect with this region's overlap, so the full view rect is
            // restored before the next region.
            visibleRect.set(rect);

            index++;
            if (index > lastIndex) {
                return;
            }
        }
    }

    @Override
    public int getViewableArea() {
        Iterator iterator = this.regions.iterator();
        int sum = 0;
        while (iterator.hasNext()) {
            Rect regionRect = ((Region) iterator.next()).getRect();

            int area = regionRect.width() * regionRect.height();
            int newSum = sum + area;
            sum = newSum;
        }
        return sum;
    }

    /**
     * Copies globalVisibleRegion, so later clipping never changes the caller's Rect.
     */
    public OcclusionRatioCallback(Rect globalVisibleRegion, float threshold) {
        super();

        ArrayList region = new ArrayList();

        Region initialRegion = new Region(new Rect(globalVisibleRegion));

        region.add(initialRegion);
        this.regions = region;
        this.threshold = threshold;
        this.visibleRect = new Rect();
        this.scratchRect = new Rect();
    }
}
