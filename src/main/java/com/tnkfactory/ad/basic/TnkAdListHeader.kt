/*
 * An offerwall list header that hands all real work to one private ITnkHeaderImpl: building
 * category and filter rows, setting up the header menu, filling the joined-campaign list and
 * exposing the header's views. onCreateViewHolder stores the list model and subscribes to its
 * join-list visibility. bind later reads that stored model to set up the menu on the bound view,
 * so onCreateViewHolder must run before the first bind. Filter changes reach the helper through
 * onChangeFilter.
 */
package com.tnkfactory.ad.basic

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tnkfactory.ad.R
import com.tnkfactory.ad.TnkAdListModel
import com.tnkfactory.ad.TnkRwdFilter
import com.tnkfactory.ad.rwd.data.MultiCampaignJoinListItem
import com.tnkfactory.ad.rwd.data.view.CategorySet
import com.tnkfactory.ad.rwd.data.view.Filter
import com.tnkfactory.ad.style.ITnkRwdHeader
import com.tnkfactory.ad.style.TnkViewHolder
import droom.daro.adapter.Pi.i

class TnkAdListHeader : ITnkRwdHeader(), ITnkHeader {

    /**
     * This is assigned only in onCreateViewHolder. Reading it earlier, as bind does, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adListModel: TnkAdListModel
    /**
     * The single helper that holds the header's view references. Every view getter and init method
     * below forwards to it.
     */
    private val headerImpl = ITnkHeaderImpl()

    override fun bind(viewHolder: i, position: Int) {
        val viewRoot = viewHolder.itemView
        // The menu is set up again on every bind, using the model captured at view-holder
        // creation.
        initHeaderMenu(viewRoot, adListModel)
    }

    override fun getLayout(): Int = R.layout.com_tnk_offerwall_header

    override fun onCreateViewHolder(adListModel: TnkAdListModel) {

        this.adListModel = adListModel

        // 참여 목록 표시 상태가 바뀌면 참여 항목을 다시 설정
        adListModel.showJoinListItem.observe(this) {
            setJoinItem(adListModel.multiJoinItems.value, adListModel.pubInfo.pnt_unit)
        }
    }

    override fun onReceiveMessage() {
    }

    override fun onChangeFilter(filter: TnkRwdFilter) {
        updateFilter(filter)
    }

    var root: View?=null

    /**
     * These getters keep no state of their own and return whatever the helper currently holds.
     */
    override val viewRoot : View? get() {
        return headerImpl.viewRoot
    }
    override val rvCategory : RecyclerView? get() {
        return headerImpl.rvCategory
    }

    override val rvFilter : RecyclerView? get() {
        return headerImpl.rvFilter
    }

    override val tvEarnPoint : TextView? get() {
        return headerImpl.tvEarnPoint
    }

    override val tvEarnPointUnit : TextView?  get() {
        return headerImpl.tvEarnPointUnit
    }

    override val ivMy : View?  get() {
        return headerImpl.ivMy
    }

    override val tvClose : View?  get() {
        return headerImpl.tvClose
    }

    override val tvTitle : TextView?  get() {
        return headerImpl.tvTitle
    }

    /**
     * The helper builds the category view holder, and the click callback receives an Int value.
     */
    override fun initCategory(
        cat: CategorySet,
        selected: Boolean,
        onItemClick: (value: Int) -> Unit
    ): TnkViewHolder {
        return  headerImpl.initCategory(cat, selected, onItemClick)
    }

    override fun initFilter(
        filter: Filter,
        selected: Boolean,
        onItemClick: (value: Int) -> Unit
    ): TnkViewHolder {
        return  headerImpl.initFilter(filter, selected, onItemClick)
    }

    override fun initHeaderMenu(viewRoot: View, adListModel: TnkAdListModel) {
        headerImpl.initHeaderMenu(viewRoot, adListModel)
    }

    override fun setJoinItem(
        multiJoinItem: java.util.ArrayList<MultiCampaignJoinListItem>?,
        pointUnit: String
    ) {
        headerImpl.setJoinItem(multiJoinItem, pointUnit)
    }

    override fun updateFilter(filterList: TnkRwdFilter) {
        headerImpl.updateFilter(filterList)
    }

}
