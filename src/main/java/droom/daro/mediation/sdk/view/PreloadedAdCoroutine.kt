/*
 * Collects only the first value from the flow that AdLoadFilter builds from the preloader's
 * status, and hands it to an AdViewCollector for the view.
 */
package droom.daro.mediation.sdk.view

import droom.daro.view.AdLoadFilter
import droom.daro.view.AdViewCollector
import droom.daro.view.DaroAdView
import droom.daro.view.DaroViewAdPreLoader
import kotlinx.coroutines.flow.take

internal suspend fun PreloadedAdCoroutine(preLoader: DaroViewAdPreLoader<*, *>, view: DaroAdView<*>) {
    AdLoadFilter(preLoader.status)
        .take(1)
        .collect(AdViewCollector(view))
}
