/*
 * Shows a list of events as a one-row horizontal strip inside a single list item. Bind reuses the
 * RecyclerView if the container already holds it; otherwise it inflates com_tnk_event_item_a into
 * the container. It then wires a horizontal GridLayoutManager and this item's adapter, and feeds
 * the adapter one TnkEventItemA per event, each sharing the same click callback.
 */
package com.tnkfactory.ad.basic.event

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tnkfactory.ad.R
import com.tnkfactory.ad.off.data.EventListVo
import droom.daro.adapter.item.BaseItem
import droom.daro.adapter.item.ItemAdapter
import droom.daro.adapter.item.ViewHolder

internal class TnkEventLayoutA(
    val eventVo: List<EventListVo>,
    val onItemClick: ((EventListVo) -> Unit)
) : BaseItem<ViewHolder>() {

    val adapter: ItemAdapter = ItemAdapter()

    override val layout: Int
        get() = R.layout.com_tnk_event_layout_a

    override fun bind(viewHolder: ViewHolder, position: Int) {
        ((viewHolder.containerView as ViewGroup).takeIf {
            // When the RecyclerView is missing, takeIf yields null and the elvis inflates it with
            // attachToRoot true. That call also returns the container, so both paths continue on
            // the same ViewGroup and a rebind adds no second copy.
            it.findViewById<RecyclerView>(R.id.com_tnk_off_vp_event_list) != null
        } ?: LayoutInflater.from(viewHolder.itemView.context).inflate(
                R.layout.com_tnk_event_item_a,
                viewHolder.containerView as ViewGroup,
                true
        ) as ViewGroup)
                .apply {
                    findViewById<RecyclerView>(R.id.com_tnk_off_vp_event_list).also {
                        // A span count of 1 with HORIZONTAL orientation lays the children out in
                        // one scrolling row. The layout manager and adapter are reassigned on
                        // every bind.
                        it.layoutManager =
                                GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
                        it.adapter = adapter
                    }.also {
                        // Items follow eventVo order; for example, three events give three
                        // TnkEventItemA entries. An empty list passes an empty list to update.
                        eventVo.map {
                            TnkEventItemA(it, onItemClick)
                        }.let {
                            adapter.update(it)
                        }
                    }

                }
    }

}
