/*
 * Decides how a fullscreen ad's markup is rendered. Markup that parses as a VAST XML document
 * becomes a VAST video plan or an HTML plan built from its NonLinear or Companion creative, and
 * any other markup is treated as a bare image URL or raw HTML. Both public methods first repair a
 * malformed VAST version attribute, then parse with a namespace-aware DOM parser and match
 * elements anywhere in the tree by case-insensitive local name. findCreative turns a NonLinear or
 * Companion element into a standalone page plus an embeddable fragment, which the HTML builders
 * combine. The only state is the compiled regex.
 */
package droom.daro.ad.interstitial

import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.math.ceil
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.xml.sax.InputSource

internal object DaroFullscreenRenderPlanner {
    /**
     * Matches an opening VAST tag whose version attribute has an opening quote followed only by
     * optional whitespace and the closing bracket, as in <VAST version=">; such input would
     * otherwise fail XML parsing.
     */
    private val vastVersionPattern = Regex(
        pattern = "<VAST\\s+version=\"\\s*>",
        option = RegexOption.IGNORE_CASE,
    )

    /**
     * Returns null for blank markup, and for a VAST document with no video, wrapper, NonLinear or
     * Companion creative; any other non-blank markup falls back to an image or raw HTML plan.
     */
    fun plan(
        adMarkup: String,
        width: Int,
        height: Int,
        rewarded: Boolean,
    ): DaroFullscreenRenderPlan? {
        val tag = adMarkup.trim()
        if (tag.isBlank()) {
            return null
        }
        // The parse and every VAST plan use this repaired markup, while the non-VAST branches at
        // the end use the trimmed original.
        val normalizedTag = normalizeBrokenVastVersionTag(tag)

        val document = parseDocument(normalizedTag)
        // Markup that is not well-formed XML fails to parse and yields null, and a root other than
        // VAST also skips this block; both cases are handled as an image URL or raw HTML.
        if (document != null && document.documentElement?.localNameOrTagName().equals("VAST", ignoreCase = true)) {
            val companionCreative = findCreative(document, "Companion")
            // findCreative tags an iframe companion as HTML, so the iframe flag is what selects
            // IFRAME here; the companion type is reported with whichever primary creative wins.
            val companionContentType = when (companionCreative?.primary) {
                DaroFullscreenRenderPlan.PrimaryCreative.IMAGE -> DaroFullscreenRenderPlan.CompanionCreative.IMAGE
                DaroFullscreenRenderPlan.PrimaryCreative.HTML -> if (companionCreative?.iframe == true) {
                    DaroFullscreenRenderPlan.CompanionCreative.IFRAME
                } else {
                    DaroFullscreenRenderPlan.CompanionCreative.HTML
                }
                DaroFullscreenRenderPlan.PrimaryCreative.VIDEO,
                null,
                -> DaroFullscreenRenderPlan.CompanionCreative.NONE
            }
            // A verification entry is kept only if its JavaScriptResource is non-blank; an absent
            // vendor attribute reads as an empty string and becomes null, as does blank
            // VerificationParameters. Only the Html plans below carry this list.
            val omidResources = document.documentElement
                .collectElements("Verification")
                .mapNotNull { verification ->
                    val src = verification.firstChildText("JavaScriptResource").orEmpty()
                    if (src.isBlank()) {
                        return@mapNotNull null
                    }
                    DaroFullscreenRenderPlan.OmidVerificationResource(
                        src = src,
                        vendor = verification.getAttribute("vendor").trim().takeIf { it.isNotBlank() },
                        params = verification.firstChildText("VerificationParameters")
                            ?.takeIf { it.isNotBlank() },
                    )
                }
            val mediaFiles = document.documentElement.collectElements("MediaFile")
            // A MediaFile with no type attribute counts as video, so a single untyped MediaFile is
            // enough to choose the video path.
            val hasVideo = mediaFiles.any { mediaFile ->
                val type = mediaFile.getAttribute("type")
                type.isBlank() || type.startsWith("video/", ignoreCase = true)
            }
            if (hasVideo) {
                return DaroFullscreenRenderPlan.Vast(
                    adMarkup = normalizedTag,
                    width = width,
                    height = height,
                    rewarded = rewarded,
                    primaryCreative = DaroFullscreenRenderPlan.PrimaryCreative.VIDEO,
                    companionCreative = companionContentType,
                )
            }
            // A VASTAdTagURI is enough to choose the video path, even when the document has no
            // MediaFile elements.
            val hasVastWrapper = document.documentElement.collectElements("VASTAdTagURI").isNotEmpty()
            if (hasVastWrapper) {
                return DaroFullscreenRenderPlan.Vast(
                    adMarkup = normalizedTag,
                    width = width,
                    height = height,
                    rewarded = rewarded,
                    primaryCreative = DaroFullscreenRenderPlan.PrimaryCreative.VIDEO,
                    companionCreative = companionContentType,
                )
            }

            // NonLinear takes priority over Companion; when both exist they are layered, so the
            // NonLinear shows first and the companion replaces it after a delay.
            val nonLinearCreative = findCreative(document, "NonLinear")
            if (nonLinearCreative != null) {
                val companionCreative = findCreative(document, "Companion")
                val primaryHtml = if (companionCreative == null) {
                    nonLinearCreative.rawMarkup
                } else {
                    buildLayeredHtml(primary = nonLinearCreative, fallback = companionCreative)
                }
                // Creative width and height attributes override the requested size only when they
                // parse as integers.
                return DaroFullscreenRenderPlan.Html(
                    html = primaryHtml,
                    width = nonLinearCreative.width ?: width,
                    height = nonLinearCreative.height ?: height,
                    rewarded = rewarded,
                    primaryCreative = nonLinearCreative.primary,
                    companionCreative = companionContentType,
                    omidVerificationResources = omidResources,
                )
            }
            // A lone Companion becomes the primary creative, so no separate companion type is
            // reported.
            val companionCreativeResult = findCreative(document, "Companion")
            if (companionCreativeResult != null) {
                return DaroFullscreenRenderPlan.Html(
                    html = companionCreativeResult.rawMarkup,
                    width = companionCreativeResult.width ?: width,
                    height = companionCreativeResult.height ?: height,
                    rewarded = rewarded,
                    primaryCreative = companionCreativeResult.primary,
                    companionCreative = DaroFullscreenRenderPlan.CompanionCreative.NONE,
                    omidVerificationResources = omidResources,
                )
            }
            return null
        }

        // An http(s) URL ending in an image extension is wrapped in a centered img page; any other
        // text is passed through unchanged as HTML.
        return if (isImageUrl(tag)) {
            DaroFullscreenRenderPlan.Html(
                html = wrapInBody(buildImageMarkup(tag, clickUrl = null)),
                width = width,
                height = height,
                rewarded = rewarded,
                primaryCreative = DaroFullscreenRenderPlan.PrimaryCreative.IMAGE,
                companionCreative = DaroFullscreenRenderPlan.CompanionCreative.NONE,
            )
        } else {
            DaroFullscreenRenderPlan.Html(
                html = tag,
                width = width,
                height = height,
                rewarded = rewarded,
                primaryCreative = DaroFullscreenRenderPlan.PrimaryCreative.HTML,
                companionCreative = DaroFullscreenRenderPlan.CompanionCreative.NONE,
            )
        }
    }

    /**
     * Returns the first Duration in document order that parses as hours:minutes:seconds, in whole
     * seconds rounded up. An invalid Duration is skipped in favour of the next one, and the result
     * is null if none is valid or the root is not VAST. Example: 00:01:30.2 gives 90.2, then 91.
     */
    fun videoDurationSeconds(adMarkup: String): Int? {
        val tag = normalizeBrokenVastVersionTag(adMarkup.trim())
        val document = parseDocument(tag) ?: return null
        if (!document.documentElement?.localNameOrTagName().equals("VAST", ignoreCase = true)) {
            return null
        }
        return document.documentElement
            .collectElements("Duration")
            .firstNotNullOfOrNull { duration ->
                val parts = duration.textContent.trim().split(":")
                if (parts.size != 3) {
                    return@firstNotNullOfOrNull null
                }
                val hours = parts[0].toIntOrNull() ?: return@firstNotNullOfOrNull null
                val minutes = parts[1].toIntOrNull() ?: return@firstNotNullOfOrNull null
                val seconds = parts[2].toDoubleOrNull() ?: return@firstNotNullOfOrNull null
                // Hours have no upper bound, but minutes must be 0–59 and seconds at least 0 and
                // below 60, so 00:60:00 is rejected.
                if (
                    hours < 0 ||
                    minutes !in 0..59 ||
                    seconds < 0.0 ||
                    seconds >= 60.0
                ) {
                    return@firstNotNullOfOrNull null
                }
                // Double.toInt saturates, so a huge hour count yields Int.MAX_VALUE rather than
                // wrapping.
                ceil(hours * 3_600.0 + minutes * 60.0 + seconds).toInt()
            }
    }

    /**
     * Walks every element named wrapperName in document order and returns the first one that has a
     * non-blank resource, preferring HTMLResource, then IFrameResource, then StaticResource; a
     * wrapper with none of them is skipped.
     */
    private fun findCreative(document: Document, wrapperName: String): CreativeResult? {
        val wrappers = document.documentElement.collectElements(wrapperName)
        for (wrapper in wrappers) {
            val width = wrapper.getAttribute("width").toIntOrNull()
            val height = wrapper.getAttribute("height").toIntOrNull()
            val html = wrapper.firstChildText("HTMLResource")?.takeIf { it.isNotBlank() }
            if (html != null) {
                return CreativeResult(
                    rawMarkup = html,
                    markup = html,
                    width = width,
                    height = height,
                    primary = DaroFullscreenRenderPlan.PrimaryCreative.HTML,
                    iframe = false,
                )
            }
            val iframe = wrapper.firstChildText("IFrameResource")?.takeIf { it.isNotBlank() }
            if (iframe != null) {
                // The iframe URL is escaped into a src attribute; rawMarkup wraps the iframe in a
                // full page, while markup stays a fragment for layering.
                val wrapped = buildIframe(iframe)
                return CreativeResult(
                    rawMarkup = wrapInBody(wrapped),
                    markup = wrapped,
                    width = width,
                    height = height,
                    primary = DaroFullscreenRenderPlan.PrimaryCreative.HTML,
                    iframe = true,
                )
            }
            val staticResource = wrapper.firstChildText("StaticResource")?.takeIf { it.isNotBlank() }
            if (staticResource != null) {
                // The NonLinear click-through is used only when no CompanionClickThrough element
                // exists, because an empty one yields an empty string rather than null, and that
                // leaves the image without a link.
                val clickUrl = wrapper.firstChildText("CompanionClickThrough")
                    ?: wrapper.firstChildText("NonLinearClickThrough")
                val image = buildImageMarkup(staticResource, clickUrl)
                return CreativeResult(
                    rawMarkup = wrapInBody(image),
                    markup = image,
                    width = width,
                    height = height,
                    primary = DaroFullscreenRenderPlan.PrimaryCreative.IMAGE,
                    iframe = false,
                )
            }
        }
        return null
    }

    /**
     * Despite its name, this searches the element itself and all its descendants, and takes the
     * first match in document order, trimmed.
     */
    private fun Element.firstChildText(name: String): String? = collectElements(name)
        .firstOrNull()
        ?.textContent
        ?.trim()

    /**
     * Depth-first, pre-order walk that includes the receiver; matching is case-insensitive on the
     * local name, so prefixed or differently cased tags still match.
     */
    private fun Element.collectElements(name: String): List<Element> {
        val out = mutableListOf<Element>()
        fun Element.visit() {
            if (localNameOrTagName().equals(name, ignoreCase = true)) out += this
            val children = childNodes
            for (i in 0 until children.length) {
                (children.item(i) as? Element)?.visit()
            }
        }
        visit()
        return out
    }

    /**
     * Stacks both fragments in absolutely positioned layers, where only the layer carrying
     * daro-layer-active is visible and clickable. The script swaps the classes after 5000 ms so
     * the fallback takes over. It uses markup rather than rawMarkup because rawMarkup may already
     * be a full page.
     */
    private fun buildLayeredHtml(
        primary: CreativeResult,
        fallback: CreativeResult,
    ): String {
        return """
      <html>
        <head>
          <style>
            html, body { margin:0; background:#000; width:100%; height:100%; overflow:hidden; }
            .daro-layer { position:absolute; inset:0; display:flex; align-items:center; justify-content:center; background:#000; opacity:0; pointer-events:none; }
            .daro-layer-active { opacity:1; pointer-events:auto; }
            .daro-layer img { max-width:100%; max-height:100%; object-fit:contain; }
            .daro-layer iframe { width:100%; height:100%; border:0; }
          </style>
        </head>
        <body>
          <div id="daro-primary" class="daro-layer daro-layer-active">${primary.markup}</div>
          <div id="daro-companion" class="daro-layer">${fallback.markup}</div>
          <script>
            setTimeout(function() {
              var primary = document.getElementById('daro-primary');
              var companion = document.getElementById('daro-companion');
              if (primary && companion) {
                primary.className = 'daro-layer';
                companion.className = 'daro-layer daro-layer-active';
              }
            }, 5000);
          </script>
        </body>
      </html>
    """.trimIndent()
    }

    /**
     * Centers the content on a black, viewport-sized body; used for standalone image and iframe
     * pages.
     */
    private fun wrapInBody(content: String): String {
        return """
      <html>
        <body style="margin:0;background:#000;width:100vw;height:100vh;display:flex;align-items:center;justify-content:center;">
          $content
        </body>
      </html>
    """.trimIndent()
    }

    private fun normalizeBrokenVastVersionTag(tag: String): String {
        return tag.replace(vastVersionPattern, "<VAST version=\"4.0\">")
    }

    private fun buildIframe(url: String): String = "<iframe src=\"${escapeHtml(url)}\" width=\"100%\" height=\"100%\" frameborder=\"0\" scrolling=\"no\"></iframe>"

    private fun buildImageMarkup(
        imageUrl: String,
        clickUrl: String?,
    ): String {
        // Both URLs are escaped because they go inside double-quoted attributes; a null or blank
        // click URL leaves the image without a link.
        val image = "<img src=\"${escapeHtml(imageUrl)}\" style=\"max-width:100%;max-height:100%;object-fit:contain;\" />"
        return if (clickUrl.isNullOrBlank()) {
            image
        } else {
            "<a href=\"${escapeHtml(clickUrl)}\">$image</a>"
        }
    }

    /**
     * Lowercases the value and drops any fragment, then any query, before checking for an http or
     * https scheme and an image extension, so .PNG followed by ?v=2 still matches.
     */
    private fun isImageUrl(value: String): Boolean {
        val normalized = value.lowercase()
            .substringBefore("#")
            .substringBefore("?")
        return (normalized.startsWith("http://") ||
            normalized.startsWith("https://")) &&
            (normalized.endsWith(".png") ||
                normalized.endsWith(".jpg") ||
                normalized.endsWith(".jpeg") ||
                normalized.endsWith(".gif") ||
                normalized.endsWith(".webp"))
    }

    /**
     * Namespace-aware parsing normally sets localName; the fallback strips any prefix from the
     * qualified tag name.
     */
    private fun Element.localNameOrTagName(): String = localName ?: tagName.substringAfterLast(":")

    /**
     * Any parse failure returns null. Each feature is set in its own runCatching, so a parser that
     * rejects one of them still parses. Where DOCTYPEs are disallowed, a document containing one
     * fails to parse and yields null.
     */
    private fun parseDocument(tag: String): Document? {
        return runCatching {
            val factory = DocumentBuilderFactory.newInstance().apply {
                runCatching { setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true) }
                runCatching { setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) }
                isNamespaceAware = true
                isExpandEntityReferences = false
            }
            factory.newDocumentBuilder().parse(InputSource(StringReader(tag)))
        }.getOrNull()
    }

    /**
     * Ampersands are replaced first so the entities added by the later replacements are not
     * escaped again.
     */
    private fun escapeHtml(value: String): String = value
        .replace("&", "&amp;")
        .replace("\"", "&quot;")
        .replace("<", "&lt;")
        .replace(">", "&gt;")

    /**
     * rawMarkup is a standalone page for rendering alone, and markup is the fragment that
     * buildLayeredHtml embeds. iframe marks an IFrameResource, which is otherwise reported as
     * HTML.
     */
    private data class CreativeResult(
        val rawMarkup: String,
        val markup: String,
        val width: Int?,
        val height: Int?,
        val primary: DaroFullscreenRenderPlan.PrimaryCreative,
        val iframe: Boolean,
    )
}
