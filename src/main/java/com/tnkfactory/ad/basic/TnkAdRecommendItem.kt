/*
 * Shows a recommended ad as a full-width list item, reusing TnkAdListBasicItem's binding with its
 * own layout. Taps on the item's root log a "tnk_ev_today_ad" event with the ad's id and title,
 * then run the item's normal click handling.
 */
package com.tnkfactory.ad.basic

import android.view.View

import com.tnkfactory.ad.R
import com.tnkfactory.ad.TnkAdAnalytics

import droom.daro.adapter.holder.ItemViewHolder

class TnkAdRecommendItem : TnkAdListBasicItem() {

    companion object {
        @JvmStatic
        fun onRecommendClick(item: TnkAdRecommendItem, view: View) {
            TnkAdAnalytics.logEvent(
                "tnk_ev_today_ad",
                mapOf(
                    "item_id" to item.adItem.appId.toString(),
                    "item_name" to item.adItem.title
                )
            )
            // Runs after the event is logged, so the tap is recorded before the click action
            // starts.
            item.onItemClick()
        }
    }

    override val layout: Int
        get() = R.layout.com_tnk_offerwall_recommend_item

    /**
     * Returns 12 whatever spanCount or position is, so in a 12-span grid the item takes a whole
     * row.
     */
    override fun getSpanSize(spanCount: Int, position: Int): Int = 12

    override fun bind(viewHolder: ItemViewHolder, position: Int) {
        super.bind(viewHolder, position)
        // Set after super.bind, so it replaces any click listener the base bind set on root.
        root.setOnClickListener { onRecommendClick(this, it) }
    }
}
