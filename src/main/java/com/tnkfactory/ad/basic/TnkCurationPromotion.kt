/*
 * Lays out a promotion ad cell that spans six grid columns. It reuses the base ad binding and then
 * adjusts the root view.
 */
package com.tnkfactory.ad.basic

import android.view.View
import android.view.ViewGroup

import com.tnkfactory.ad.R
import com.tnkfactory.ad.off.TnkDirection
import com.tnkfactory.ad.style.DpUtil

import droom.daro.adapter.item.ItemViewHolder

class TnkCurationPromotion: TnkAdListBasicItem() {

    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_adlist_promotion
    }

    override fun getSpanSize(spanCount: Int, position: Int): Int {
        return 6
    }

    override fun bind(viewHolder: ItemViewHolder, position: Int) {
        super.bind(viewHolder, position)

        viewHolder.getRoot().run {
            // An appId of 0 hides the first child but keeps its space, because INVISIBLE views
            // still take part in layout.
            if (adItem.appId == 0L) {
                (this as ViewGroup).getChildAt(0).visibility = View.INVISIBLE
            } else {
                (this as ViewGroup).getChildAt(0).visibility = View.VISIBLE
                // If direction includes the LEFT flag, the cell gets 20dp padding on the left and
                // 5dp on the right; otherwise the padding is mirrored.
                if ((direction and TnkDirection.LEFT) == TnkDirection.LEFT) {
                    setPadding(DpUtil.dpToPx(20.0f), paddingTop, DpUtil.dpToPx(5.0f), paddingBottom)
                } else {
                    setPadding(DpUtil.dpToPx(5.0f), paddingTop, DpUtil.dpToPx(20.0f), paddingBottom)
                }
            }
        }
    }
}
