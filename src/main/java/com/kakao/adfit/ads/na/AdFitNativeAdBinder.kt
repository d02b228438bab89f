package com.kakao.adfit.ads.na

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.briletia.passiontimerscoped.R
import org.json.JSONObject

/** One loaded native ad: puts its content into a layout's views, and takes it out again. */
class AdFitNativeAdBinder internal constructor(private val ad: JSONObject, private val request: AdFitNativeAdRequest) {
    private var bound: AdFitNativeAdLayout? = null
    private var infoIcon: View? = null

    fun bind(template: AdFitBizBoardAdTemplateLayout) = bind(template.nativeAdLayout)

    fun bind(layout: AdFitNativeAdLayout) {
        unbind()
        bound = layout
        layout.titleView?.text = ad.optString("title")
        layout.bodyView?.text = ad.optString("body")
        layout.profileNameView?.text = ad.optString("profileName")
        layout.callToActionButton?.text = ad.optString("callToAction")
        layout.mediaView?.setImageResource(R.drawable.adfit_media_placeholder)
        layout.profileIconView?.setImageResource(R.drawable.adfit_profile_placeholder)
        val open = View.OnClickListener { v -> openLanding(v) }
        layout.callToActionButton?.setOnClickListener(open)
        if (layout.containerViewClickable) layout.containerView.setOnClickListener(open)
        infoIcon = TextView(layout.containerView.context).apply { setText(R.string.adfit_ad_info) }.also {
            layout.containerView.addView(it, FrameLayout.LayoutParams(-2, -2, request.adInfoIconPosition.gravity))
        }
    }

    fun unbind() {
        val layout = bound ?: return
        bound = null
        layout.callToActionButton?.setOnClickListener(null)
        layout.containerView.setOnClickListener(null)
        layout.containerView.isClickable = false
        layout.containerView.removeView(infoIcon)
        infoIcon = null
    }

    private fun openLanding(v: View) {
        try {
            v.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ad.optString("landingUrl"))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (_: Exception) {
        }
    }
}
