/*
 * Shows a placement's ads as a LinearLayout that is also its own LifecycleOwner, so it can be
 * handed to LifecycleScopeUtil.getLifecycleScope for the coroutines it launches. loadAdList
 * records the placement id and launches AdListLoader on the IO dispatcher. showAdList wraps adList
 * into ITnkOffAdItem views, builds a PlacementViewLayout chosen from layoutConfig, and hides
 * itself when nothing is shown. update drops removed ads and refreshes that layout. Clicks reach
 * tnkContext's event handler through onItemClick, and the handler's own click callback launches
 * PlacementClickNotifier.
 */
package com.tnkfactory.ad.basic

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry

import com.tnkfactory.ad.PlacementEventListener
import com.tnkfactory.ad.TnkAdConfig
import com.tnkfactory.ad.TnkAdLayoutConfig
import com.tnkfactory.ad.TnkContext
import com.tnkfactory.ad.TnkError
import com.tnkfactory.ad.TnkPlacementAdItem
import com.tnkfactory.ad.off.AdEventHandler
import com.tnkfactory.ad.off.AdEventListener
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.data.PlacementPubInfo
import com.tnkfactory.ad.off.data.getCampaignName
import com.tnkfactory.ad.off.data.getDcRate
import com.tnkfactory.ad.off.data.isRemoved
import com.tnkfactory.ad.rwd.data.constants.ErrorCodes
import com.tnkfactory.ad.style.ITnkOffAdItem
import com.tnkfactory.ad.task.AdListLoader
import com.tnkfactory.ad.task.PlacementClickNotifier

import droom.daro.adapter.coroutines.CoroutineBuilders
import droom.daro.adapter.coroutines.CoroutineDispatchers
import androidx.lifecycle.LifecycleOwner
import droom.daro.adapter.lifecycle.LifecycleScopeUtil

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AdPlacementView(private val activity: Activity) : LinearLayout(activity), LifecycleOwner {

    private val lifecycleRegistry by lazy { createLifecycleRegistry() }
    private fun createLifecycleRegistry() = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * TnkContext
     */
    val tnkContext by lazy { createTnkContext() }
    /**
     * tnkContext is read in init, so constructing this view with an Activity that is not a
     * FragmentActivity throws ClassCastException right away.
     */
    private fun createTnkContext() = TnkContext(activity as FragmentActivity)

    /**
     * Only the lazy delegates declared above are safe to touch here; properties declared below
     * this block are assigned after it runs.
     */
    init {
        lifecycleRegistry.j(Lifecycle.State.INITIALIZED)
        // Inside a constructor the view is usually not yet attached, so the listener branch is the
        // common path; it removes itself so the RESUMED step happens once.
        if (isAttachedToWindow) {
            lifecycleRegistry.j(Lifecycle.State.RESUMED)
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    removeOnAttachStateChangeListener(this)
                    lifecycleRegistry.j(Lifecycle.State.RESUMED)
                }
                override fun onViewDetachedFromWindow(view: View) {}
            })
        }
        // An unattached view sits at CREATED now; the view moves to DESTROYED when it is detached
        // as its activity goes away.
        if (!isAttachedToWindow) {
            lifecycleRegistry.j(Lifecycle.State.CREATED)
        }
        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {}
            override fun onViewDetachedFromWindow(view: View) {
                // A plain detach, such as being removed from a parent while the activity lives on,
                // keeps this listener and does not reach DESTROYED.
                if (activity.isFinishing || activity.isChangingConfigurations) {
                    removeOnAttachStateChangeListener(this)
                    lifecycleRegistry.j(Lifecycle.State.DESTROYED)
                }
            }
        })

        // Runs PlacementClickNotifier on the main dispatcher in this view's lifecycle scope with
        // the clicked adid and appName.
        tnkContext.eventHandler.setOnAdEventListener(object : AdEventHandler.OnAdEventListener {
            override fun onClick(adid: String, appName: String) {
                // 클릭 리스너 호출을 위해 클릭을 보낸다.
                CoroutineBuilders.launch(
                    LifecycleScopeUtil.getLifecycleScope(this@AdPlacementView),
                    CoroutineDispatchers.main(),
                    null,
                    PlacementClickNotifier(this@AdPlacementView, adid, appName, null))
            }
        })
    }

    /**
     * Only wraps _placementId; loadAdList also writes that field directly.
     */
    var placementId: String?
        get() = _placementId
        set(value) {
            _placementId = value
        }
    private var _placementId = null as String?

    var pubInfo = null as PlacementPubInfo?

    // Placement 뷰 레이아웃
    var placementViewLayout = null as PlacementViewLayout?

    // Placement 광고 클릭 리스너
    var placementEventListener = null as PlacementEventListener?

    // 페이지 당 열의 개수
    var pageRowCount = 0
        set(value) {
            // Forwards to an existing layout; initView copies the current value into any layout it
            // creates, so a value set before or after showAdList is applied either way.
            field = value
            placementViewLayout?.apply {
                setPageRowCount(value)
            }
        }

    // 한 줄에 노출할 컬럼 수
    var spanCount = 1
        set(value) {
            field = value
            placementViewLayout?.apply {
                setSpanCount(value)
            }
        }

    // 구좌별 레이아웃 및 뷰 클래스 등의 설정정보
    var layoutConfig: TnkAdLayoutConfig = TnkAdConfig.getLayoutConfig()

    // 로드한 광고 목록
    private val _adList = arrayListOf<AdListVo>()
    /**
     * Refers to the same list object as _adList, so a change through either is seen by
     * onItemClick, showAdList and getPlacementAdList.
     */
    val adList = _adList
    /**
     * Rebuilt from adList by showAdList and pruned in place by update; its size is what both
     * return.
     */
    val adListViewItem = arrayListOf<ITnkOffAdItem>()

    /**
     * Ad List를 json 형태로 리턴
     */
    val adListJson: String
        get() {
            // Any exception while building the array is printed, and the getter returns an empty
            // array string instead; two loaded ads give an array of two objects with the fifteen
            // keys below.
            try {
                val jArr = JSONArray()

                val placementAdList = getPlacementAdList()
                placementAdList.forEach { adItem ->
                    val jObj = JSONObject()
                    jObj.apply {
                        put("app_id", adItem.app_id)
                        put("app_nm", adItem.app_nm)
                        put("img_url", adItem.img_url)
                        put("icon_url", adItem.icon_url)
                        put("pnt_amt", adItem.pnt_amt)
                        put("org_amt", adItem.org_amt)
                        put("pnt_unit", adItem.pnt_unit)
                        put("prd_price", adItem.prd_price)
                        put("org_prd_price", adItem.org_prd_price)
                        put("sale_dc_rate", adItem.sale_dc_rate)
                        put("multi_yn", adItem.multi_yn)
                        put("cmpn_type", adItem.cmpn_type)
                        put("cmpn_type_name", adItem.cmpn_type_name)
                        put("actn_desc", adItem.actn_desc)
                        put("like_yn", adItem.like_yn)

                    }
                    jArr.put(jObj)
                }

                return jArr.toString()

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return JSONArray().toString()
        }

    /**
     * Basic 형 TnkOffAdItem 구현
     */
    fun getBasicAdItem(adItem: AdListVo): ITnkOffAdItem {
        try {
            // Uses the layout registered for the current placement id, otherwise the first
            // non-null layout in the map. firstNotNullOf throws when there is none, and that is
            // caught so the item falls back to TnkAdListItemNormal.
            var layout = layoutConfig.placementAdConfig.placementLayout[_placementId]
            if (layout == null) {
                layout = layoutConfig.placementAdConfig.placementLayout.firstNotNullOf { it.value }
            }
            return ITnkOffAdItem.newInstance(tnkContext, layout!!.viewClass, adItem)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ITnkOffAdItem.newInstance(tnkContext, TnkAdListItemNormal::class, adItem)
    }

    /**
     * 로드한 Placement 광고 목록을 리턴
     */
    fun getPlacementAdList(): ArrayList<TnkPlacementAdItem> {
        // Builds a fresh list on each call, in adList order, so callers can change it without
        // affecting the loaded ads.
        val placementAdList = arrayListOf<TnkPlacementAdItem>()
        adList.forEach { adItem ->
            val placementAd = TnkPlacementAdItem(
                adItem.appId,
                adItem.title,
                adItem.imgUrl,
                adItem.iconUrl,
                adItem.pointAmount,
                adItem.org_pnt_amt,
                adItem.pointUnit,
                adItem.pnt_txt,
                adItem.prd_price,
                adItem.org_price,
                adItem.getDcRate(),
                adItem.multiYn,
                adItem.campaignType,
                adItem.getCampaignName(),
                adItem.like_yn,
                adItem.actn_desc
            )
            placementAdList.add(placementAd)
        }
        return placementAdList
    }

    /**
     * Placement Publisher 정보를 리턴
     */
    fun getPlacementPubInfo(): PlacementPubInfo? {
        return pubInfo
    }

    @Throws(JSONException::class)
    fun getPubInfoJson(): String? {
        val jObj = JSONObject()
        // The return inside apply exits the whole function, so null is returned only when pubInfo
        // is null.
        pubInfo?.apply {
            jObj.run {
                put("ad_type", ad_type)
                put("title", title)
                put("more_lbl", more_lbl)
                put("cust_data", cust_data)
                put("ctype_surl", ctype_surl)
                put("pnt_unit", pnt_unit)
                put("plcmt_id", plcmt_id)
            }
            return jObj.toString()
        }
        return null
    }

    /**
     * 설정에 따라 가져와 처리할 뷰 타입을 결정한다.
     */
    fun initView(placementId: String): PlacementViewLayout {
        try {
            // Same lookup order as getBasicAdItem: the placement's own entry first, then the first
            // non-null entry.
            var layout = layoutConfig.placementAdConfig.placementLayout[placementId]
                ?: layoutConfig.placementAdConfig.placementLayout.firstNotNullOf { it.value }

            val layoutClass = layout!!.viewLayout.java
            // The chosen class needs a public constructor taking exactly an Activity; if it lacks
            // one, or the cast fails, the catch falls through to the feed layout below.
            val constructor = layoutClass.getConstructor(Activity::class.java)
            val layoutViewObj = constructor.newInstance(activity) as PlacementViewLayout
            layoutViewObj.setPubInfo(pubInfo)
            layoutViewObj.setPlacementEventListener(placementEventListener)
            layoutViewObj.setSpanCount(spanCount)
            layoutViewObj.setPageRowCount(pageRowCount)

            // Does not set placementViewLayout; showAdList stores the returned layout.
            return layoutViewObj

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 레이아웃 생성에 실패하면 기본 피드 레이아웃을 사용한다.
        val layoutViewObj = PlacementFeedViewLayout(activity)
        layoutViewObj.setPubInfo(pubInfo)
        layoutViewObj.setPlacementEventListener(placementEventListener)
        layoutViewObj.setSpanCount(spanCount)
        layoutViewObj.setPageRowCount(pageRowCount)

        return layoutViewObj
    }

    /**
     * 연동 코드에 정의된 placementId를 확인하여 광고를 load
     */
    fun loadAdList(placementId: String) {
        // Set before launching because showAdList relies on _placementId being non-null.
        _placementId = placementId
        CoroutineBuilders.launch(LifecycleScopeUtil.getLifecycleScope(this), CoroutineDispatchers.io(), null,
            AdListLoader(this, placementId, null))
    }

    /**
     * app_id와 일치하는 광고를 조회하고 이벤트 핸들러에게 클릭이벤트를 알린다.
     */
    fun onItemClick(appId: Long, onResult: (isSuccess: Boolean, message: String?) -> Unit) {
        // Matches the first ad with this appId; when there is none, the callback gets false and
        // the message for code 1003 without contacting the event handler.
        var adItem = _adList.firstOrNull { it.appId == appId }
        if (adItem == null) {
            Log.d("TNK_AD", "onItemClick : 목록에 없는 광고이다. app_id = $appId")
            onResult.invoke(false, ErrorCodes.getErrorMessage(1003))
            return
        }

        tnkContext.eventHandler.onItemSelected(adItem, object : AdEventListener {
            // The reload flag is ignored; the caller only learns success.
            override fun onComplete(adItem: AdListVo, reload: Boolean) {
                onResult.invoke(true, "success")
            }

            override fun onError(result: TnkError) {
                onResult.invoke(false, result.message)
            }
        })
    }

    /**
     * Only adListViewItem is pruned; _adList keeps removed ads, so adListJson and
     * getPlacementAdList still report them. With five items of which two are removed, three are
     * passed to the layout, the view stays visible and 3 is returned.
     */
    fun update(): Int {
        var removed = adListViewItem.filter { findAd ->
            findAd.getAdItem().isRemoved()
        }
        // 제거된 광고를 목록에서 뺀다.
        adListViewItem.removeAll(removed)

        if (adListViewItem.size > 0) {
            placementViewLayout?.update(adListViewItem)
            setVisibility(View.VISIBLE)
        } else {
            setVisibility(View.GONE)
        }

        return adListViewItem.size
    }

    fun showAdList(): Int {
        try {
            adListViewItem.clear()
            adListViewItem.addAll(adList.map { getBasicAdItem(it) })

            // A null _placementId throws here before any layout is built; the catch then hides the
            // view and returns 0.
            initView(_placementId!!).apply {
                // Inside apply this call resolves to the layout's own initView, since the outer
                // initView takes a String; the layout is wired to this view before update fills
                // it.
                initView(this@AdPlacementView)
                update(adListViewItem)

                // Every call builds a new layout and replaces the previous reference held here.
                placementViewLayout = this
                if (adListViewItem.size < 1) {
                    // 광고 수가 1개도 없으면 숨김처리
                    this@AdPlacementView.setVisibility(View.GONE)
                } else {
                    this@AdPlacementView.setVisibility(View.VISIBLE)
                }
            }
            return adListViewItem.size

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 에러시 뷰에서 숨김처리
        setVisibility(View.GONE)
        return 0
    }
}
