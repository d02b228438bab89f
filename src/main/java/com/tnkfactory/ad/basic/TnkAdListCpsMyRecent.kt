/*
 * A list cell that adds a remove control on top of the normal two-column cell. When the control is
 * clicked, the navigator's loading overlay is shown. Hiding the overlay is posted to the row one
 * second later. The repository is then asked to drop the click history for this item's appId.
 */
package com.tnkfactory.ad.basic

import android.view.View
import com.tnkfactory.ad.R
import com.tnkfactory.ad.rwd.TnkCore
import droom.daro.adapter.recycler.ViewHolder

open class TnkAdListCpsMyRecent : TnkAdListCpsNormal() {

    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_adlist_cps_my_recent
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        super.bind(viewHolder, position)
        // getRemoveView searches the inherited root, so a layout without the remove id gets no
        // listener.
        val removeView = getRemoveView()
        removeView?.setOnClickListener { onRemoveClick(this, viewHolder, it) }
    }

    fun getRemoveView(): View? {
        return root.findViewById(R.id.com_tnk_off_cps_recent_remove)
    }

    /**
     * This takes 6 of the 12 columns, the span the full-width items in this package return.
     */
    override fun getSpanSize(spanCount: Int, position: Int): Int {
        return 6
    }

    companion object {

        private fun onRemoveClick(recent: TnkAdListCpsMyRecent, holder: ViewHolder, view: View) {
            recent.tnkOffNavi.showLoading(true)
            // The overlay is hidden by this fixed one-second timer, not by the removal call below
            // finishing.
            holder.root.postDelayed({ hideLoading(recent) }, 1000)
            TnkCore.offRepository.removeAdItemClickHistory(recent.adItem.appId)
        }

        private fun hideLoading(recent: TnkAdListCpsMyRecent) {
            recent.tnkOffNavi.showLoading(false)
        }
    }
}
