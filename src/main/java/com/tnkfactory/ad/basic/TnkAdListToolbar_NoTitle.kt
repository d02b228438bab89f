/*
 * Builds the offerwall header that has no title by delegating every ITnkHeader property and call
 * to one private ITnkHeaderImpl, so this class adds only view creation and filter-change routing.
 * A caller first invokes onCreateView, which inflates the no-title header layout into the parent,
 * stores the result in root and passes it with the list model to initHeaderMenu. Later filter
 * changes arrive through onChangeFilter and reach the shared header implementation through
 * updateFilter. Received messages are ignored.
 */
package com.tnkfactory.ad.basic

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tnkfactory.ad.R
import com.tnkfactory.ad.TnkAdListModel
import com.tnkfactory.ad.TnkRwdFilter
import com.tnkfactory.ad.rwd.data.MultiCampaignJoinListItem
import com.tnkfactory.ad.rwd.data.view.CategorySet
import com.tnkfactory.ad.rwd.data.view.Filter
import com.tnkfactory.ad.style.ITnkRwdToolbar
import com.tnkfactory.ad.style.TnkViewHolder

class TnkAdListToolbar_NoTitle : ITnkRwdToolbar, ITnkHeader {
    /**
     * Single owner of the header's views and state; every view getter and init method below reads
     * from or forwards to this instance.
     */
    private val headerImpl = ITnkHeaderImpl ()

    /**
     * Null until onCreateView runs.
     */
    var root : View? = null

    override val viewRoot: View?
        get() = headerImpl.viewRoot
    override val tvEarnPoint: TextView?
        get() = headerImpl.tvEarnPoint
    override val tvEarnPointUnit: TextView?
        get() = headerImpl.tvEarnPointUnit
    override val tvTitle: TextView?
        get() = headerImpl.tvTitle
    override val tvClose: View?
        get() = headerImpl.tvClose
    override val ivMy: View?
        get() = headerImpl.ivMy
    override val rvFilter: RecyclerView?
        get() = headerImpl.rvFilter
    override val rvCategory: RecyclerView?
        get() = headerImpl.rvCategory

    override fun initFilter(filter: Filter, currentFilter: Boolean, onItemClick: (Int) -> Unit) =
        headerImpl.initFilter(filter, currentFilter, onItemClick)

    override fun initCategory(
        categorySet: CategorySet,
        currentCategory: Boolean,
        onItemClick: (Int) -> Unit
    ) =
        headerImpl.initCategory(categorySet, currentCategory, onItemClick)

    override fun initHeaderMenu(viewRoot: View, adListModel: TnkAdListModel) =
        headerImpl.initHeaderMenu(viewRoot, adListModel)

    override fun updateFilter(filterList: TnkRwdFilter) =
        headerImpl.updateFilter(filterList)

    override fun setJoinItem(
        multiJoinItem: java.util.ArrayList<MultiCampaignJoinListItem>?,
        setUnit: String
    ) =
        headerImpl.setJoinItem(multiJoinItem, setUnit)

    /**
     * Routed through updateFilter so a filter change takes the same path as a direct updateFilter
     * call.
     */
    override fun onChangeFilter(filter: TnkRwdFilter) {
        updateFilter(filter)
    }

    override fun onReceiveMessage() {
        // do nothing
    }

    override fun onCreateView(
        activity: Activity,
        inflater: LayoutInflater,
        parent: ViewGroup,
        adListModel: TnkAdListModel
    ): View? {
        // With attachToRoot set to true, inflate returns parent itself rather than the inflated
        // layout's top view, so root holds the parent that now contains the header.
        root = inflater.inflate(R.layout.com_tnk_offerwall_header_notitle, parent, true)
        // The non-null assertion holds because root was assigned on the line above.
        initHeaderMenu(root!!, adListModel)
        return root
    }

}
