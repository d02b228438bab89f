package com.briletia.passiontimerscoped.advertise.daro

import android.content.pm.PackageManager
import android.os.Looper
import com.google.gson.JsonParser
import droom.daro.a.bid.tracking.FullscreenBillingReporter
import droom.daro.ad.DaroSdk
import droom.daro.ad.core.model.DaroAdError
import droom.daro.ad.repository.model.VideoAdResult
import droom.daro.ad.stub.DaroAdServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CompletableFuture

/**
 * The RTB network's SDK as its custom adapters start it (DaroSdk.init with the app key): its
 * repository reaches the ad server the manifest names (the stand-in), and the fullscreen reporter
 * tracks the bid it returns.
 */
@RunWith(RobolectricTestRunner::class)
class DaroRtbNetworkTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = DaroAdServer(DaroAdServer.DEFAULT_PORT)

    @After
    fun stop() = server.close()

    /** Runs [block] off the main thread, running the main looper until it is done. */
    private fun <T> await(block: suspend () -> T): T {
        val future = CompletableFuture.supplyAsync { runBlocking { block() } }
        for (i in 0 until 500) {
            if (future.isDone) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return future.get()
    }

    private fun until(done: () -> Boolean) {
        for (i in 0 until 250) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out: " + server.trackerCalls, done())
    }

    private fun load(unit: String): VideoAdResult {
        DaroSdk.init("rtb-app-key")
        return await { DaroSdk.defaultRepository.loadVideoAd(app, unit, false) }
    }

    @Test
    fun interstitialBidFromTheManifestServerIsLoadedAndTracked() {
        val meta = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        assertEquals(server.baseUrl(), meta.getString("DARO_AD_SERVER_URL"))
        server.putAd("unit-inter", "<html><body>Study ad</body></html>", 2.5, 320, 480, "DaroNetwork")

        val result = load("unit-inter") as VideoAdResult.Success
        val sent = JsonParser.parseString(server.requests.single()).asJsonObject
        assertEquals("rtb-app-key", sent["appKey"].asString)
        val imp = sent.getAsJsonArray("imp")[0].asJsonObject
        assertEquals("unit-inter", imp["adUnitId"].asString)
        assertEquals(1, imp["instl"].asInt)
        assertEquals("<html><body>Study ad</body></html>", result.selectedBid.candidate.markup)
        assertEquals(2.5, result.selectedBid.adInfo.bidPrice, 0.0)

        val reporter = FullscreenBillingReporter(app, DaroSdk.defaultRepository, result.selectedBid, false)
        val lifecycle = result.selectedBid.lifecycleContext
        reporter.reportImpression(lifecycle)
        reporter.fireBillingNotice(lifecycle)
        reporter.reportClick(lifecycle)
        until { server.trackerCalls.size == 3 }
        val calls = server.trackerCalls.sorted()
        assertTrue(calls[0], calls[0].startsWith("/api/v1/advertisements/click?"))
        assertTrue(calls[0], calls[0].contains("bidId=bid-1") && calls[0].contains("adFormat=interstitial"))
        assertTrue(calls[1], calls[1].startsWith("/api/v1/advertisements/impression?"))
        assertTrue(calls[1], calls[1].contains("adUnitId=unit-inter") && calls[1].contains("bidPrice=2.5"))
        assertTrue(calls[2], calls[2].startsWith("/burl?bid=bid-1"))
    }

    @Test
    fun noFillAndATimeoutComeBackAsErrors() {
        assertEquals(VideoAdResult.Error(DaroAdError.NO_FILL), load("unit-empty"))
        // The server answers after the SDK's 3 s read timeout.
        server.putAd("unit-slow", "<html></html>", 1.0, 320, 480, "DaroNetwork")
        server.setDelay("unit-slow", 4_000)
        assertEquals(VideoAdResult.Error(DaroAdError.NETWORK_ERROR), load("unit-slow"))
    }
}
