/*
 * A two-column cell. setPosition sets the LEFT or RIGHT bit of direction from the position's
 * parity. bind then pads the row 12.5dp on the outer side of its column and 0 on the inner side,
 * keeping the top and bottom padding. setPosition must run before bind for the padding to match
 * the position.
 */
package com.tnkfactory.ad.basic

import com.tnkfactory.ad.R
import com.tnkfactory.ad.off.TnkDirection
import com.tnkfactory.ad.style.DpUtil
import droom.daro.adapter.recycler.ViewHolder

open class TnkAdListCpsNew : TnkAdListCpsBasic() {

    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_adlist_cps_new
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        super.bind(viewHolder, position)
        val root = viewHolder.itemView


        // 왼쪽 정렬
        if (direction and TnkDirection.LEFT == TnkDirection.LEFT) {
            // A left-column row gets space only at the screen edge, so the gap between the two
            // columns comes from nothing here.
            root.setPadding(
                    DpUtil.dpToPx(12.5f),
                    root.paddingTop,
                    DpUtil.dpToPx(0f),
                    root.paddingBottom)
            // 오른쪽 정렬
        } else {
            // Any direction without LEFT, including one with neither bit set, is padded as the
            // right column.
            root.setPadding(
                    DpUtil.dpToPx(0f),
                    root.paddingTop,
                    DpUtil.dpToPx(12.5f),
                    root.paddingBottom)
        }

    }

    override fun getSpanSize(spanCount: Int, position: Int): Int {
        return 6
    }

    override fun setPosition(position: Int) {
        super.setPosition(position)

        // 짝수일 때 왼쪽 정렬
        if (position % 2 == 0) {
            // LEFT is set and RIGHT is cleared so only one holds. For example, position 4 gives 4
            // % 2 == 0, so LEFT; position 5 gives RIGHT. Other bits are untouched.
            direction = direction or TnkDirection.LEFT
            direction = direction and (TnkDirection.RIGHT.inv())
        } else {
            direction = direction and (TnkDirection.LEFT.inv())
            direction = direction or TnkDirection.RIGHT
        }
    }
}
