/*
 * Shows the repository's news ads in a horizontal list inside the popular-list layout, and serves
 * as its own lifecycle owner driven by attach and detach. init inflates the layout, registers the
 * attach listeners, installs a LinearLayoutManager and the adapter, and then fills the adapter
 * through addItems. addItems wraps every news entry with getBasicAdItem inside a coroutine on
 * lifecycleScope and passes the result to adapter.update.
 */
package com.tnkfactory.ad.basic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tnkfactory.ad.R
import com.tnkfactory.ad.TnkAdConfig
import com.tnkfactory.ad.TnkContext
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.data.isCorrectItem
import com.tnkfactory.ad.off.data.isInstallComplete
import com.tnkfactory.ad.rwd.TnkCore
import com.tnkfactory.ad.rwd.data.layout.TnkLayoutType
import com.tnkfactory.ad.style.ITnkOffAdItem
import droom.daro.adapter.adlist.TnkOffAdItemAdapter
import kotlinx.coroutines.Dispatchers
import droom.daro.adapter.coroutines.launch
import androidx.lifecycle.LifecycleOwner
import droom.daro.adapter.lifecycle.lifecycleScope

/**
 * 뉴스 광고 목록
 */
class TnkEmbedNewList(val tnkContext: TnkContext) : LinearLayout(tnkContext.activity), LifecycleOwner {
    /**
     * Declared as FragmentActivity, so tnkContext.activity must be one; the detach listener reads
     * its isFinishing and isChangingConfigurations.
     */
    val mContext: FragmentActivity = tnkContext.activity

    private val lifecycleRegistryHolder = lazy { LifecycleRegistry(this) }
    private val lifecycleRegistry: LifecycleRegistry get() = lifecycleRegistryHolder.value

    /**
     * getPopular runs on the first read of adList and its result is kept, so later repository
     * changes never reach adList; init never reads it.
     */
    private val adListHolder = lazy { getPopular() }
    val adList by adListHolder

    lateinit var root: ViewGroup
    lateinit var recyclerview: RecyclerView
    val adapter = TnkOffAdItemAdapter()

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    init {
        root = LayoutInflater.from(mContext).inflate(
            R.layout.com_tnk_offerwall_ad_popular_list, this, false
        ) as ViewGroup

        addView(root)
        recyclerview = root.findViewById(R.id.com_tnk_off_rv_popular_list)

        lifecycleRegistry.j(Lifecycle.State.INITIALIZED)

        // Only one of these listeners is added. Before attach, the first one resumes on each attach
        // and goes back to created on detach, or to destroyed when the activity is going away.
        // If the view is already attached, the second one waits for the
        // first detach.
        if (isAttachedToWindow()) {
            lifecycleRegistry.j(Lifecycle.State.RESUMED)
        } else {
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    lifecycleRegistry.j(Lifecycle.State.RESUMED)
                }
                override fun onViewDetachedFromWindow(v: View) {
                    // On finishing or a configuration change, the listener removes itself after
                    // passing DESTROYED, so a later attach passes no RESUMED.
                    if (mContext.isFinishing || mContext.isChangingConfigurations) {
                        removeOnAttachStateChangeListener(this)
                        lifecycleRegistry.j(Lifecycle.State.DESTROYED)
                    } else {
                        lifecycleRegistry.j(Lifecycle.State.CREATED)
                    }
                }
            })
        }

        // The check is repeated with the branches swapped: a detached view has j receive CREATED
        // right after INITIALIZED, while an attached one got RESUMED above and gets CREATED only
        // on its first detach.
        if (!isAttachedToWindow()) {
            lifecycleRegistry.j(Lifecycle.State.CREATED)
        } else {
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                }

                override fun onViewDetachedFromWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    lifecycleRegistry.j(Lifecycle.State.CREATED)
                }
            })
        }

        // A plain horizontal LinearLayoutManager with no cap on the number of items, unlike the
        // five-span grid of the popular list.
        recyclerview.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recyclerview.adapter = adapter

        // If the news list is empty when the view is built, it is mapped on a coroutine and a
        // repository change maps the news list again and refreshes the adapter.
        if (TnkCore.offRepository.newsList.isEmpty()) {
            lifecycleScope.launch(Dispatchers.b()) {
                addItems(TnkCore.offRepository.newsList)
            }

            TnkCore.offRepository.dataChanged.observe(this) { dataChanged ->
                if (dataChanged) {
                    addItems(TnkCore.offRepository.newsList)
                    adapter.notifyDataSetChanged()
                }
            }
        } else {
            // A list that is already filled at construction is mapped once, and no dataChanged
            // observer is registered, so repository changes don't reach this view.
            addItems(TnkCore.offRepository.newsList)
        }
    }


    /**
     * Each call replaces the adapter contents with one item per entry of arrListVo, unfiltered and
     * unsorted, unlike getPopular.
     */
    fun addItems(arrListVo: ArrayList<AdListVo>) {
        lifecycleScope.launch(Dispatchers.c()) {
            adapter.update(arrListVo.map { getBasicAdItem(it) })
        }
    }

    fun getBasicAdItem(adItem: AdListVo): ITnkOffAdItem {
        // Every news entry uses the AD_LIST_NEWS layout, whatever its adType.
        val type = TnkLayoutType.AD_LIST_NEWS
        val layoutInfo = TnkAdConfig.getLayoutInfo(type)
        return ITnkOffAdItem.newInstance(tnkContext, layoutInfo.viewClass, adItem)
    }

    /**
     * Uses the same filter and install-complete-first ordering as the popular list, but over
     * newsList; only adList reads it.
     */
    fun getPopular(): List<AdListVo> =
        TnkCore.offRepository.newsList.asSequence().filter {
            it.isCorrectItem(mContext)
        }.sortedWith(Comparator { o1: AdListVo, o2: AdListVo ->
            compareValues(
                o2.isInstallComplete(mContext),
                o1.isInstallComplete(mContext)
            )
        }).toList()

    /**
     * Only forwards to super; the lifecycle states follow attach and detach, not window
     * visibility.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }
}
