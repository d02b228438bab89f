/*
 * A recent-search cell that extends the normal two-column cell with a remove control. A click
 * shows the navigator's loading overlay. It then posts hiding the overlay to the row one second
 * later, and asks the repository to remove the click history for this item's appId.
 */
package com.tnkfactory.ad.basic

import android.view.View
import com.tnkfactory.ad.R
import com.tnkfactory.ad.rwd.TnkCore
import droom.daro.adapter.recycler.ViewHolder

open class TnkAdListCpsSearchRecent : TnkAdListCpsNormal() {

    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_adlist_cps_recent
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        super.bind(viewHolder, position)
        // The lookup uses the inherited root, so a layout without the remove id leaves nothing to
        // click.
        val removeView = getRemoveView()
        removeView?.setOnClickListener { onRemoveClick(this, viewHolder, it) }
    }

    fun getRemoveView(): View? {
        return root.findViewById(R.id.com_tnk_off_cps_recent_remove)
    }

    override fun getSpanSize(spanCount: Int, position: Int): Int {
        return 6
    }

    companion object {

        private fun onRemoveClick(recent: TnkAdListCpsSearchRecent, holder: ViewHolder, view: View) {
            recent.tnkOffNavi.showLoading(true)
            // A fixed one-second delay hides the overlay, regardless of when the removal below
            // completes.
            holder.root.postDelayed({ hideLoading(recent) }, 1000)
            TnkCore.offRepository.removeAdItemClickHistory(recent.adItem.appId)
        }

        private fun hideLoading(recent: TnkAdListCpsSearchRecent) {
            recent.tnkOffNavi.showLoading(false)
        }
    }
}
