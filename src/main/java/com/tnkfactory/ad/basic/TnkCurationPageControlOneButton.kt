/*
 * Draws a paging row with a reload button and a "current / max" label. Tapping the button runs
 * onReloadClick, which calls the supplied onClickView callback and then rewrites the label from
 * current and max. The callback therefore has to update those fields first if the label is to show
 * the new page.
 */
package com.tnkfactory.ad.basic

import android.view.View
import android.widget.TextView

import com.tnkfactory.ad.R

import droom.daro.adapter.item.ItemViewHolder
import droom.daro.adapter.item.Item
import droom.daro.adapter.callback.ClickResult

class TnkCurationPageControlOneButton(
    var current: Int,
    var max: Int,
    val type: Int,
    val onClickView: (nextPage: Int) -> ClickResult
) : Item<ItemViewHolder>() {

    override fun bind(viewHolder: ItemViewHolder, position: Int) {

        val reloadButton = viewHolder.itemView.findViewById<View>(R.id.btn_reload)
        val textView = viewHolder.itemView.findViewById<View>(R.id.tnk_tv_page_position) as? TextView
        textView?.text = "새로보기  $current / $max"
        reloadButton?.setOnClickListener {
            onReloadClick(this, textView, it)
        }
        val resources = viewHolder.getRoot().context.resources
        viewHolder.itemView.run {
            // Type 0 gets the primary background colour, and any other value gets the secondary
            // one.
            when (type) {
                0 -> {
                    setBackgroundColor(resources.getColor(R.color.tnk_color_background))
                }
                else -> {
                    setBackgroundColor(resources.getColor(R.color.tnk_color_background_secondary))
                }
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_curation_control_primary
    }

    fun onReloadClick(button: TnkCurationPageControlOneButton, tv: TextView?, view: View?) {
        // Always passes 0 as nextPage, and the returned ClickResult is discarded.
        button.onClickView(0)
        tv?.run {
            this.text = "새로보기  ${button.current} / ${button.max}"
        }
    }

}
