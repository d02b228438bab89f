package droom.daro.ad.banner.internal

/**
 * Tells how a banner bid's markup is rendered: the bid's OpenRTB markup type (1 banner, 2 video)
 * decides when it has one; else a VAST document is video and other markup HTML. Markup of another
 * type (audio, native) or a JSON document cannot be shown in a banner: null.
 */
internal object DaroBannerMarkupClassifier {
    enum class Format { HTML, VAST }

    private val vastRoot = Regex("^(<\\?xml[^>]*\\?>\\s*)?(<!--.*?-->\\s*)*<VAST[\\s>]", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))

    fun classify(markup: String, bidMarkupType: Int?): Format? = when (bidMarkupType) {
        1 -> Format.HTML
        2 -> Format.VAST
        null -> {
            val text = markup.trim()
            when {
                text.isEmpty() || text.startsWith("{") || text.startsWith("[") -> null
                vastRoot.containsMatchIn(text) -> Format.VAST
                else -> Format.HTML
            }
        }
        else -> null
    }
}
