/*
 * Tests load GMA interstitial and rewarded ads whose waterfall entry names the custom event, then
 * show them in the Robolectric activity. They compare the ordered callback words in events, the
 * bid requests and the tracker calls on the fixture's server. load waits until one of the two load
 * callbacks has fired and returns either the ad or the LoadAdError, so each test casts the result
 * to the case it expects. The same recorder is attached to each shown ad and appends one word per
 * full-screen event.
 */
package com.briletia.passiontimerscoped.advertise.daro

import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.stub.AdInventory
import droom.daro.ad.DaroSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The RTB network as Google Mobile Ads reaches it: a waterfall entry names the custom event
 * droom.daro.a.bid.DaroCustomEvent, which the GMA stand-in creates by that name; its interstitial
 * loader asks the ad server stand-in for a bid, renders and tracks it, and answers through GMA's
 * mediation callbacks.
 */
@RunWith(RobolectricTestRunner::class)
class DaroCustomEventTest : RtbAdServerFixture() {
    /** Loads the GMA unit whose waterfall names the custom event with the RTB unit as its parameter. */
    private fun load(gmaUnit: String, rtbUnit: String, rewarded: Boolean = false): Any {
        // The RTB SDK is started with the app key by the Daro mediation's bid provider at app start.
        DaroSdk.init("rtb-app-key")
        // Maps this GMA unit to the custom event class by its name, with the RTB unit passed as
        // its parameter; this is set before the load starts.
        AdInventory.setCustomEvent(gmaUnit, "droom.daro.a.bid.DaroCustomEvent", rtbUnit)
        // Written by whichever load callback GMA calls; null means neither has run yet, which is
        // the condition the wait checks.
        var result: Any? = null
        if (rewarded) {
            RewardedAd.load(activity, gmaUnit, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) { result = ad }
                override fun onAdFailedToLoad(error: LoadAdError) { result = error }
            })
        } else {
            InterstitialAd.load(activity, gmaUnit, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) { result = ad }
                override fun onAdFailedToLoad(error: LoadAdError) { result = error }
            })
        }
        until { result != null }
        // Either an InterstitialAd or RewardedAd, or a LoadAdError; a cast at the call site that
        // does not match fails the test with ClassCastException.
        return result!!
    }

    /**
     * Records full-screen events by name so a test can compare the whole sequence, e.g. shown,
     * impression, clicked, dismissed.
     */
    private val recorder = object : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() { events += "shown" }
        override fun onAdImpression() { events += "impression" }
        override fun onAdClicked() { events += "clicked" }
        override fun onAdDismissedFullScreenContent() { events += "dismissed" }
        override fun onAdFailedToShowFullScreenContent(error: AdError) { events += "failed ${error.message}" }
    }

    @Test
    fun customEventLoadsRendersAndTracksTheBid() {
        server.putAd("rtb-inter", "<html><body>Study ad</body></html>", 2.5, 320, 480, "DaroNetwork")
        // The bid request is checked right after load: exactly one request, naming the RTB unit in
        // its first imp.
        val ad = load("ca-app-pub-rtb", "rtb-inter") as InterstitialAd
        assertEquals("rtb-inter", server.requests.single().let { com.google.gson.JsonParser.parseString(it) }
            .asJsonObject.getAsJsonArray("imp")[0].asJsonObject["adUnitId"].asString)

        ad.fullScreenContentCallback = recorder
        // Showing opens a dialog; idling the main looper lets it appear before ShadowDialog is
        // read.
        ad.show(activity)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        val creative = findWebView(dialog.window!!.decorView)!!
        creative.performClick()
        // Waits for the click, impression and burl tracker calls before dismissing, so all three
        // are counted.
        until { server.trackerCalls.size >= 3 }
        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("shown", "impression", "clicked", "dismissed"), events)
        // Sorted so arrival order does not matter: click sorts before impression, and both /api
        // paths before /burl.
        val calls = server.trackerCalls.sorted()
        assertEquals(3, calls.size)
        assertTrue(calls[0], calls[0].startsWith("/api/v1/advertisements/click?") && calls[0].contains("bidId=bid-1"))
        assertTrue(calls[1], calls[1].startsWith("/api/v1/advertisements/impression?") && calls[1].contains("bidId=bid-1"))
        assertEquals("/burl?bid=bid-1", calls[2])
    }

    @Test
    fun rewardedCustomEventPaysTheRewardAfterTheVideo() {
        // A VAST 4.0 inline ad with a 3-second linear video and one mp4 media file, which the
        // rewarded load accepts.
        val vast = "<VAST version=\"4.0\"><Ad><InLine><Creatives><Creative><Linear><Duration>00:00:03</Duration>" +
            "<MediaFiles><MediaFile type=\"video/mp4\">http://localhost/v.mp4</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>"
        server.putAd("rtb-rewarded", vast, 4.0, 320, 480, "DaroNetwork")
        val ad = load("ca-app-pub-rtb-rewarded", "rtb-rewarded", rewarded = true) as RewardedAd
        ad.setFullScreenContentCallback(recorder)
        // The reward callback appends its amount; the expected list has reward 1 after impression
        // and before dismissed.
        ad.show(activity) { events += "reward ${it.amount}" }
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("shown", "impression", "reward 1", "dismissed"), events)
        // No click happens in this test, so at least two tracker calls are waited for rather than
        // three.
        until { server.trackerCalls.size >= 2 }
    }

    @Test
    fun noFillReachesTheGmaListenerAsALoadFailure() {
        // No ad is put for rtb-none, so the one bid request gets no fill and the load fails with a
        // message containing NO_FILL.
        val error = load("ca-app-pub-rtb-empty", "rtb-none") as LoadAdError
        assertEquals(1, server.requests.size)
        assertTrue(error.message, error.message.contains("NO_FILL"))
    }

    @Test
    fun creativeThatCannotRenderFailsTheLoadAndIsReportedToTheServer() {
        // The MediaFile holds only a space, so the VAST gives no media URL; the load fails with a
        // DaroAdError and a render_failure event is sent for the unit.
        server.putAd("rtb-bad", "<VAST version=\"4.0\"><Ad><InLine><Creatives><Creative><Linear><Duration>00:00:03</Duration>" +
            "<MediaFiles><MediaFile type=\"video/mp4\"> </MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>", 1.0, 320, 480, "DaroNetwork")
        val error = load("ca-app-pub-rtb-bad", "rtb-bad") as LoadAdError
        assertTrue(error.message, error.message.startsWith("DaroAdError:"))
        // The render failure reaches the server after the load has failed, so the test waits for
        // the event call; single() then requires it to be the only tracker call.
        until { server.trackerCalls.any { it.startsWith("/api/v1/advertisements/event?") } }
        val event = server.trackerCalls.single()
        assertTrue(event, event.contains("eventName=render_failure") && event.contains("adUnitId=rtb-bad"))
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
