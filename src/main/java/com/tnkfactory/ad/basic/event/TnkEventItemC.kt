/*
 * Renders one event row the same way as TnkEventItemB, but it binds straight into the item's own
 * layout views instead of reinflating them. It sets the icon, app name, click handler and status
 * badge from join_cnt and evt_cnt. A tap sets the badge visibility, logs an analytics event with
 * the app id and name, and then calls the callback.
 */
package com.tnkfactory.ad.basic.event

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.tnkfactory.ad.R
import com.tnkfactory.ad.TnkAdAnalytics
import com.tnkfactory.ad.off.data.EventListVo
import droom.daro.adapter.item.BaseItem
import droom.daro.adapter.item.ItemAdapter
import droom.daro.adapter.item.ViewHolder

internal class TnkEventItemC(
    val eventVo: EventListVo,
    val onItemClick: ((EventListVo) -> Unit)
) : BaseItem<ViewHolder>() {

    val adapter: ItemAdapter = ItemAdapter()

    override val layout: Int
        get() = R.layout.com_tnk_event_item_c

    override fun bind(viewHolder: ViewHolder, position: Int) {
        // The lookups assume com_tnk_event_item_c holds these ids directly, since nothing is
        // inflated here.
        viewHolder.containerView.apply {
            val statusTextView = findViewById<TextView>(R.id.tv_ad_status_icon)
            val itemIconView = findViewById<ImageView>(R.id.v_ad_item_icon)

            with(Glide.with(viewHolder.itemView.context)) {
                load(eventVo.icon_url).into(itemIconView)
            }
            with(findViewById<TextView>(R.id.tv_ad_item_desc)) {
                text = eventVo.app_nm
            }

            setOnClickListener {
                // Visibility changes only on tap; a join_cnt of 0 hides the badge.
                if(eventVo.join_cnt ==0) statusTextView.visibility = View.GONE
                else statusTextView.visibility = View.VISIBLE
                // The event is logged before the callback, with app_id sent as a string.
                TnkAdAnalytics.logEvent("tnk_ev_recommend_evnet", mapOf(
                    "item_id" to eventVo.app_id.toString(),
                    "item_name" to eventVo.app_nm))
                onItemClick(eventVo)
            }

            // eventVo의 join_cnt, evt_cnt 값에 따라 아이콘, 텍스트 변경
            if (eventVo.join_cnt == eventVo.evt_cnt) {
                // Comes first, so matching counts, including 0 of 0, show the complete icon.
                statusTextView.setBackgroundResource(R.drawable.com_tnk_event_a_complete_icon)
                // The text is cleared because the same views are rebound without reinflating;
                // otherwise a count from an earlier bind would stay on screen.
                statusTextView.text = ""
            } else if (eventVo.join_cnt > 0) {
                statusTextView.setBackgroundResource(R.drawable.com_tnk_event_a_ing_icon)
                // For example, evt_cnt 4 with join_cnt 1 shows "3".
                statusTextView.text = "${eventVo.evt_cnt - eventVo.join_cnt}"
            } else {
                statusTextView.setBackgroundResource(R.drawable.com_tnk_event_a_dot_icon)
                statusTextView.text = ""
            }
        }
    }
}
