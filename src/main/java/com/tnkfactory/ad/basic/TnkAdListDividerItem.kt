/*
 * A full-width divider row that carries no data: bind is empty and the layout supplies everything.
 * It extends groupie's Item, aliased to the names the other cells use.
 */
package com.tnkfactory.ad.basic

import com.briletia.passiontimerscoped.R
import com.xwray.groupie.Item as BaseItem
import com.xwray.groupie.GroupieViewHolder as ViewHolder

class TnkAdListDividerItem : BaseItem<ViewHolder>() {

    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_list_divider
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
    }

    /**
     * A span of 12 makes the divider cover the whole row.
     */
    override fun getSpanSize(spanCount: Int, position: Int): Int {
        return 12
    }
}
