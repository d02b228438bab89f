/*
 * Fills an offerwall header view from a TnkAdListModel: the earned point total and unit,
 * horizontal category and filter lists, click handlers for the "my" and close views, and a count
 * of multi-join items. onCreateViewHolder must run first, because it sets the lateinit model and
 * starts observing join changes. bind then stores the item view as root, which every view getter
 * searches, so before bind all getters return null and setJoinItem returns early. The category and
 * filter rows are rebuilt from the filter's UI model on each bind and each filter change, and
 * every row calls back into the filter to change the selection.
 */
package com.tnkfactory.ad.basic

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tnkfactory.ad.R
import com.tnkfactory.ad.TnkAdConfig
import com.tnkfactory.ad.TnkAdListModel
import com.tnkfactory.ad.TnkRwdFilter
import com.tnkfactory.ad.rwd.Resources
import com.tnkfactory.ad.rwd.Settings
import com.tnkfactory.ad.rwd.data.MultiCampaignJoinListItem
import com.tnkfactory.ad.style.ITnkRwdHeader
import droom.daro.base.adapter.ItemAdapter
import droom.daro.base.adapter.ItemViewHolder
import java.util.Calendar

class TnkBasicHeaderNoTitle : ITnkRwdHeader() {

    override val layout: Int
        get() = R.layout.com_tnk_offerwall_header_notitle

    /**
     * Set only in onCreateViewHolder; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adListModel: TnkAdListModel

    /**
     * Views are not cached: each getter below calls findViewById on this root every time it is
     * read.
     */
    var root: View? = null
    /**
     * Both adapters are created once and reused across binds, so rows survive when bind attaches
     * them to a new RecyclerView.
     */
    val mCategoryAdapter = ItemAdapter()
    val mFilterAdapter = ItemAdapter()

    override fun bind(viewHolder: ItemViewHolder, position: Int) {
        adListModel.run {
            root = viewHolder.itemView
            root?.tag = "header"
            val title = tvTitle
            title?.text = headerTitle
            val earnPoint = tvEarnPoint
            earnPoint?.text = adListModel.earnPoint.toString()
            val earnPointUnit = tvEarnPointUnit
            earnPointUnit?.text = pubInfo.pnt_unit

            rvCategory?.let {
                // A new layout manager is set on every bind, so a rebound view always scrolls
                // horizontally.
                it.layoutManager = LinearLayoutManager(root?.context, RecyclerView.HORIZONTAL, false)
                it.adapter = mCategoryAdapter
            }
            rvFilter?.let {
                it.layoutManager = LinearLayoutManager(root?.context, RecyclerView.HORIZONTAL, false)
                it.adapter = mFilterAdapter
            }

            ivMy?.setOnClickListener {
                adListModel.onClickMy(0)
            }

            tvClose?.setOnClickListener {
                adListModel.onClickClose()
            }

            // Refreshes the join count right away instead of waiting for the next showJoinListItem
            // change.
            setJoinItem()

            onChangeFilter(adListModel.rwdFilter)
        }
    }

    override fun onCreateViewHolder(viewModel: TnkAdListModel) {
        adListModel = viewModel
        // Any emission reruns setJoinItem, which rereads multiJoinItems itself and ignores the
        // emitted value.
        adListModel.showJoinListItem.observe(this) { setJoinItem() }
    }

    override fun onReceiveMessage() {

    }

    override fun onChangeFilter(filter: TnkRwdFilter) {
        // Does nothing until the filter's UI model holds a value.
        filter.filterUiModel.value?.let { uiModel ->
            val categorySet  = filter.categorySet
            // A row is marked selected by id: if selectedCategoryId is 3, only the category whose
            // catId is 3 is selected.
            val categoryItems = categorySet.map {
                CategoryItem(
                    categorySet = it,
                    isSelected = it.catId == uiModel.selectedCategoryId,
                    onClick = { selectedId -> filter.changeCategory(selectedId) }
                )
            }
            // update is followed by a full reload rather than item-level change notifications.
            mCategoryAdapter.update(categoryItems)
            mCategoryAdapter.notifyDataSetChanged()

            // Hides the filter row whenever the selected category has no filter list.
            rvFilter?.visibility = if (uiModel.selectedCategory.filterList != null) View.VISIBLE else View.GONE
            // When the selected category has no filter list, the filter adapter keeps its previous
            // items but is hidden.
            uiModel.selectedCategory.filterList?.let { selectedCategoryFilterList ->
                selectedCategoryFilterList.map {
                    FilterItem(
                        filter = it,
                        isSelected = it.filterId == uiModel.selectedFilterId,
                        onClick = { selectedId -> filter.changeFilter(selectedId) }
                    )
                } }?.let { filterItems ->
                    mFilterAdapter.update(filterItems)
                    mFilterAdapter.notifyDataSetChanged()
                }
        }
    }

    val ivMy: View?
        get() = root?.findViewById(R.id.com_tnk_off_header_iv_my)

    val tvTitle: TextView?
        get() = root?.findViewById(R.id.com_tnk_off_header_tv_title)

    val tvEarnPoint: TextView?
        get() = root?.findViewById(R.id.com_tnk_off_header_earn_point)

    val tvEarnPointUnit: TextView?
        get() = root?.findViewById(R.id.com_tnk_off_header_earn_point_unit)

    val rvCategory: RecyclerView?
        get() = root?.findViewById(R.id.com_tnk_off_rv_category)

    val rvFilter: RecyclerView?
        get() = root?.findViewById(R.id.com_tnk_off_header_rv_type)

    val tvClose: TextView?
        get() = root?.findViewById(R.id.com_tnk_off_header_tv_close)

    fun setJoinItem() {
        try {
            val v = root ?: return
            val joinModel = adListModel
            // A null value gives a count of 0, which hides the count and the message.
            val joinItems = joinModel.multiJoinItems.value as ArrayList<MultiCampaignJoinListItem>?
            val joinCnt = joinItems?.size ?: 0

            val tvCnt = v.findViewById<TextView>(R.id.com_tnk_off_header_tv_cnt)
            if (tvCnt != null) {
                if (joinCnt > 0) {
                    tvCnt.visibility = View.VISIBLE
                    tvCnt.text = "" + joinCnt
                } else {
                    tvCnt.visibility = View.GONE
                }
            }

            val tvMessage = v.findViewById<ViewGroup>(R.id.com_tnk_off_header_tv_join_message)
            if (tvMessage != null) {
                val cal = Calendar.getInstance()
                val caldayOfYear = cal.get(Calendar.DAY_OF_YEAR)
                if (joinCnt > 0) {
                    // The stored value is compared with today's day of the year; if both are 45,
                    // the message stays hidden today.
                    val savedDayOfYear = Settings.isMultiJoinMessage(tvMessage.context)
                    if (savedDayOfYear != caldayOfYear) {
                        tvMessage.visibility = View.VISIBLE
                    } else {
                        tvMessage.visibility = View.GONE
                    }
                } else {
                    tvMessage.visibility = View.GONE
                }
                // Whatever visibility was chosen above, the message is hidden after 3000 ms.
                tvMessage.postDelayed({ tvMessage.visibility = View.GONE }, 3000)
            }

            if (joinCnt > 0) {
                val joinItemList =  joinModel.multiJoinItems.value as List<MultiCampaignJoinListItem>? ?: emptyList<MultiCampaignJoinListItem>()
                val tvPoint = v.findViewById<TextView>(R.id.com_tnk_off_header_tv_join_point)
                if (tvPoint != null) {
                    // Sums pnt_amt across all items: amounts of 100 and 250 are formatted as 350.
                    val pointSum = Resources.getResources().formatCurrency(joinItemList.sumOf { it.pnt_amt })
                    tvPoint.text = pointSum
                }
                val tvUnit = v.findViewById<TextView>(R.id.com_tnk_off_header_tv_join_unit)
                // Takes the unit from the first item only and uses an empty string when there are
                // no items.
                tvUnit.text = joinItemList.firstOrNull()?.pnt_unit ?: ""

                // usePointUnit picks either the text unit or the icon, and the other one is
                // hidden.
                tvUnit.visibility = if (TnkAdConfig.usePointUnit) View.VISIBLE else View.GONE
                val imgUnit = v.findViewById<ImageView>(R.id.com_tnk_off_header_tv_join_icon)
                imgUnit.visibility = if (TnkAdConfig.usePointUnit) View.GONE else View.VISIBLE

                // Type 1 shows both the icon and the text, type 2 hides both, and any other value
                // keeps the choice made by usePointUnit.
                when (TnkAdConfig.pointEffectType) {
                    1 -> {
                        imgUnit.visibility = View.VISIBLE
                        tvUnit.visibility = View.VISIBLE
                    }
                    2 -> {
                        imgUnit.visibility = View.GONE
                        tvUnit.visibility = View.GONE
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception is printed and swallowed, so the views updated before the failure keep
            // their new state.
            e.printStackTrace()
        }
    }

}
