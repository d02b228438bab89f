package com.kakao.adfit.ads.popup

import android.content.Context
import com.kakao.adfit.http.CallbackFactory
import com.kakao.adfit.http.EventsFactory
import com.kakao.adfit.http.TrackerHub
import org.json.JSONObject
import java.time.LocalDate

/** A loaded popup ad: its content and trackers from the ad server, and the "not today" choice of its ad unit. */
class AdFitPopupAdImpl(private val context: Context, val adUnitId: String, ad: JSONObject) : AdFitPopupAd() {
    val title: String = ad.optString("title")
    val body: String = ad.optString("body")
    val landingUrl: String = ad.optString("landingUrl")
    val imageUrl: String = ad.optString("imageUrl")
    val trackers = TrackerHub(context, EventsFactory.fromJson(ad), CallbackFactory.LOG)
    val position: PopupPosition =
        PopupPosition.entries.firstOrNull { it.name.equals(ad.optString("position"), true) } ?: PopupPosition.defaultPosition()

    /** No more popups of this ad unit until tomorrow. */
    fun markDismissedToday() {
        prefs(context).edit().putString(adUnitId, LocalDate.now().toString()).apply()
    }

    companion object {
        private fun prefs(context: Context) = context.getSharedPreferences("com.kakao.adfit.popup", Context.MODE_PRIVATE)

        fun isDismissedToday(context: Context, adUnitId: String) =
            prefs(context).getString(adUnitId, null) == LocalDate.now().toString()
    }
}
