package com.kakao.adfit.view;

import android.graphics.Rect;
import android.view.View;

/**
 * The viewable area when any occluder removes the area it covers: the occlusion regions with no
 * see-through allowed.
 */
final class RectOcclusionCallback extends ViewableRatio.VisibilityChecker {
    private final OcclusionRatioCallback regions;

    RectOcclusionCallback(Rect visibleRect) {
        this.regions = new OcclusionRatioCallback(visibleRect, 0f);
    }

    @Override
    public void onVisibleView(View view, Rect rect) {
        regions.onVisibleView(view, rect);
    }

    @Override
    public int getViewableArea() {
        return regions.getViewableArea();
    }
}
