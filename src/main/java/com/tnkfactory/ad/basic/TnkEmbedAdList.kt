/*
 * Shows up to five offer wall ads from the repository's ad list in a horizontal grid inside an
 * inflated popular-list layout, and serves as its own lifecycle owner. init inflates the layout
 * and registers attach and detach listeners that pass Lifecycle.State values to the registry. It
 * then installs the adapter and fills it once with updateItem, which runs again whenever
 * dataChanged emits true. updateItem reads getPopular, keeps at most five entries, wraps each with
 * getBasicAdItem and hands the list to the adapter.
 */
package com.tnkfactory.ad.basic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tnkfactory.ad.R
import com.tnkfactory.ad.TnkAdConfig
import com.tnkfactory.ad.TnkContext
import com.tnkfactory.ad.off.TnkDirection
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.data.isCorrectItem
import com.tnkfactory.ad.off.data.isInstallComplete
import com.tnkfactory.ad.rwd.TnkCore
import com.tnkfactory.ad.style.ITnkOffAdItem
import droom.daro.adapter.adlist.TnkOffAdItemAdapter
import androidx.lifecycle.LifecycleOwner

/**
 * 최고 인기 오퍼월
 * 5개로 고정
 */
class TnkEmbedAdList(val tnkContext: TnkContext) : LinearLayout(tnkContext.activity), LifecycleOwner {
    /**
     * Created on first access, which happens in init; the getter below always returns this one
     * registry, and getLifecycle exposes it.
     */
    private val lifecycleRegistryHolder = lazy { LifecycleRegistry(this) }
    private val lifecycleRegistry: LifecycleRegistry get() = lifecycleRegistryHolder.value

    lateinit var root: ViewGroup
    lateinit var recyclerview: RecyclerView
    val adapter = TnkOffAdItemAdapter()

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    init {
        root = LayoutInflater.from(tnkContext.activity).inflate(
            R.layout.com_tnk_offerwall_ad_popular_list,
            this,
            false
        ) as ViewGroup

        addView(root)
        recyclerview = root.findViewById(R.id.com_tnk_off_rv_popular_list)

        lifecycleRegistry.j(Lifecycle.State.INITIALIZED)

        // Only one of these listeners is added. If the view is not yet attached, it resumes on each
        // attach and goes back to created on detach, or to destroyed when the activity is going
        // away. If it is already attached, the second block instead waits for the first detach.
        if (isAttachedToWindow()) {
            lifecycleRegistry.j(Lifecycle.State.RESUMED)
        } else {
            addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    lifecycleRegistry.j(Lifecycle.State.RESUMED)
                }
                override fun onViewDetachedFromWindow(v: View) {
                    // When the activity is finishing or being recreated for a configuration
                    // change, the listener removes itself after passing DESTROYED, so no later
                    // attach passes RESUMED again.
                    if (tnkContext.activity.isFinishing || tnkContext.activity.isChangingConfigurations) {
                        removeOnAttachStateChangeListener(this)
                        lifecycleRegistry.j(Lifecycle.State.DESTROYED)
                    } else {
                        lifecycleRegistry.j(Lifecycle.State.CREATED)
                    }
                }
            })
        }

        // The attach check is repeated with the branches swapped: a detached view has j receive
        // CREATED right after INITIALIZED, while an attached one got RESUMED above and gets
        // CREATED only on its first detach.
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

        // A placeholder with one span; every updateItem call installs a fresh GridLayoutManager
        // sized to the ad count.
        recyclerview.layoutManager = GridLayoutManager(tnkContext.activity, 1, GridLayoutManager.HORIZONTAL, false)
        recyclerview.adapter = adapter

        updateItem()

        // The view passes itself as owner, which is why it implements LifecycleOwner; false values
        // are ignored.
        TnkCore.offRepository.dataChanged.observe(this) { dataChanged ->
            if (dataChanged) {
                updateItem()
            }
        }
    }


    /**
     * Ads with adType 4 take layout type 10 and every other ad takes 0; the layout info's
     * viewClass decides which ITnkOffAdItem is built.
     */
    fun getBasicAdItem(adItem: AdListVo): ITnkOffAdItem {
        val type = if (adItem.adType == 4) 10 else 0
        val layoutInfo = TnkAdConfig.getLayoutInfo(type)
        return ITnkOffAdItem.newInstance(tnkContext, layoutInfo.viewClass, adItem)
    }

    /**
     * Keeps the ads that pass isCorrectItem, then puts install-complete ones first: false sorts
     * before true, so comparing o2 before o1 reverses that. sortedWith is stable, so each group
     * keeps the repository order.
     */
    fun getPopular(): List<AdListVo> =
            TnkCore.offRepository.adList
                .asSequence()
                .filter { it.isCorrectItem(tnkContext.activity) }
                .sortedWith(Comparator { o1: AdListVo, o2: AdListVo ->
                    compareValues(
                        o2.isInstallComplete(tnkContext.activity),
                        o1.isInstallComplete(tnkContext.activity)
                    )
                })
                .toList()


    fun updateItem() {
        try {
            var popular = getPopular()

            // In a horizontal grid the span count is the number of rows, so the ads stack in one
            // column: 8 ads give 5 rows holding the first 5, while 3 ads give 3 rows.
            if (popular.size > 5) {
                recyclerview.layoutManager = GridLayoutManager(tnkContext.activity, 5, GridLayoutManager.HORIZONTAL, false)
                popular = popular.subList(0, 5)
            } else {
                // With no ads the span count is kept at 1, since GridLayoutManager rejects 0,
                // and the adapter is cleared below.
                recyclerview.layoutManager = GridLayoutManager(tnkContext.activity, maxOf(popular.size, 1), GridLayoutManager.HORIZONTAL, false)
            }

            val popularItems = popular.map {
                getBasicAdItem(it)
            }

            if (popularItems.isNotEmpty()) {
                // Only the first item gets TnkDirection.BOTTOM, and it is set before the list
                // reaches the adapter.
                popularItems.first().direction = TnkDirection.BOTTOM
            }

            adapter.update(popularItems)
        } catch (e: Exception) {
        }
    }
}
