/*
 * A two-column search result cell. setPosition marks even positions LEFT and odd positions RIGHT
 * in the direction bits. bind reads those bits to pad the row 12.5dp on its outer edge and 0 on
 * its inner edge, keeping the vertical padding. The padding only reflects the position if
 * setPosition is called before bind.
 */
package com.tnkfactory.ad.basic

import com.tnkfactory.ad.R
import com.tnkfactory.ad.off.TnkDirection
import com.tnkfactory.ad.style.DpUtil
import droom.daro.adapter.recycler.ViewHolder

open class TnkAdListCpsSearch : TnkAdListCpsBasic() {

    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_adlist_cps_search
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        super.bind(viewHolder, position)
        val root = viewHolder.itemView


        // 왼쪽 정렬
        if (direction and TnkDirection.LEFT == TnkDirection.LEFT) {
            // For the left column, the only horizontal padding is at the left edge.
            root.setPadding(
                    DpUtil.dpToPx(12.5f),
                    root.paddingTop,
                    DpUtil.dpToPx(0f),
                    root.paddingBottom)
            // 오른쪽 정렬
        } else {
            // Every direction lacking LEFT is treated as the right column, even one with no bit
            // set.
            root.setPadding(
                    DpUtil.dpToPx(0f),
                    root.paddingTop,
                    DpUtil.dpToPx(12.5f),
                    root.paddingBottom)
        }

    }

    /**
     * This is half of the 12-column width that the full-width cells here use.
     */
    override fun getSpanSize(spanCount: Int, position: Int): Int {
        return 6
    }

    override fun setPosition(position: Int) {
        super.setPosition(position)

        // 짝수일 때 왼쪽 정렬
        if (position % 2 == 0) {
            // For example, position 6 has 6 % 2 == 0, so LEFT is set and RIGHT cleared; position 7
            // gets the reverse. Other bits stay unchanged.
            direction = direction or TnkDirection.LEFT
            direction = direction and (TnkDirection.RIGHT.inv())
        } else {
            direction = direction and (TnkDirection.LEFT.inv())
            direction = direction or TnkDirection.RIGHT
        }
    }
}
