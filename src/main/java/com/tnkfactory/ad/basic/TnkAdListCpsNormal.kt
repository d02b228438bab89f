/*
 * The half-width ad cell that the recent-item cells extend. setPosition turns the position's
 * parity into a LEFT or RIGHT bit on direction. When the row attaches to the window, its root gets
 * 12.5dp padding on the outer side of its column. Unlike the sibling cells, the padding is applied
 * on attach rather than in bind, so setPosition must have run before the row is shown.
 */
package com.tnkfactory.ad.basic

import com.tnkfactory.ad.R
import com.tnkfactory.ad.off.TnkDirection
import com.tnkfactory.ad.style.DpUtil
import droom.daro.adapter.recycler.ViewHolder

open class TnkAdListCpsNormal : TnkAdListCpsBasic() {

    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_adlist_cps_normal
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        super.bind(viewHolder, position)
    }

    override fun getSpanSize(spanCount: Int, position: Int): Int {
        return 6
    }

    override fun onViewAttachedToWindow(viewHolder: ViewHolder) {
        super.onViewAttachedToWindow(viewHolder)

        // LEFT is checked first. If neither bit is set, neither branch runs and the root keeps
        // whatever padding it already had.
        if ((direction and TnkDirection.LEFT) == TnkDirection.LEFT) {
            root.setPadding(DpUtil.dpToPx(12.5f),
                    root.paddingTop,
                    DpUtil.dpToPx(0f),
                    root.paddingBottom)
        } else if (direction and TnkDirection.RIGHT == TnkDirection.RIGHT) {
            root.setPadding(DpUtil.dpToPx(0f),
                    root.paddingTop,
                    DpUtil.dpToPx(12.5f),
                    root.paddingBottom)
        }
    }

    override fun setPosition(position: Int) {
        super.setPosition(position)

        // 짝수일 때 왼쪽 정렬
        if (position % 2 == 0) {
            // Even positions such as 0 or 2 become LEFT-only, and odd positions such as 1 or 3
            // become RIGHT-only, keeping the two bits exclusive.
            direction = direction or TnkDirection.LEFT
            direction = direction and (TnkDirection.RIGHT.inv())
        } else {
            direction = direction and (TnkDirection.LEFT.inv())
            direction = direction or TnkDirection.RIGHT
        }
    }

}
