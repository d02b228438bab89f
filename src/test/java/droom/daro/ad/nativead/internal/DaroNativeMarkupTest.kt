/*
 * Checks the native markup parser on several shapes of input, then the call-to-action and rating
 * lookups on built markup. Markup sent as a JSON string literal, or cut off before its closing
 * brackets, should parse to the same normalized text. Markup with no native object, or whose
 * native value is not an object, should give IllegalArgumentException, and mismatched brackets
 * should give some exception.
 */
package droom.daro.ad.nativead.internal

import droom.daro.ad.network.model.DaroAdResponse
import droom.daro.ad.nativead.internal.NativeResponseParser.extractCtaText
import droom.daro.ad.nativead.internal.NativeResponseParser.extractRating
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

/** How the RTB native chain reads a native bid's markup before it builds the ad. */
class DaroNativeMarkupTest {
    private val markup = """{"native":{"assets":[{"id":1,"title":{"text":"Focus"}}]}}"""

    @Test
    fun markupSentAsAJsonStringOrCutShortIsStillRead() {
        // JsonPrimitive(markup).toString() gives the markup quoted and escaped as one JSON string
        // value.
        val quoted = DaroNativeMarkupParser.parse(JsonPrimitive(markup).toString())
        assertEquals("Focus", quoted.markup.assets.single().title!!.text)
        assertEquals(markup, quoted.normalizedMarkup)

        // Here the closers }]}} are missing. The normalized result is expected to equal the full
        // markup, so they must be restored in nesting order: the asset, the array, native, then
        // the root.
        val cut = DaroNativeMarkupParser.parse("""{"native":{"assets":[{"id":1,"title":{"text":"Focus"}""")
        assertEquals(markup, cut.normalizedMarkup)
    }

    @Test
    fun markupWithoutANativeObjectOrWithMismatchedBracketsIsRejected() {
        assertThrows(IllegalArgumentException::class.java) { DaroNativeMarkupParser.parse("""{"assets":[]}""") }
        assertThrows(IllegalArgumentException::class.java) { DaroNativeMarkupParser.parse("""{"native":"x"}""") }
        // The ] is missing before the closing braces, so the brackets cannot be closed in order.
        // Only some Exception is required here, not a particular type.
        assertThrows(Exception::class.java) { DaroNativeMarkupParser.parse("""{"native":{"assets":[}}""") }
    }

    @Test
    fun assetsAreFoundByTypeThenByTheirDefaultIdAndRatingsReadAsNumbers() {
        // Builds an asset with the given id whose data holds an optional data type and a value.
        fun data(id: Int, type: Int?, value: String) = DaroAdResponse.Asset(id = id, data = DaroAdResponse.Data(type, value))
        // With no data types, id 12 is read as the call-to-action and id 13 as the rating, and
        // "4/5" gives 4.0.
        val byId = DaroAdResponse.NativeAdMarkup(assets = listOf(data(12, null, "Open"), data(13, null, "4/5")))
        assertEquals("Open", byId.extractCtaText())
        assertEquals(4.0, byId.extractRating()!!, 0.0)

        // A typed asset wins over the id-12 default even when listed after it, so type 12 gives
        // "Install". The type-3 value with three filled stars of five gives 3.0.
        val byType = DaroAdResponse.NativeAdMarkup(assets = listOf(data(12, null, "Open"), data(7, 12, "Install"), data(8, 3, "★★★☆☆")))
        assertEquals("Install", byType.extractCtaText())
        assertEquals(3.0, byType.extractRating()!!, 0.0)

        // "3,5" gives 0.0, not null, while markup with no assets gives null.
        assertEquals(0.0, DaroAdResponse.NativeAdMarkup(assets = listOf(data(13, null, "3,5"))).extractRating()!!, 0.0)
        assertNull(DaroAdResponse.NativeAdMarkup().extractRating())
    }
}
