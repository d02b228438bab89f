/*
 * Binds one native ad's JSON fields into an AdFitNativeAdLayout and can unbind them again. bind
 * first calls unbind, so the binder is tied to at most one layout at a time. It then fills the
 * texts and images and hooks one shared click listener, which publishes the click to the ad's
 * trackers before it opens the landing URL. Last, it adds the info icon to the container and
 * starts a ViewabilityTracker on it. unbind undoes each of these steps, using the fields that
 * remember what bind added.
 */
package com.kakao.adfit.ads.na

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.briletia.passiontimerscoped.R
import com.kakao.adfit.http.CallbackFactory
import com.kakao.adfit.http.EventsFactory
import com.kakao.adfit.http.TrackerHub
import com.kakao.adfit.http.TrackingEvent
import com.kakao.adfit.view.AdFitSdkInitializer
import com.kakao.adfit.view.ViewabilityTracker
import org.json.JSONObject

/**
 * One loaded native ad: puts its content and images into a layout's views, and takes it out again.
 * Its impression is reported once it is seen, and its click once tapped, to the trackers it names.
 */
class AdFitNativeAdBinder internal constructor(context: Context, private val ad: JSONObject, private val request: AdFitNativeAdRequest) {
    private val images = AdFitSdkInitializer.Holder.initialize(context).images
    private val trackers = TrackerHub(context, EventsFactory.fromJson(ad), CallbackFactory.LOG)
    private var bound: AdFitNativeAdLayout? = null
    private var infoIcon: View? = null
    private var viewability: ViewabilityTracker? = null

    fun bind(template: AdFitBizBoardAdTemplateLayout) = bind(template.nativeAdLayout)

    fun bind(layout: AdFitNativeAdLayout) {
        // Releases any earlier layout first, so binding twice leaves no stale listeners, icon or
        // tracker behind.
        unbind()
        bound = layout
        // optString gives an empty string for a missing key, so an absent field blanks the view
        // rather than keeping old text.
        layout.titleView?.text = ad.optString("title")
        layout.bodyView?.text = ad.optString("body")
        layout.profileNameView?.text = ad.optString("profileName")
        layout.callToActionButton?.text = ad.optString("callToAction")
        layout.mediaView?.setImageBitmap(images.getBitmap(ad.optString("imageUrl")))
        layout.profileIconView?.setImageBitmap(images.getBitmap(ad.optString("profileIconUrl")))
        val open = View.OnClickListener { v ->
            trackers.clicks.publish { TrackingEvent.RewriteRule.create(v, trackers) }
            openLanding(v)
        }
        layout.callToActionButton?.setOnClickListener(open)
        // Without containerViewClickable, only the call-to-action button gets the binder's click
        // listener.
        if (layout.containerViewClickable) layout.containerView.setOnClickListener(open)
        infoIcon = TextView(layout.containerView.context).apply { setText(R.string.adfit_ad_info) }.also {
            // -2 is WRAP_CONTENT, and the request's position supplies the corner gravity.
            layout.containerView.addView(it, FrameLayout.LayoutParams(-2, -2, request.adInfoIconPosition.gravity))
        }
        viewability = ViewabilityTracker("AdFitNativeAd", layout.containerView, layout.containerView.visibilityState, trackers, null)
    }

    fun unbind() {
        val layout = bound ?: return
        bound = null
        layout.callToActionButton?.setOnClickListener(null)
        layout.containerView.setOnClickListener(null)
        // Clearing the listener does not reset the clickable flag that setOnClickListener turned
        // on, so it is cleared here.
        layout.containerView.isClickable = false
        layout.containerView.removeView(infoIcon)
        infoIcon = null
        viewability?.dispose()
        viewability = null
    }

    private fun openLanding(v: View) {
        try {
            v.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ad.optString("landingUrl"))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (_: Exception) {
        }
    }
}
