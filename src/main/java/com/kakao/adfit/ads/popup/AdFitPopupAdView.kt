/*
 * Builds the popup's view tree for one AdFitPopupAdImpl and routes its events to an
 * AdFitPopupAdViewListener. bind clears the old content and builds a white card. The card holds
 * the ad's image and texts inside an AdFitNativeAdView, so a ViewabilityTracker can follow its
 * exposure, and then the two close buttons. A tap on the ad publishes the click and tells the
 * listener. It then opens the landing URL unless the listener intercepts it. The buttons and
 * handleCancel send only action ids.
 */
package com.kakao.adfit.ads.popup

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.briletia.passiontimerscoped.R
import com.kakao.adfit.ads.na.AdFitNativeAdView
import com.kakao.adfit.http.TrackingEvent
import com.kakao.adfit.view.AdFitSdkInitializer
import com.kakao.adfit.view.ViewabilityTracker

/**
 * The popup's content: a card with the ad (a tap opens its landing page) and its close buttons. The
 * ad reports its impression once it is seen, and its click once tapped, to the trackers it names.
 */
class AdFitPopupAdView(context: Context) : FrameLayout(context) {
    interface AdFitPopupAdViewListener {
        fun onAdClicked(v: View)
        fun shouldOpenExternal(id: String, url: String): Boolean
        fun shouldInterceptUrl(url: String): Boolean
        fun onAction(id: String, action: String)
    }

    private var listener: AdFitPopupAdViewListener? = null

    fun bind(ad: AdFitPopupAdImpl, listener: AdFitPopupAdViewListener) {
        this.listener = listener
        // Rebinding replaces the whole card rather than adding a second one.
        removeAllViews()
        val card = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            // setPadding takes pixels, so the padding's on-screen size varies with screen density.
            setPadding(32, 32, 32, 32)
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(ImageView(context).apply {
                id = R.id.adfitPopupImage
                setImageBitmap(AdFitSdkInitializer.Holder.initialize(context).images.getBitmap(ad.imageUrl))
            })
            addView(TextView(context).apply { id = R.id.adfitPopupTitle; text = ad.title; setTextColor(Color.BLACK) })
            addView(TextView(context).apply { text = ad.body; setTextColor(Color.DKGRAY) })
            setOnClickListener { v ->
                ad.trackers.clicks.publish { TrackingEvent.RewriteRule.create(v, ad.trackers) }
                listener.onAdClicked(v)
                // When the listener intercepts the URL, the view opens nothing itself.
                if (!listener.shouldInterceptUrl(ad.landingUrl)) open(ad.landingUrl)
            }
        }
        val buttons = LinearLayout(context).apply {
            addView(button(R.string.adfit_popup_dismiss_today, "dismiss_today_click"))
            addView(button(R.string.adfit_popup_close, "close_click"))
        }
        val adView = AdFitNativeAdView(context).apply { addView(content) }
        card.addView(adView)
        ViewabilityTracker("AdFitPopupAd", adView, adView.visibilityState, ad.trackers, null)
        card.addView(buttons)
        // CENTER centres the card; any other position puts it at the bottom.
        val gravity = if (ad.position == PopupPosition.CENTER) Gravity.CENTER else Gravity.BOTTOM
        addView(card, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity))
    }

    /** The dialog was cancelled (a touch outside). */
    fun handleCancel() {
        listener?.onAction("cancel_click", "#cancel")
    }

    private fun button(text: Int, actionId: String) = Button(context).apply {
        setText(text)
        // Reads the field at tap time, so it reaches whichever listener the latest bind set; the
        // action string is empty.
        setOnClickListener { listener?.onAction(actionId, "") }
    }

    private fun open(url: String) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer. An error, such
            // as no app handling the URL, is swallowed.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (_: Exception) {
        }
    }
}
