package droom.daro.ad.util

import android.content.Context
import android.webkit.WebSettings

/**
 * The default collector of [DaroUserAgent]: the system WebView's user agent.
 */
internal val collectUserAgent: (Context) -> String = { context -> WebSettings.getDefaultUserAgent(context) }
