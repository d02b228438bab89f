/*
 * A quiz-type offerwall row built on TnkAdListBasicItem. It supplies the quiz layout and answers
 * each view getter by looking up an id under root. bind runs the base binding first, then sets the
 * divider's visibility from direction and attaches the row's click handler.
 */
package com.tnkfactory.ad.basic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tnkfactory.ad.R
import com.tnkfactory.ad.off.TnkDirection
import droom.daro.adapter.Pi.i

open class TnkAdListItemQuiz : TnkAdListBasicItem() {

    /**
     * Each getter searches root when called, so root must already be this row's inflated view. The
     * non-null return types mean the quiz layout must contain all these ids.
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
     * This is the only nullable getter, so a layout without a divider is tolerated; the safe calls
     * in bind skip it.
     */
    fun getDivider(): View? {
        return root.findViewById(R.id.com_tnk_off_item_divider)
    }

    override fun bind(viewHolder: i, position: Int) {
        // The base binding runs before the divider and click setup below, so those two steps have
        // the final say for this row.
        super.bind(viewHolder, position)
        val viewRoot = viewHolder.itemView

        // Rows with direction BOTTOM hide the divider and every other direction shows it. Both
        // branches matter because a recycled row would otherwise keep its old visibility.
        if( direction == TnkDirection.BOTTOM ) {
            getDivider()?.visibility = View.GONE
        }
        else {
            getDivider()?.visibility = View.VISIBLE
        }

        // The listener goes on the whole row view and is replaced on every bind.
        viewRoot.setOnClickListener { onItemClick() }
    }

    override fun getLayout() : Int {
        return R.layout.com_tnk_offerwall_adlist_item_quiz
    }
}
