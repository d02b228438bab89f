/*
 * Calls the SDK's FullscreenAdLoader directly after DaroSdk.init, with the SDK's default
 * repository. The tests check the bid request the fixture's server recorded, the render plan
 * chosen for the bid's markup, and the tracker calls FullscreenBillingReporter makes. load blocks
 * on a CompletableFuture that the loader's callback completes, and returns either Success or
 * Error. The first test reads DARO_AD_SERVER_URL from the app's manifest meta-data and checks that
 * it equals the fixture server's baseUrl, which is how these requests reach that server.
 */
package com.briletia.passiontimerscoped.advertise.daro

import android.content.pm.PackageManager
import com.google.gson.JsonParser
import droom.daro.a.bid.tracking.FullscreenBillingReporter
import droom.daro.ad.DaroSdk
import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.interstitial.DaroFullscreenRenderPlan
import droom.daro.ad.interstitial.FullscreenAdLoadResult
import droom.daro.ad.interstitial.FullscreenAdLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CompletableFuture

/**
 * The RTB network's SDK as its custom adapters start it (DaroSdk.init with the app key): the
 * interstitial loader's fullscreen loader asks the ad server the manifest names (the stand-in) and
 * plans the bid's rendering, and the fullscreen reporter tracks it.
 */
@RunWith(RobolectricTestRunner::class)
class DaroRtbNetworkTest : RtbAdServerFixture() {
    /**
     * Used both for the manifest lookup and as the loader's and reporter's Context.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The rewarded flag ends up as rwdd=1 in the request's imp, as the video test checks.
     */
    private fun load(unit: String, rewarded: Boolean = false): FullscreenAdLoadResult {
        DaroSdk.init("rtb-app-key")
        val result = CompletableFuture<FullscreenAdLoadResult>()
        FullscreenAdLoader(app, DaroSdk.defaultRepository).loadAd(unit, rewarded) { result.complete(it) }
        // Waits for the callback, so the get() below returns at once instead of blocking.
        until { result.isDone }
        return result.get()
    }

    @Test
    fun interstitialBidFromTheManifestServerIsLoadedAndTracked() {
        // Android fills ApplicationInfo.metaData only when GET_META_DATA is passed; without the
        // flag it is null.
        val meta = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        assertEquals(server.baseUrl(), meta.getString("DARO_AD_SERVER_URL"))
        // Price 2.5 and width 320 come back below as the selected bid's price and the plan's
        // width.
        server.putAd("unit-inter", "<html><body>Study ad</body></html>", 2.5, 320, 480, "DaroNetwork")

        val result = load("unit-inter") as FullscreenAdLoadResult.Success
        val sent = JsonParser.parseString(server.requests.single()).asJsonObject
        assertEquals("rtb-app-key", sent["appKey"].asString)
        val imp = sent.getAsJsonArray("imp")[0].asJsonObject
        assertEquals("unit-inter", imp["adUnitId"].asString)
        assertEquals(1, imp["instl"].asInt)
        // HTML markup is planned as an Html render plan that carries the markup unchanged.
        val plan = result.renderPlan as DaroFullscreenRenderPlan.Html
        assertEquals("<html><body>Study ad</body></html>", plan.html)
        assertEquals(320, plan.width)
        assertEquals(2.5, result.selectedBid.adInfo.bidPrice, 0.0)

        // The three reporter calls each hit the server: impression, the billing notice (the /burl
        // URL of bid-1) and click.
        val reporter = FullscreenBillingReporter(app, DaroSdk.defaultRepository, result.selectedBid, false)
        val lifecycle = result.selectedBid.lifecycleContext
        reporter.reportImpression(lifecycle)
        reporter.fireBillingNotice(lifecycle)
        reporter.reportClick(lifecycle)
        // Exactly three calls, sorted so that click, impression and then /burl come out in that
        // order whatever order they fired in.
        until { server.trackerCalls.size == 3 }
        val calls = server.trackerCalls.sorted()
        assertTrue(calls[0], calls[0].startsWith("/api/v1/advertisements/click?"))
        assertTrue(calls[0], calls[0].contains("bidId=bid-1") && calls[0].contains("adFormat=interstitial"))
        assertTrue(calls[1], calls[1].startsWith("/api/v1/advertisements/impression?"))
        assertTrue(calls[1], calls[1].contains("adUnitId=unit-inter") && calls[1].contains("bidPrice=2.5"))
        assertTrue(calls[2], calls[2].startsWith("/burl?bid=bid-1"))
    }

    @Test
    fun rewardedVastBidIsPlannedAsVideoWithItsSkipDelay() {
        // A 3-second linear creative with one mp4 media file, so there is a video to render and a
        // duration to cap the skip delay.
        val vast = "<VAST version=\"4.0\"><Ad><InLine><Creatives><Creative><Linear><Duration>00:00:03</Duration>" +
            "<MediaFiles><MediaFile type=\"video/mp4\">http://localhost/v.mp4</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>"
        server.putAd("unit-video", vast, 4.0, 1080, 1920, "DaroNetwork")
        val result = load("unit-video", rewarded = true) as FullscreenAdLoadResult.Success
        assertEquals(1, JsonParser.parseString(server.requests.single()).asJsonObject.getAsJsonArray("imp")[0].asJsonObject["rwdd"].asInt)
        // VAST markup is planned as a Vast render plan, with video as the primary creative.
        val plan = result.renderPlan as DaroFullscreenRenderPlan.Vast
        assertTrue(plan.rewarded)
        assertEquals(DaroFullscreenRenderPlan.PrimaryCreative.VIDEO, plan.primaryCreative)
        // No skip time in the bid: 5 s by default, but never longer than the 3 s video.
        assertEquals(3, result.skipTimeSeconds)
        // Markup with nothing to render is refused.
        server.putAd("unit-blank-vast", "<VAST version=\"4.0\"></VAST>", 1.0, 320, 480, "DaroNetwork")
        assertEquals(FullscreenAdLoadResult.Error(DaroAdError.INVALID_MARKUP), load("unit-blank-vast"))
    }

    @Test
    fun noFillAndATimeoutComeBackAsErrors() {
        // unit-empty was never put on the server, so the loader reports NO_FILL.
        assertEquals(FullscreenAdLoadResult.Error(DaroAdError.NO_FILL), load("unit-empty"))
        // The server answers after the SDK's 3 s read timeout.
        server.putAd("unit-slow", "<html></html>", 1.0, 320, 480, "DaroNetwork")
        server.setDelay("unit-slow", 4_000)
        // A timed-out read comes back as NETWORK_ERROR, not as NO_FILL.
        assertEquals(FullscreenAdLoadResult.Error(DaroAdError.NETWORK_ERROR), load("unit-slow"))
    }
}
