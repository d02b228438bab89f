/*
 * Fills one list row from its ad and hands a tap on the row to the list view's selectItem.
 * Subclasses supply the row's layout, which holds the title, point and unit views looked up here.
 */
package com.tnkfactory.ad.basic

import android.view.View
import android.widget.TextView
import com.briletia.passiontimerscoped.R
import com.tnkfactory.ad.AdListViewImpl
import com.tnkfactory.ad.TnkContext
import com.tnkfactory.ad.off.data.AdListVo
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A row of the offerwall list showing one ad's title and reward; a tap selects the ad. */
abstract class TnkAdListBasicItem(val tnkContext: TnkContext) : Item<GroupieViewHolder>() {
    /**
     * adItem and listView must be set before the row is bound or tapped; reading either one
     * earlier throws.
     */
    lateinit var adItem: AdListVo
    lateinit var listView: AdListViewImpl
    lateinit var root: View

    val title: String
        get() = adItem.title

    /**
     * Reads root, so it works only after bind has set root for the current row.
     */
    val titleView: TextView?
        get() = root.findViewById(R.id.com_tnk_off_item_title)

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        root = viewHolder.root
        titleView?.text = title
        root.findViewById<TextView>(R.id.com_tnk_off_item_point)?.text = adItem.pointAmount.toString()
        root.findViewById<TextView>(R.id.com_tnk_off_item_unit)?.text = adItem.pointUnit
        // Binding the row again replaces the listener, so a tap acts only on the ad bound last.
        root.setOnClickListener { onItemClick() }
    }

    fun onItemClick() {
        listView.selectItem(adItem)
    }
}
