/*
 * Binds one ad entry into a list row. It loads the ad's icon with Glide and shows its point amount
 * behind a plus sign with a fixed suffix. When the row is tapped, it passes the ad to the caller's
 * callback. The status label in this layout is hidden on every bind.
 */
package com.tnkfactory.ad.basic.event

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.tnkfactory.ad.R
import com.tnkfactory.ad.off.data.AdListVo
import droom.daro.adapter.item.BaseItem
import droom.daro.adapter.item.ItemAdapter
import droom.daro.adapter.item.ViewHolder

internal class TnkEventAdItem(
    val adItemVo: AdListVo,
    val onItemClick: ((AdListVo) -> Unit)
) : BaseItem<ViewHolder>() {

    val adapter: ItemAdapter = ItemAdapter()

    override val layout: Int
        get() = R.layout.com_tnk_event_ad_item

    override fun bind(viewHolder: ViewHolder, position: Int) {
        val convertView = viewHolder.containerView

        convertView.apply {
            val statusTextView = findViewById<TextView>(R.id.tv_ad_status_icon)
            val iconImageView = findViewById<ImageView>(R.id.v_ad_item_icon)

            with(iconImageView) {
                Glide.with(viewHolder.itemView.context)
                    .load(adItemVo.iconUrl)
                    .into(this)
            }

            with(convertView.findViewById<TextView>(R.id.tv_ad_item_desc)) {
                // For example, a pointAmount of 500 is shown as "+500" followed by the suffix.
                text = "+${adItemVo.pointAmount}적립"
            }


            // The listener sits on the whole container view, so a tap anywhere in the row sends
            // this item's adItemVo.
            setOnClickListener {
                onItemClick(adItemVo)
            }

            // This is set on each bind, so this row type never shows the status label, whatever
            // state the layout or view held before.
            statusTextView.visibility = View.GONE
        }
    }

}
