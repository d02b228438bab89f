/*
 * Decoration that draws nothing and instead reports the list's scroll offset on each draw pass, so
 * a SectionCallback can drive a sticky header.
 */
package com.tnkfactory.ad.style

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView

class StickyHeaderItemDecoration(private val sectionCallback: SectionCallback) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // An empty list has no child, so nothing is reported.
        val topChild = parent.getChildAt(0) ?: return

        val topChildPosition = parent.getChildAdapterPosition(topChild)

        // A child with no adapter position yields -1 and also takes the 9999 branch.
        if (topChildPosition != 0) {
            // first item is no longer on screen: report a large offset
            sectionCallback.onScrolledOffset(9999)
        } else {
            // E.g. with item 0 scrolled 120 px up, this reports 120.
            sectionCallback.onScrolledOffset(parent.computeVerticalScrollOffset())
        }
    }

    interface SectionCallback {
        fun onScrolledOffset(offset: Int)
    }
}
