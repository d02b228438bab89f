/*
 * Turns loosely typed channel arguments into a per-user page file, a stock brush, ARGB colors, a
 * color map and sticker hit regions. Public functions only delegate to private helpers, and colors
 * pass through normalizeHexColor, so malformed input falls back to #1A1A1A instead of failing.
 */
package droom.daro.ink

import android.content.Context
import android.graphics.Color
import androidx.ink.brush.Brush
import androidx.ink.brush.SelfOverlap
import androidx.ink.brush.StockBrushes
import java.io.File
import org.json.JSONObject

object InkUtils {
    fun storageFile(context: Context, arguments: Map<String, Any?>): File = buildStorageFile(context, arguments)

    fun brush(type: String, color: String, widthPx: Float): Brush = createBrush(type, color, widthPx)

    fun normalizeColor(value: String): String = normalizeHexColor(value)

    fun colorArgb(value: String): Int = parseColor(value)

    fun toColorMap(value: Any?): Map<String, String> = readColorMap(value)

    fun toRegionList(value: Any?): List<StickerHitRegion> = readRegions(value)

    private fun buildStorageFile(context: Context, arguments: Map<String, Any?>): File {
        // Only the exact value "cover" selects the cover folder; a missing or other value uses the
        // general one.
        val scope = if (arguments["storageScope"] == "cover") "tablet_cover_ink" else "tablet_ink"
        val userId = sanitizePathSegment(arguments["userId"]?.toString().orEmpty())
        val contentKey = sanitizePathSegment(arguments["contentKey"]?.toString().orEmpty())
        val pageKey = sanitizePathSegment(arguments["pageKey"]?.toString().orEmpty())
        // With every key missing the result is filesDir/tablet_ink/_/_/_.json, since each empty
        // segment becomes "_".
        return File(File(File(context.filesDir, scope), userId), "$contentKey/$pageKey.json")
    }

    private fun createBrush(type: String, color: String, size: Float): Brush {
        val family = if (type == "highlighterV1") {
            StockBrushes.highlighter(SelfOverlap.DISCARD, StockBrushes.HighlighterVersion.V1)
        } else {
            StockBrushes.pressurePen(StockBrushes.PressurePenVersion.V1)
        }
        // Size is clamped to 0.0001 and epsilon is the smaller of 0.1 and that size: width 4 gives
        // 0.1, width 0.05 gives 0.05.
        return Brush.createWithColorIntArgb(
            family = family,
            colorIntArgb = parseColor(color),
            size = size.coerceAtLeast(0.0001f),
            epsilon = minOf(0.1f, size.coerceAtLeast(0.0001f)),
        )
    }

    private fun normalizeHexColor(value: String): String {
        // " #ff8800 " becomes "#FF8800"; a value without "#" or without exactly six or eight hex
        // digits gets the default.
        val color = value.trim().uppercase()
        return if (Regex("^#[0-9A-F]{6}([0-9A-F]{2})?$").matches(color)) color else "#1A1A1A"
    }

    private fun parseColor(value: String): Int = runCatching { Color.parseColor(normalizeHexColor(value)) }.getOrDefault(Color.rgb(26, 26, 26))

    /**
     * Keys and values are both normalized, so "#ff0000" and "#FF0000" collapse to one key and the
     * later entry wins; non-string map entries are skipped.
     */
    private fun readColorMap(value: Any?): Map<String, String> = when (value) {
        is Map<*, *> -> value.entries
            .filter { it.key is String && it.value is String }
            .associate { normalizeHexColor(it.key as String) to normalizeHexColor(it.value as String) }
        is JSONObject -> value.keys().asSequence().associate { key -> normalizeHexColor(key) to normalizeHexColor(value.optString(key)) }
        else -> emptyMap()
    }

    /**
     * Non-map items return null and are dropped; absent numbers default to a centered region of
     * width factor 0.2, no rotation and aspect ratio 1, with aspect ratios below 0.1 raised to
     * 0.1.
     */
    private fun readRegion(value: Any?): StickerHitRegion? {
        val map = value as? Map<*, *> ?: return null
        return StickerHitRegion(
            objectId = map["objectId"]?.toString().orEmpty(),
            x = (map["x"] as? Number)?.toFloat() ?: 0.5f,
            y = (map["y"] as? Number)?.toFloat() ?: 0.5f,
            widthFactor = (map["widthFactor"] as? Number)?.toFloat() ?: 0.2f,
            rotation = (map["rotation"] as? Number)?.toFloat() ?: 0f,
            aspectRatio = (map["aspectRatio"] as? Number)?.toFloat()?.coerceAtLeast(0.1f) ?: 1f,
        )
    }

    private fun readRegions(value: Any?): List<StickerHitRegion> {
        // Accepts a bare list or a map with the list under "regions"; anything else yields no
        // regions.
        val items = when (value) {
            is List<*> -> value
            is Map<*, *> -> value["regions"] as? List<*> ?: emptyList<Any?>()
            else -> emptyList<Any?>()
        }
        return items.mapNotNull(::readRegion)
    }

    private fun sanitizePathSegment(value: String): String {
        // Keeps only letters, digits, "_", "." and "-", so "a/b c" becomes "abc".
        val sanitized = value.replace(Regex("[^A-Za-z0-9_.-]"), "")
        // An empty or ".." result becomes "_" so that no path segment is empty or leaves its folder.
        return if (sanitized == "..") "_" else sanitized.ifEmpty { "_" }
    }
}
