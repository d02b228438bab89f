/*
 * A quiz-feed offerwall row that reuses TnkAdListBasicItem's binding with its own quiz-feed
 * layout. The view getters resolve fixed ids under root. bind runs the base binding, then sets the
 * divider from direction and makes the whole row clickable.
 */
package com.tnkfactory.ad.basic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tnkfactory.ad.R
import com.tnkfactory.ad.off.TnkDirection
import droom.daro.adapter.Pi.i

open class TnkAdListItemQuizFeed : TnkAdListBasicItem() {

    /**
     * Lookups happen on every call against root, so they are only valid once root refers to this
     * row's inflated view. The declared non-null types require each id to exist in the quiz-feed
     * layout.
     */
    override fun getAdImageView(): ImageView {
        return root.findViewById(R.id.com_tnk_off_item_image)
    }
    override fun getIconImageView(): ImageView {
        return root.findViewById(R.id.com_tnk_off_item_icon)
    }
    override fun getTitleView(): TextView {
        return root.findViewById(R.id.com_tnk_off_item_title)
    }
    override fun getSubTitleView(): TextView {
        return root.findViewById(R.id.com_tnk_off_item_sub_title)
    }
    override fun getCampnTypeView(): TextView {
        return root.findViewById(R.id.com_tnk_off_item_campaign)
    }
    override fun getPointView(): TextView {
        return root.findViewById(R.id.com_tnk_off_item_point)
    }
    override fun getOrgPntAmtView(): TextView {
        return root.findViewById(R.id.com_tnk_off_item_org_pnt_amt)
    }
    override fun getReceiptView(): TextView {
        return root.findViewById(R.id.com_tnk_off_item_complete)
    }
    override fun getMultiRewardView(): TextView {
        return root.findViewById(R.id.com_tnk_off_item_multi_reward_text)
    }
    override fun getUnitView(): TextView {
        return root.findViewById(R.id.com_tnk_off_item_unit)
    }
    override fun getUnitIconView(): View {
        return root.findViewById(R.id.com_tnk_off_item_unit_icon)
    }
    /**
     * The divider may be absent from the layout, which is why only this getter returns a nullable
     * view.
     */
    fun getDivider(): View? {
        return root.findViewById(R.id.com_tnk_off_item_divider)
    }

    override fun bind(viewHolder: i, position: Int) {
        // The base class binds first, and the divider and click steps that follow are applied on
        // top of it.
        super.bind(viewHolder, position)
        val viewRoot = viewHolder.itemView

        // With direction BOTTOM the divider is removed from layout (GONE), otherwise it is shown.
        // Setting it in both cases resets rows that were recycled from the other direction.
        if( direction == TnkDirection.BOTTOM ) {
            getDivider()?.visibility = View.GONE
        }
        else {
            getDivider()?.visibility = View.VISIBLE
        }

        // Tapping anywhere on the row calls onItemClick. The listener is reassigned each time the
        // row is bound.
        viewRoot.setOnClickListener { onItemClick() }
    }

    override fun getLayout() : Int {
        return R.layout.com_tnk_offerwall_adlist_item_quiz_feed
    }
}
