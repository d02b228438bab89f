/*
 * Tests build AppLovin MAX interstitial, rewarded, banner and native units whose waterfall is set
 * through MaxInventory to name the adapter class with the RTB app key and unit. They load and show
 * these units and compare the words a shared listener appends to events. One listener object
 * implements both MaxRewardedAdListener and MaxAdViewAdListener, so the same recording serves the
 * full-screen ads and the banner view. Each test puts its bid on the fixture's server before
 * loadAd, then checks the bid request and the tracker calls the server received. The native test
 * uses its own listener plus a revenue listener.
 */
package com.briletia.passiontimerscoped.advertise.daro

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.applovin.stub.MaxInventory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The RTB network as AppLovin MAX reaches it: a unit's waterfall names the custom network
 * droom.daro.m.bid.DaroMediationAdapter, which the MAX stand-in creates by that name and starts with
 * the network's app id; its loaders ask the ad server stand-in for a bid, render and track it, and
 * answer through MAX's adapter callbacks, which reach the app's MAX listener.
 */
@RunWith(RobolectricTestRunner::class)
class DaroMediationAdapterTest : RtbAdServerFixture() {
    /**
     * Each callback appends a word; load failures add MAX's code and message, e.g. load failed 204
     * No Fill, and rewards add amount and label.
     */
    private val listener = object : MaxRewardedAdListener, MaxAdViewAdListener {
        override fun onAdLoaded(ad: MaxAd) { events += "loaded" }
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) { events += "load failed ${error.code} ${error.message}" }
        override fun onAdDisplayed(ad: MaxAd) { events += "displayed" }
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) { events += "display failed ${error.message}" }
        override fun onAdClicked(ad: MaxAd) { events += "clicked" }
        override fun onAdHidden(ad: MaxAd) { events += "hidden" }
        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) { events += "reward ${reward.amount} ${reward.label}" }
        override fun onAdExpanded(ad: MaxAd) { events += "expanded" }
        override fun onAdCollapsed(ad: MaxAd) { events += "collapsed" }
    }

    /** Names the adapter in the MAX unit's waterfall, with the RTB unit as its placement id. */
    private fun waterfall(maxUnit: String, rtbUnit: String) =
        MaxInventory.setCustomNetwork(maxUnit, "droom.daro.m.bid.DaroMediationAdapter", "rtb-app-key", rtbUnit)

    @Test
    fun interstitialLoadsRendersAndTracksTheBidThroughTheAdapter() {
        // A 320 by 480 HTML bid at price 2.5 for the RTB unit behind the MAX interstitial.
        server.putAd("rtb-max-inter", "<html><body>Study ad</body></html>", 2.5, 320, 480, "DaroNetwork")
        waterfall("max-rtb-inter", "rtb-max-inter")
        val ad = MaxInterstitialAd("max-rtb-inter", activity)
        ad.setListener(listener)
        // The load reaches the adapter by its class name, and the adapter sends one bid request
        // naming the RTB unit.
        ad.loadAd()
        until { events.isNotEmpty() }
        assertEquals(listOf("loaded"), events)
        assertEquals("rtb-max-inter", com.google.gson.JsonParser.parseString(server.requests.single())
            .asJsonObject.getAsJsonArray("imp")[0].asJsonObject["adUnitId"].asString)

        // Showing opens a dialog holding the WebView creative; idling the main looper lets it
        // appear before ShadowDialog is read.
        ad.showAd(activity)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        findWebView(dialog.window!!.decorView)!!.performClick()
        // Waits for the click, impression and burl tracker calls before dismissing, so hidden
        // comes last in events.
        until { server.trackerCalls.size >= 3 }
        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("loaded", "displayed", "clicked", "hidden"), events)
        // Sorted so arrival order does not matter: click sorts before impression, and both /api
        // paths before /burl.
        val calls = server.trackerCalls.sorted()
        assertTrue(calls[0], calls[0].startsWith("/api/v1/advertisements/click?") && calls[0].contains("bidId=bid-1"))
        assertTrue(calls[1], calls[1].startsWith("/api/v1/advertisements/impression?") && calls[1].contains("bidId=bid-1"))
        assertEquals("/burl?bid=bid-1", calls[2])
    }

    @Test
    fun rewardedAdGrantsTheUnitsRewardBeforeItIsHidden() {
        val vast = "<VAST version=\"4.0\"><Ad><InLine><Creatives><Creative><Linear><Duration>00:00:03</Duration>" +
            "<MediaFiles><MediaFile type=\"video/mp4\">http://localhost/v.mp4</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>"
        server.putAd("rtb-max-rewarded", vast, 4.0, 320, 480, "DaroNetwork")
        waterfall("max-rtb-rewarded", "rtb-max-rewarded")
        // MAX hands out rewarded ads per unit through getInstance rather than a constructor.
        val ad = MaxRewardedAd.getInstance("max-rtb-rewarded", activity)
        ad.setListener(listener)
        ad.loadAd()
        until { events.isNotEmpty() }
        ad.showAd(activity)
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // The expected reward is 10 coins, granted after displayed and before hidden.
        assertEquals(listOf("loaded", "displayed", "reward 10 coins", "hidden"), events)
    }

    @Test
    fun noFillFailsTheMaxLoad() {
        waterfall("max-rtb-empty", "rtb-none")
        val ad = MaxInterstitialAd("max-rtb-empty", activity)
        ad.setListener(listener)
        ad.loadAd()
        until { events.isNotEmpty() }
        // The no fill reaches MAX as error code 204 with the message No Fill, after exactly one
        // bid request, and the ad stays not ready.
        assertEquals(listOf("load failed 204 No Fill"), events)
        assertEquals(1, server.requests.size)
        assertEquals(false, ad.isReady)
    }

    @Test
    fun bannerOfTheAdapterIsShownInTheMaxAdViewAndTracked() {
        server.putAd("rtb-max-banner", "<html><body>Study banner</body></html>", 1.5, 320, 50, "DaroNetwork")
        waterfall("max-rtb-banner", "rtb-max-banner")
        // The MaxAdView is attached before loading, and the test waits for displayed, which a
        // banner reports without any showAd call.
        val adView = MaxAdView("max-rtb-banner", MaxAdFormat.BANNER, activity)
        adView.setListener(listener)
        activity.setContentView(adView)
        adView.loadAd()
        until { "displayed" in events }
        val banner = com.google.gson.JsonParser.parseString(server.requests.single()).asJsonObject
            .getAsJsonArray("imp")[0].asJsonObject.getAsJsonObject("banner")
        // MaxAdFormat.BANNER is requested as 320 by 50.
        assertEquals(320 to 50, banner["w"].asInt to banner["h"].asInt)
        findWebView(adView)!!.performClick()
        until { server.trackerCalls.size >= 3 && "clicked" in events }
        assertEquals(listOf("loaded", "displayed", "clicked"), events)
    }

    @Test
    fun nativeAdOfTheAdapterIsRenderedIntoTheMaxViewAndTracked() {
        // Native markup with a title asset and a data asset whose value is Install, plus a landing
        // link; width and height are both given as 0.
        server.putAd("rtb-max-native", """{"native":{"ver":"1.2","assets":[{"id":1,"title":{"text":"Focus Timer"}},
            {"id":12,"data":{"type":12,"value":"Install"}}],"link":{"url":"http://localhost/landing"}}}""", 1.5, 0, 0, "DaroNetwork")
        waterfall("max-rtb-native", "rtb-max-native")
        val title = TextView(activity).apply { id = View.generateViewId() }
        val cta = Button(activity).apply { id = View.generateViewId() }
        val layout = LinearLayout(activity).apply { addView(title); addView(cta) }
        // The binder maps MAX's title and call-to-action slots to the generated view ids, so the
        // adapter's assets land in those two views.
        val view = MaxNativeAdView(MaxNativeAdViewBinder.Builder(layout).setTitleTextViewId(title.id).setCallToActionButtonId(cta.id).build(), activity)
        activity.setContentView(view)
        val loader = MaxNativeAdLoader("max-rtb-native", activity)
        loader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) { events += "loaded" }
            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) { events += "load failed ${error.message}" }
            override fun onNativeAdClicked(ad: MaxAd) { events += "clicked" }
        })
        // The revenue callback is the one waited on; the expected order puts paid after loaded.
        loader.setRevenueListener { events += "paid" }
        loader.loadAd(view)
        until { "paid" in events }
        // The title asset fills the title view and the data asset's value fills the call-to-action
        // button.
        assertEquals(listOf("Focus Timer", "Install"), listOf(title.text.toString(), cta.text.toString()))
        // Clicking the call-to-action button produces tracker calls and the clicked callback; the
        // test waits for three tracker calls and clicked.
        cta.performClick()
        until { server.trackerCalls.size >= 3 && "clicked" in events }
        assertEquals(listOf("loaded", "paid", "clicked"), events)
    }

    /**
     * Depth-first search that returns the first WebView in the view or its descendants, or null
     * when there is none.
     */
    private fun findWebView(view: android.view.View): WebView? {
        if (view is WebView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findWebView(view.getChildAt(i))?.let { return it }
        return null
    }
}
