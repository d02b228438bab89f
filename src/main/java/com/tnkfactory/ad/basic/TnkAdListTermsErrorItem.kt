/*
 * List row whose only behavior is a close button that calls closeOfferwall on the context's
 * navigator; it always reports a span size of 12.
 */
package com.tnkfactory.ad.basic

import android.view.View

import com.briletia.passiontimerscoped.R
import com.tnkfactory.ad.TnkContext

import com.xwray.groupie.GroupieViewHolder as ItemViewHolder
import com.xwray.groupie.Item as ListItem

class TnkAdListTermsErrorItem(
    val tnkContext: TnkContext
) : ListItem<ItemViewHolder>() {

    override fun bind(viewHolder: ItemViewHolder, position: Int) {
        // With no null check, a layout without this id makes bind throw.
        viewHolder.containerView.findViewById<View>(R.id.con_tnk_off_ad_list_terms_close)
            .setOnClickListener {
                tnkContext.navi.closeOfferwall()
            }
    }

    override fun getLayout() = R.layout.com_tnk_offerwall_terms_error

    override fun getSpanSize(spanCount: Int, position: Int): Int {
        return 12
    }

}
