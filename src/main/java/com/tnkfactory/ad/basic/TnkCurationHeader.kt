/*
 * Shows a curation section title as a list row by writing the constructor title into the layout's
 * tv_title view.
 */
package com.tnkfactory.ad.basic

import android.view.View
import android.widget.TextView

import com.briletia.passiontimerscoped.R

import com.xwray.groupie.GroupieViewHolder as ItemViewHolder
import com.xwray.groupie.Item

class TnkCurationHeader(val title: String) : Item<ItemViewHolder>() {

    override fun bind(viewHolder: ItemViewHolder, position: Int) {
        viewHolder.itemView.findViewById<View>(R.id.tv_title).run {
            // If tv_title is missing or is not a TextView, binding leaves the row unchanged.
            if (this is TextView) {
                text = title
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_curation_header_primary
    }
}
