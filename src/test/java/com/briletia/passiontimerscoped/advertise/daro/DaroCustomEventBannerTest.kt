/*
 * Tests load a Google Mobile Ads AdView whose unit is mapped through AdInventory to the custom
 * event, with the RTB unit as its parameter, and record each AdListener callback as a word in the
 * events list inherited from RtbAdServerFixture. Each test first puts a bid, or nothing, on the
 * fixture's server. It then loads the view and reads back the single bid request the server saw,
 * to check the requested unit and banner size. Finally it checks the server's tracker calls
 * against the callbacks GMA delivered.
 */
package com.briletia.passiontimerscoped.advertise.daro

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.stub.AdInventory
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import droom.daro.ad.DaroSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The RTB network's banner as Google Mobile Ads reaches it: a banner unit's waterfall names the
 * custom event droom.daro.a.bid.DaroCustomEvent; its banner loader asks the ad server stand-in for
 * a bid of the ad view's size, renders the markup into the view GMA shows and tracks it, and GMA's
 * AdListener hears of it.
 */
@RunWith(RobolectricTestRunner::class)
class DaroCustomEventBannerTest : RtbAdServerFixture() {
    /** Puts a GMA banner view of the unit on screen and loads it; its waterfall names the custom event. */
    private fun load(gmaUnit: String, rtbUnit: String, size: AdSize): AdView {
        // The RTB SDK gets its app key before the load reaches the custom event, and the waterfall
        // entry is set per test so each GMA unit maps to one RTB unit.
        DaroSdk.init("rtb-app-key")
        AdInventory.setCustomEvent(gmaUnit, "droom.daro.a.bid.DaroCustomEvent", rtbUnit)
        val adView = AdView(activity)
        adView.adUnitId = gmaUnit
        adView.setAdSize(size)
        // Each callback appends a fixed word to events, so a test can compare the exact sequence,
        // e.g. loaded, impression, opened, clicked.
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() { events += "loaded" }
            override fun onAdFailedToLoad(error: LoadAdError) { events += "failed ${error.message}" }
            override fun onAdImpression() { events += "impression" }
            override fun onAdClicked() { events += "clicked" }
            override fun onAdOpened() { events += "opened" }
        }
        // The view is attached to the activity before loading, so the banner is on screen when the
        // creative arrives.
        activity.setContentView(adView)
        adView.loadAd(AdRequest.Builder().build())
        return adView
    }

    /**
     * Parses the one bid request the server received (single() fails the test on zero or several)
     * and returns its first imp, which carries adUnitId and the banner's w and h.
     */
    private fun requestedBanner(): JsonObject = JsonParser.parseString(server.requests.single()).asJsonObject
        .getAsJsonArray("imp")[0].asJsonObject

    @Test
    fun bannerBidIsRenderedIntoTheGmaViewAndTracked() {
        // A 320 by 50 HTML bid at price 1.5 for the RTB unit; AdSize.BANNER asks for the same 320
        // by 50, which the imp's banner fields confirm below.
        server.putAd("rtb-banner", "<html><body>Study banner</body></html>", 1.5, 320, 50, "DaroNetwork")
        val adView = load("ca-app-pub-rtb-banner", "rtb-banner", AdSize.BANNER)
        until { "impression" in events }
        val imp = requestedBanner()
        assertEquals("rtb-banner", imp["adUnitId"].asString)
        assertEquals(320, imp.getAsJsonObject("banner")["w"].asInt)
        assertEquals(50, imp.getAsJsonObject("banner")["h"].asInt)

        // The creative is searched for in the AdView's subtree; the markup reaches it through
        // loadDataWithBaseURL, which the Robolectric shadow records.
        val creative = findWebView(adView)!!
        assertTrue(shadowOf(creative).lastLoadDataWithBaseURL.data.contains("Study banner"))
        // The click adds a click tracker call and GMA's opened and clicked callbacks; together
        // with the impression and burl calls that makes the three tracker calls waited for.
        creative.performClick()
        until { server.trackerCalls.size >= 3 && "clicked" in events }

        assertEquals(listOf("loaded", "impression", "opened", "clicked"), events)
        // Tracker calls can arrive in any order, so they are sorted: the click path sorts before
        // the impression path, and both /api paths before /burl.
        val calls = server.trackerCalls.sorted()
        assertTrue(calls[0], calls[0].startsWith("/api/v1/advertisements/click?") && calls[0].contains("bidId=bid-1"))
        assertTrue(calls[1], calls[1].startsWith("/api/v1/advertisements/impression?") && calls[1].contains("adFormat=banner"))
        assertEquals("/burl?bid=bid-1", calls[2])
    }

    @Test
    fun mediumRectangleWithNoFillFailsTheGmaLoad() {
        // No ad is put on the server for rtb-mrec-none, so the bid gets no fill; the request still
        // carries MEDIUM_RECTANGLE's 300 by 250.
        load("ca-app-pub-rtb-mrec", "rtb-mrec-none", AdSize.MEDIUM_RECTANGLE)
        until { events.isNotEmpty() }
        val banner = requestedBanner().getAsJsonObject("banner")
        assertEquals(300 to 250, banner["w"].asInt to banner["h"].asInt)
        assertEquals(listOf("failed DaroAdError: NO_FILL"), events)
    }

    @Test
    fun markupABannerCannotShowFailsTheLoadAndIsReportedAsARenderFailure() {
        // The markup is native JSON rather than HTML, so a banner cannot show it: the load fails
        // with INVALID_MARKUP, and the only tracker call is a render_failure event for the unit.
        server.putAd("rtb-banner-native", "{\"native\":{\"assets\":[]}}", 1.0, 320, 50, "DaroNetwork")
        load("ca-app-pub-rtb-banner-native", "rtb-banner-native", AdSize.BANNER)
        until { events.isNotEmpty() && server.trackerCalls.isNotEmpty() }
        assertEquals(listOf("failed DaroAdError: INVALID_MARKUP"), events)
        val event = server.trackerCalls.single()
        assertTrue(event, event.contains("eventName=render_failure") && event.contains("adUnitId=rtb-banner-native"))
    }

    /**
     * Depth-first search that returns the first WebView in the view or its descendants, or null
     * when there is none.
     */
    private fun findWebView(view: View): WebView? {
        if (view is WebView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findWebView(view.getChildAt(i))?.let { return it }
        return null
    }
}
