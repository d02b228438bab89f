/*
 * Placeholder row that shows a given message instead of list content and always reports 12 span
 * units.
 */
package com.tnkfactory.ad.basic

import android.widget.TextView

import com.briletia.passiontimerscoped.R

import com.xwray.groupie.GroupieViewHolder as ItemViewHolder
import com.xwray.groupie.Item as ListItem

class TnkAdListNoItem(
        val msg: String
): ListItem<ItemViewHolder>() {

    override fun bind(viewHolder: ItemViewHolder, position: Int) {
        val view = viewHolder.containerView.findViewById<TextView>(R.id.com_tnk_adlist_popular_script)
        // If no view has that id, no text is set.
        view?.text = msg
    }

    override fun getLayout() = R.layout.com_tnk_offerwall_no_item
    override fun getSpanSize(spanCount: Int, position: Int): Int {
        return 12
    }

}
