/*
 * Draws an ad row on top of TnkAdListBasicItem, using the inherited adItem and onItemClick instead
 * of constructor values. Bind loads the icon and the point text. A tap on the container logs an
 * analytics event with the ad's appId and title, then calls onItemClick.
 */
package com.tnkfactory.ad.basic.event

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.tnkfactory.ad.R
import com.tnkfactory.ad.TnkAdAnalytics
import com.tnkfactory.ad.basic.TnkAdListBasicItem
import droom.daro.adapter.item.ViewHolder

internal class TnkEventAdItemA : TnkAdListBasicItem() {

    override val layout: Int           get () = R.layout.com_tnk_event_ad_item

    /**
     * Looks up the same icon view id that bind loads the Glide image into.
     */
    override fun getIconImageView(): ImageView = root.findViewById(R.id.v_ad_item_icon)
    
    override fun bind(viewHolder: ViewHolder, position: Int) {
        val convertView = viewHolder.containerView
        with(convertView.findViewById<ImageView>(R.id.v_ad_item_icon)) {
            Glide.with(viewHolder.itemView.context)
                .load(adItem.iconUrl)
                .into(this)
        }
        with(convertView.findViewById<TextView>(R.id.tv_ad_item_desc)) {
            text = "+${adItem.pointAmount}적립"
        }

        viewHolder.containerView.setOnClickListener {
            // This is logged before onItemClick runs. appId is sent as its string form.
            TnkAdAnalytics.logEvent("tnk_ev_recommend_ad", mapOf(
                "item_id" to adItem.appId.toString(),
                "item_name" to adItem.title))
            onItemClick()
        }
    }
}
