/*
 * A full-width cell that writes its one-based rank, taken from mPosition, into the number text
 * view.
 */
package com.tnkfactory.ad.basic

import android.widget.TextView
import com.tnkfactory.ad.R
import droom.daro.adapter.recycler.ViewHolder

class TnkAdListCpsReward : TnkAdListCpsBasic() {

    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_adlist_cps_reward
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        super.bind(viewHolder, position)

        val view = viewHolder.itemView.findViewById<TextView>(R.id.com_tnk_off_list_cps_reward_number)
        // An mPosition of 2 shows "3". If the view is missing, nothing is written.
        view?.text = (mPosition + 1).toString() + ""
    }

    override fun getSpanSize(spanCount: Int, position: Int): Int {
        return 12
    }
}
