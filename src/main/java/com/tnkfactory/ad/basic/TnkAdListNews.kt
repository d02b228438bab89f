/*
 * News-type offerwall row: after the base item binds, it sets the title and picks a completed look
 * or a reward look from the item's pay flag. It then sends row taps to the base click handler.
 */
package com.tnkfactory.ad.basic

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.tnkfactory.ad.R
import com.tnkfactory.ad.TnkContext

import droom.daro.adapter.recycler.ItemViewHolder

class TnkAdListNews(tnkContext: TnkContext) : TnkAdListBasicItem(tnkContext) {

    override fun bind(viewHolder: ItemViewHolder, position: Int) {
        super.bind(viewHolder, position)

        val view = viewHolder.itemView

        titleView?.setText(title)

        // Only exactly "Y" marks the item done. Each branch sets alpha and both visibilities, so a
        // recycled view keeps none of these from its previous item.
        if(adItem.payYn == "Y"){
            view.alpha = 0.5F
            newsComliete?.visibility = View.VISIBLE
            rewardLayout?.visibility = View.GONE
        }else{
            view.alpha = 1.0F
            newsComliete?.visibility = View.GONE
            rewardLayout?.visibility = View.VISIBLE
        }

        view.setOnClickListener {
            onItemClick()
        }
    }

    override fun getLayout() = R.layout.com_tnk_offerwall_adlist_news

    val newsComliete: TextView?
        get() = root.findViewById<TextView>(R.id.com_tnk_off_news_complete)

    val rewardLayout: LinearLayout?
        get() = root.findViewById<LinearLayout>(R.id.com_tnk_off_detail_ll_reward)

}
