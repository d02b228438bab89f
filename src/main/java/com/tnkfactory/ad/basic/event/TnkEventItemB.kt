/*
 * Renders one event as a row. On every bind it clears the container and inflates a fresh item
 * layout into it. It then fills in the icon, the app name and a status badge derived from join_cnt
 * and evt_cnt. A tap first sets the badge's visibility from join_cnt and then hands the event to
 * the callback.
 */
package com.tnkfactory.ad.basic.event

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.tnkfactory.ad.R
import com.tnkfactory.ad.off.data.EventListVo
import droom.daro.adapter.item.BaseItem
import droom.daro.adapter.item.ItemAdapter
import droom.daro.adapter.item.ViewHolder

internal class TnkEventItemB(
    val eventVo: EventListVo,
    val onItemClick: ((EventListVo) -> Unit)
) : BaseItem<ViewHolder>() {

    val adapter: ItemAdapter = ItemAdapter()

    override val layout: Int
        get() = R.layout.com_tnk_event_layout_a

    /**
     * removeAllViews runs first because the inflate attaches to the container; without it, every
     * bind would stack another copy of the item layout. With attachToRoot set to true, inflate
     * returns the container itself, so the lookups below search inside it.
     */
    override fun bind(viewHolder: ViewHolder, position: Int) {
        (viewHolder.containerView as ViewGroup).removeAllViews()
        (LayoutInflater.from(viewHolder.itemView.context)
            .inflate(R.layout.com_tnk_event_item_b, viewHolder.containerView as ViewGroup, true) as ViewGroup)
            .apply {
                val statusTextView = findViewById<TextView>(R.id.tv_ad_status_icon)
                val itemIconView = findViewById<ImageView>(R.id.v_ad_item_icon)
                with(Glide.with(viewHolder.itemView.context)) {
                    load(eventVo.icon_url).into(itemIconView)
                }
                with(findViewById<TextView>(R.id.tv_ad_item_desc)) {
                    text = eventVo.app_nm
                }

                setOnClickListener {
                    // Visibility changes only when the row is tapped; before that the badge keeps
                    // whatever visibility the inflated layout gives it.
                    if(eventVo.join_cnt ==0) statusTextView.visibility = View.GONE
                    else statusTextView.visibility = View.VISIBLE
                    onItemClick(eventVo)
                }

                // eventVo의 join_cnt, evt_cnt 값에 따라 아이콘, 텍스트 변경
                if (eventVo.join_cnt == eventVo.evt_cnt) {
                    // Equality is checked first, so an event with evt_cnt 0 and join_cnt 0 gets
                    // the complete icon, not the dot.
                    statusTextView.setBackgroundResource(R.drawable.com_tnk_event_a_complete_icon)
                    statusTextView.text = ""
                } else if (eventVo.join_cnt > 0) {
                    statusTextView.setBackgroundResource(R.drawable.com_tnk_event_a_ing_icon)
                    // Shows how many remain: evt_cnt 5 and join_cnt 2 display "3".
                    statusTextView.text = "${eventVo.evt_cnt - eventVo.join_cnt}"
                } else {
                    // Reached only when join_cnt is 0 (or negative) and differs from evt_cnt.
                    statusTextView.setBackgroundResource(R.drawable.com_tnk_event_a_dot_icon)
                    statusTextView.text = ""
                }
            }
    }
}
