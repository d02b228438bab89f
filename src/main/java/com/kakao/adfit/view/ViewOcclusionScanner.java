/*
 * Finds the views drawn over a given view. Starting at that view, it climbs each ancestor
 * ViewGroup and checks the siblings of the current node that draw later at the same or higher Z,
 * or earlier at a strictly higher Z. Each such sibling is clipped to bounds, then either descended
 * into when the Visitor marks it traversable or reported through onVisibleView. The Visitor
 * decides exclusion, descent and what to do with each covering area.
 */
package com.kakao.adfit.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class ViewOcclusionScanner {

    public interface Visitor {
        void onVisibleView(View view, Rect rect);

        boolean isExcluded(View view);

        boolean isTraversable(ViewGroup viewGroup);
    }

    public static void scan(View view, Rect bounds, Visitor visitor) {
        View current = view;
        ViewParent parent = current.getParent();
        Rect visibleRectBuffer = new Rect();
        while (parent instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) parent;
            int childCount = root.getChildCount();
            float selfZ = current.getZ();
            // A custom drawing order is used only when the group has at least two children;
            // ViewGroupDrawingOrder supplies it.
            boolean hasElevation = childCount > 1 && ViewGroupDrawingOrder.getIsCustomOrder(root);
            boolean emitted = false;
            if (hasElevation) {
                boolean sawCurrent = false;
                boolean useCustomOrder = true;
                for (int drawingState = 0; drawingState < childCount; drawingState++) {
                    int index = ViewGroupDrawingOrder.getChildDrawData(root, drawingState);
                    // An out-of-range index abandons the custom order, and the plain child-index
                    // pass below runs instead.
                    if (index >= childCount) {
                        useCustomOrder = false;
                        break;
                    }
                    View child = root.getChildAt(index);
                    if (child == current) {
                        sawCurrent = true;
                    } else {
                        // Siblings drawn after the current view cover it at equal Z, while earlier
                        // ones need a strictly higher Z. With selfZ 0, a later sibling at Z 0 is
                        // visited and an earlier one at Z 0 is not.
                        if (sawCurrent) {
                            if (child.getZ() >= selfZ) {
                                visit(bounds, child, visitor, visibleRectBuffer);
                            }
                        } else if (child.getZ() > selfZ) {
                            visit(bounds, child, visitor, visibleRectBuffer);
                        }
                    }
                }
                if (useCustomOrder) {
                    emitted = true;
                }
            }
            if (!emitted) {
                boolean currentSeen = false;
                for (int i = 0; i < childCount; i++) {
                    View child = root.getChildAt(i);
                    if (child == current) {
                        currentSeen = true;
                    } else if (currentSeen) {
                        if (child.getZ() >= selfZ) {
                            visit(bounds, child, visitor, visibleRectBuffer);
                        }
                    } else if (child.getZ() > selfZ) {
                        visit(bounds, child, visitor, visibleRectBuffer);
                    }
                }
            }
            // Moving up one level makes the whole group the current node, so its own siblings are
            // checked against the group's Z.
            current = root;
            parent = current.getParent();
        }
    }

    /**
     * The Rect passed to onVisibleView is visibleRectBuffer itself and the next visit overwrites
     * it, so a visitor that keeps it must copy it.
     */
    private static void visit(Rect bounds, View child, Visitor visitor, Rect visibleRectBuffer) {
        if (visitor.isExcluded(child)) {
            return;
        }
        // A view not visible on screen, or whose visible area misses bounds, is skipped; after a
        // successful intersect the buffer holds the overlap.
        if (!child.getGlobalVisibleRect(visibleRectBuffer, null)) {
            return;
        }
        if (!visibleRectBuffer.intersect(bounds)) {
            return;
        }
        if (visibleRectBuffer.isEmpty()) {
            return;
        }
        // A traversable group reports nothing itself, and each of its children is checked against
        // bounds again.
        if ((child instanceof ViewGroup) && visitor.isTraversable((ViewGroup) child)) {
            ViewGroup container = (ViewGroup) child;
            int containerChildCount = container.getChildCount();
            for (int i = 0; i < containerChildCount; i++) {
                visit(bounds, container.getChildAt(i), visitor, visibleRectBuffer);
            }
            return;
        }
        visitor.onVisibleView(child, visibleRectBuffer);
    }
}
