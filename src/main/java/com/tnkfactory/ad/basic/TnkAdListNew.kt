/*
 * List row that binds exactly like its base item and only supplies its own layout.
 */
package com.tnkfactory.ad.basic

import com.briletia.passiontimerscoped.R
import com.tnkfactory.ad.TnkContext

import com.xwray.groupie.GroupieViewHolder as ItemViewHolder

class TnkAdListNew(tnkContext: TnkContext) : TnkAdListBasicItem(tnkContext) {
    override fun bind(viewHolder: ItemViewHolder, position: Int) {
        super.bind(viewHolder, position)
    }

    override fun getLayout() = R.layout.com_tnk_offerwall_adlist_new

    /**
     * Returns 12 whatever spanCount or position is passed.
     */
    override fun getSpanSize(spanCount: Int, position: Int): Int {
        return 12
    }
}
