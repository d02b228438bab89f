/*
 * Shows a placement as a horizontally paged list of ad items, each page holding a vertical grid.
 * initView inflates the feed layout, attaches the shared pager adapter, and wires the title, the
 * more link and the arrow page control. update stores the full item list and gives the pager one
 * TnkPageHolderItem per page. Each holder cuts its own slice from that stored list when bound.
 * initView must run before update, updatePageIdx or any arrow click, because the lateinit views
 * are assigned there.
 */
package com.tnkfactory.ad.basic

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.tnkfactory.ad.R
import com.tnkfactory.ad.off.TnkDirection
import com.tnkfactory.ad.style.ITnkOffAdItem

import droom.daro.adapter.Pi.h
import droom.daro.adapter.Pi.i
import droom.daro.adapter.Pi.j

internal class PlacementViewPagerLayout(val activity: Activity) : PlacementViewLayout(activity) {

    var adListViewItem: List<ITnkOffAdItem> = emptyList()

    lateinit var viewPager2: ViewPager2
    lateinit var tvIdx: TextView
    lateinit var tvSize: TextView
    lateinit var left: View
    lateinit var right: View

    override fun initView(viewRoot: ViewGroup): ViewGroup {
        val v = LayoutInflater.from(activity).inflate(R.layout.com_tnk_ad_placement_feed_layout, viewRoot, true)
        v?.let { v ->
            val title = v.findViewById<TextView>(R.id.tnk_placement_view_tv_title)
            val moreLink = v.findViewById<TextView>(R.id.com_tnk_offerwall_more)
            title.text = pubInfo?.title

            viewPager2 = v.findViewById(R.id.com_tnk_off_vp_popular_list)
            // The adapter must be attached before pageController runs, since that method reads the
            // pager adapter's item count through a non-null assertion.
            viewPager2.adapter = adapter

            viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    updatePageIdx(position)
                }
            })

            moreLink.text = pubInfo?.more_lbl
            moreLink.setOnClickListener {
                placementEventListener?.didMoreLinkClicked()
            }

            val pageControlLeft = v.findViewById<LinearLayout>(R.id.com_tnk_off_ll_page_control)
            pageController(pageControlLeft)
        }

        return v as ViewGroup
    }

    fun pageController(descView: ViewGroup) {
        val v = LayoutInflater.from(activity).inflate(R.layout.com_tnk_offerwall_curation_control_cps_primary, descView, true)
        v?.let { v ->
            tvIdx = v.findViewById(R.id.tnk_tv_page_position_idx)
            tvSize = v.findViewById(R.id.tnk_tv_page_position_size)
            left = v.findViewById(R.id.com_tnk_off_page_control_left)
            right = v.findViewById(R.id.com_tnk_off_page_control_right)

            left.setOnClickListener {
                // ViewPager2 clamps the target index to the adapter range, so pressing left on the
                // first page leaves it there.
                viewPager2.setCurrentItem(viewPager2.currentItem - 1, true)
            }
            right.setOnClickListener {
                viewPager2.setCurrentItem(viewPager2.currentItem + 1, true)
            }

            tvIdx.text = "1"
            tvSize.text = " / " + viewPager2.adapter!!.itemCount
        }
    }


    override fun update(adListViewItem: List<ITnkOffAdItem>) {
        this.adListViewItem = adListViewItem

        // Items per page come from pageRowCount, falling back to spanCount when it is zero. For
        // example, 7 items with a basis of 3 give 7/3 = 2, plus 1 for the remainder, so 3 pages.
        // An empty list gives 0 pages.
        val pageBasis = if (pageRowCount == 0) spanCount else pageRowCount
        // Page count, rounded up for a partially filled last page
        val pageSize = adListViewItem.size/ pageBasis + if(adListViewItem.size % pageBasis == 0) 0 else 1
        adapter.update((0 until pageSize).map { pageIdx ->
            TnkPageHolderItem(pageIdx)
        })
    }


    /**
     * The pager position is zero-based and shown one-based, so page 0 reads "1 / n".
     */
    fun updatePageIdx(position: Int) {
        tvIdx.text = ""+(position + 1)
        tvSize.text = " / " + viewPager2.adapter!!.itemCount
    }

    /**
     * Each page keeps its own inner adapter and reads the outer adListViewItem only at bind time,
     * so a rebind shows whatever list update stored last.
     */
    inner class TnkPageHolderItem(val pageNum:Int): j<i>(){
        val adapter = h()

        override fun bind(viewHolder: i, position: Int) {
            viewHolder.e().let { v ->
                v.findViewById<RecyclerView>(R.id.com_tnk_ad_placement_view_page_item_list).let { rv ->
                    rv.adapter = adapter
                    rv.layoutManager = GridLayoutManager(activity, spanCount, GridLayoutManager.VERTICAL, false)


                    // Slice of the items shown on this page, clamped to the list bounds
                    val pageBasis = if (pageRowCount == 0) spanCount else pageRowCount
                    // For example, with a basis of 3 and 7 items, page 2 gives from 6 and to 9,
                    // which is clamped to 7, so it shows one item. Forcing to to be at least from
                    // keeps subList from getting reversed bounds; a page past the end yields an
                    // empty slice.
                    var from = pageNum * pageBasis
                    from = from.coerceIn(0, adListViewItem.size)
                    var to = (pageNum + 1) * pageBasis
                    to = if(adListViewItem.size < to) adListViewItem.size else to
                    to = to.coerceIn(from, adListViewItem.size)

                    val subList = adListViewItem.subList(from, to)
                    // This flags the last item of the page on the shared item objects themselves.
                    // An empty page skips this step through lastOrNull.
                    subList.lastOrNull()?.setDirection(TnkDirection.BOTTOM)
                    adapter.update(subList)
                }
            }
        }

        override fun getLayout(): Int {
            return R.layout.com_tnk_ad_placement_view_page_item
        }
    }
}
