/*
 * Loads a native ad through the Google Mobile Ads AdLoader for units that AdInventory routes to
 * the droom.daro custom event, then checks three things: the NativeAd the app receives, the bid
 * request the fixture's server recorded, and the tracker calls that server saw. The load helper
 * initialises the SDK, registers the unit-to-custom-event mapping and waits until either a
 * NativeAd or a LoadAdError arrives. Impression and click callbacks append to the fixture's shared
 * events list. A unit must be put on the server before load; a unit that was never put, as in the
 * no-fill test, comes back as a load failure.
 */
package com.briletia.passiontimerscoped.advertise.daro

import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.stub.AdInventory
import com.google.gson.JsonParser
import droom.daro.ad.DaroSdk
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The RTB network's native ads as Google Mobile Ads reaches them: a native unit's waterfall names
 * the custom event droom.daro.a.bid.DaroCustomEvent; its native loader asks the ad server stand-in
 * for a native bid, parses the markup, and the GMA native ad the app gets carries its assets and
 * reports the impression and click that the RTB network tracks.
 */
@RunWith(RobolectricTestRunner::class)
class DaroNativeCustomEventTest : RtbAdServerFixture() {
    /**
     * Returns Any because the result is either the NativeAd or the LoadAdError, whichever callback
     * fires first; callers cast to the outcome they expect, so an unexpected outcome fails the
     * test with a ClassCastException.
     */
    private fun load(gmaUnit: String, rtbUnit: String): Any {
        DaroSdk.init("rtb-app-key")
        // The third argument is the RTB unit handed to the custom event, and it reappears as
        // imp.adUnitId in the request the server records, as the first test asserts.
        AdInventory.setCustomEvent(gmaUnit, "droom.daro.a.bid.DaroCustomEvent", rtbUnit)
        // Stays null until one of the two callbacks fires; the wait below polls exactly this.
        var result: Any? = null
        AdLoader.Builder(activity, gmaUnit)
            .forNativeAd { result = it }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) { result = loadAdError }
                // The events list is asserted in order later, so an impression must be recorded
                // before the click for the first test to pass.
                override fun onAdImpression() { events += "impression" }
                override fun onAdClicked() { events += "clicked" }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
        until { result != null }
        return result!!
    }

    @Test
    fun nativeBidReachesTheAppWithItsAssetsAndIsTracked() {
        // A real 16x16 PNG on disk lets the image asset's file URI load into a drawable, which is
        // why ad.icon.drawable can be asserted non-null.
        val icon = File.createTempFile("icon", ".png").apply { deleteOnExit() }
        ImageIO.write(BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", icon)
        // The VAST is spliced into a JSON string value, so its quotes must reach the JSON as \" :
        // in this Kotlin literal each \\\" yields a backslash followed by a quote, which JSON then
        // decodes back to a plain quote.
        val vast = "<VAST version=\\\"4.0\\\"><Ad><InLine><Creatives><Creative><Linear><MediaFiles>" +
            "<MediaFile type=\\\"video/mp4\\\">http://localhost/v.mp4</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>"
        // The assertions below tie these assets to the NativeAd: the title to headline, the type 2
        // data to body, the id 12 data to callToAction, the type 1 data to advertiser, the img to
        // icon, and the video's media file URL to the text inside the MediaView.
        val markup = """{"native":{"ver":"1.2","assets":[
            {"id":1,"title":{"text":"Focus Timer"}},
            {"id":3,"img":{"type":1,"url":"${icon.toURI()}","w":16,"h":16}},
            {"id":4,"data":{"type":2,"value":"Study longer, rest on time"}},
            {"id":12,"data":{"type":12,"value":"Install"}},
            {"id":14,"data":{"type":1,"value":"Focus Labs"}},
            {"id":5,"video":{"vasttag":"$vast"}}],
            "link":{"url":"http://localhost/landing"}}}"""
        // Price 1.5 with zero width and height, since a native bid carries no banner size.
        server.putAd("rtb-native", markup, 1.5, 0, 0, "DaroNetwork")

        val ad = load("ca-app-pub-rtb-native", "rtb-native") as NativeAd
        // single() also asserts that exactly one bid request reached the server for this load.
        val imp = JsonParser.parseString(server.requests.single()).asJsonObject.getAsJsonArray("imp")[0].asJsonObject
        assertEquals("rtb-native", imp["adUnitId"].asString)
        assertTrue(imp.toString(), imp.has("native"))
        assertEquals("Focus Timer", ad.headline)
        assertEquals("Study longer, rest on time", ad.body)
        assertEquals("Install", ad.callToAction)
        assertEquals("Focus Labs", ad.advertiser)
        assertNotNull(ad.icon.drawable)

        // Only views registered on the NativeAdView count: the button becomes the call-to-action,
        // so its click is reported, and the MediaView is where the video asset is rendered.
        val cta = Button(activity)
        val media = MediaView(activity)
        val adView = NativeAdView(activity).apply {
            addView(cta)
            addView(media)
            callToActionView = cta
            setMediaView(media)
        }
        adView.setNativeAd(ad)
        // The impression is awaited only after the ad view is set as the activity's content.
        activity.setContentView(adView)
        until { "impression" in events }
        cta.performClick()
        // Three calls are expected: impression, click and the billing URL. The wait uses >=
        // because the calls can arrive in any order.
        until { server.trackerCalls.size >= 3 }
        // Runs callbacks still queued on the main looper, so the click reaches events before the
        // list is compared.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("impression", "clicked"), events)
        assertEquals("http://localhost/v.mp4", findText(media))
        // Sorting makes the order independent of firing order: "/api/v1/advertisements/click"
        // sorts before ".../impression", and both sort before "/burl" because 'a' < 'b'.
        val calls = server.trackerCalls.sorted()
        assertTrue(calls[0], calls[0].startsWith("/api/v1/advertisements/click?") && calls[0].contains("adFormat=native"))
        assertTrue(calls[1], calls[1].startsWith("/api/v1/advertisements/impression?") && calls[1].contains("bidId=bid-1"))
        assertEquals("/burl?bid=bid-1", calls[2])
    }

    @Test
    fun noFillReachesTheGmaListenerAsALoadFailure() {
        // rtb-native-none was never put on the server, so the single request returns nothing and
        // GMA reports a load failure whose message names NO_FILL.
        val error = load("ca-app-pub-rtb-native-empty", "rtb-native-none") as LoadAdError
        assertEquals(1, server.requests.size)
        assertTrue(error.message, error.message.contains("NO_FILL"))
    }

    @Test
    fun bidWhoseMarkupIsNoNativeAdFailsTheLoad() {
        // HTML markup on a native unit cannot be parsed as a native ad. The load fails with
        // PARSING_ERROR, and no tracker call is made for the rejected bid.
        server.putAd("rtb-native-html", "<html><body>Study ad</body></html>", 1.0, 320, 50, "DaroNetwork")
        val error = load("ca-app-pub-rtb-native-html", "rtb-native-html") as LoadAdError
        assertTrue(error.message, error.message.contains("PARSING_ERROR"))
        assertTrue(server.trackerCalls.toString(), server.trackerCalls.isEmpty())
    }

    /**
     * Depth-first over the child order; returns the text of the first TextView found, or null when
     * the tree has none.
     */
    private fun findText(view: android.view.View): String? {
        if (view is TextView) return view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i))?.let { return it }
        return null
    }
}
