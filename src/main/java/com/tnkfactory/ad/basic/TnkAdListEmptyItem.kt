/*
 * A Groupie spacer row: bind gives the empty-item layout's dummy view the full width and the
 * current height value, and the row spans 12 grid columns.
 */
package com.tnkfactory.ad.basic

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.briletia.passiontimerscoped.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

class TnkAdListEmptyItem(var height: Int = 0) : Item<GroupieViewHolder>() {

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val dummy = viewHolder.root.findViewById<View>(R.id.com_tnk_off_row_empty_item_dummy)!!
        // New params are set on every bind, so a changed height shows on rebind. A height of 0
        // collapses the spacer.
        dummy.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    // 가로로 12개 모두 차지하도록
    override fun getSpanSize(spanCount: Int, position: Int): Int = 12

    override fun getLayout(): Int = R.layout.com_tnk_offerwall_empty_item
}
