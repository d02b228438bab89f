package com.tnkfactory.ad.basic

import com.tnkfactory.ad.R
import droom.daro.adapter.recycler.BaseItem
import droom.daro.adapter.recycler.ViewHolder

class TnkAdListDividerItem : BaseItem<ViewHolder>() {

    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_list_divider
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
    }

    override fun getSpanSize(spanCount: Int, position: Int): Int {
        // Spans all 12 columns so the divider takes a full row.
        return 12
    }
}
