/*
 * Pager control row for a list shown six entries per page. It paints a primary or secondary
 * background according to type and shows the current page out of maxPageNum. Prev and next taps go
 * to the owner as -1 or +1. This class never changes nowPageNum itself, so the label only moves if
 * the callback updates it before returning.
 */
package com.tnkfactory.ad.basic

import android.view.View
import android.widget.TextView

import com.briletia.passiontimerscoped.R

import com.xwray.groupie.GroupieViewHolder as ItemViewHolder
import com.xwray.groupie.Item as ListItem

class TnkAdListPageControlCps(
    var maxCount: Int,
    val type:Int,         // 0 : primary 1 : secondary
    val onClickView: (Int) -> Unit       // 클릭 후 이벤트에 필요한 콜백 이벤트를 처리한다.
): ListItem<ItemViewHolder>() {

    /**
     * Zero-based; shown as nowPageNum + 1.
     */
    var nowPageNum: Int = 0
    /**
     * Division rounded up, computed once at construction. maxCount 13 gives 3, and maxCount 5 gives
     * 1. Later changes to maxCount do not update it.
     */
    var maxPageNum = (maxCount + 5)/6

    override fun bind(viewHolder: ItemViewHolder, position: Int) {
        // The !! throws if the layout lacks this id.
        val view = viewHolder.itemView.findViewById<View>(R.id.com_tnk_offerwall_curation_control_cps_primary)!!
        if( type == 0 ) {
            //primary
            view.setBackgroundColor(view.context.resources.getColor(R.color.tnk_color_background))
        } else {
            //secondary
            view.setBackgroundColor(view.context.resources.getColor(R.color.tnk_color_background_secondary))
        }

        val pageIndexText = viewHolder.itemView.findViewById<View>(R.id.tnk_tv_page_position_idx) as? TextView
        val pageSizeText = viewHolder.itemView.findViewById<View>(R.id.tnk_tv_page_position_size) as? TextView
        val prevView = viewHolder.itemView.findViewById<View>(R.id.com_tnk_off_page_control_left)
        val nextView = viewHolder.itemView.findViewById<View>(R.id.com_tnk_off_page_control_right)

        // Each bind resets the label to page 1, whatever nowPageNum holds.
        pageIndexText?.text = "${1}"
        pageSizeText?.text = " / ${maxPageNum}"

        // Sends -1; page limits are not checked in this class.
        prevView?.setOnClickListener {
            onClickView(-1)
            pageIndexText?.text = "${nowPageNum + 1}"
            pageSizeText?.text = " / ${maxPageNum}"
        }

        nextView?.setOnClickListener {
            onClickView(1)
            pageIndexText?.text = "${nowPageNum + 1}"
            pageSizeText?.text = " / ${maxPageNum}"
        }

    }

    override fun getLayout() = R.layout.com_tnk_offerwall_curation_control_cps_primary

}
