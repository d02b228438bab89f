/*
 * Adds to DaroPrebidRenderHandle what the banner view calls: click-through and ad-choice setup,
 * then HTML or VAST rendering at a given size.
 */
package droom.daro.ad.banner.internal

import android.view.View

import org.prebid.mobile.daro.DaroPrebidRenderHandle

internal interface DaroBannerRendererHandle : DaroPrebidRenderHandle {
    fun setAdChoiceObstruction(view: View?)
    fun setClickThroughUrl(url: String?)

    fun renderHtml(html: String, width: Int, height: Int)

    fun renderVast(vastXml: String, width: Int, height: Int)
}
