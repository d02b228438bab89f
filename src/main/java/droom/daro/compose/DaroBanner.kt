/*
 * Shows a banner ad in Compose by hosting a FrameLayout through AndroidView. Its update callback
 * builds, sets up and loads a banner view whenever the holder has none or holds one for another
 * unit. The remembered holder destroys that view once the composable leaves the composition. In
 * preview tools, a grey placeholder of the banner's size is drawn instead.
 */
package droom.daro.compose

import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import droom.daro.core.adunit.DaroBannerAdUnit
import droom.daro.view.DaroAdViewListener
import droom.daro.view.DaroBannerView

/**
 * Compose 친화 Daro 배너. 호출자는 adView 라이프사이클을 직접 들지 않고,
 * 마지막 content 가 빠진 순간 자동으로 destroy 됨.
 */
@Composable
fun DaroBanner(
    adUnit: DaroBannerAdUnit,
    modifier: Modifier = Modifier,
    listener: DaroAdViewListener? = null,
) {
    // In inspection mode no ad view or holder is created, and the placeholder takes its size in dp
    // from adUnit.bannerSize.
    if (LocalInspectionMode.current) {
        Box(modifier = modifier) {
            Box(
                modifier = Modifier
                    .background(Color.LightGray.copy(alpha = 0.5f))
                    .size(
                        width = adUnit.bannerSize.width.dp,
                        height = adUnit.bannerSize.height.dp,
                    ),
            ) {
                Text(
                    text = "Daro Ads preview banner.",
                    modifier = Modifier.align(Alignment.Center),
                    textAlign = TextAlign.Center,
                )
            }
        }
        return
    }

    // The holder is remembered, so the same holder and its current view survive recomposition.
    val holder = remember { DaroAdViewHolder<DaroBannerAdUnit, DaroBannerView>() }
    // A view gets whichever listener is current when it is built. A listener changed later does
    // not reach a view that already exists.
    val staticListener by rememberUpdatedState(listener)

    // The effect is keyed on Unit, so it disposes only when DaroBanner leaves the composition, not
    // when adUnit changes. A changed unit is handled by rebind.
    DisposableEffect(Unit) {
        onDispose { holder.release() }
    }

    Box(modifier = modifier) {
        AndroidView(
            factory = { ctx -> FrameLayout(ctx) },
            modifier = Modifier.wrapContentSize().align(Alignment.Center),
            update = { container ->
                if (!holder.isBoundTo(adUnit)) {
                    // This runs on the first update and whenever adUnit differs from the held one.
                    // For example, passing a new unit destroys the old banner and loads a new one.
                    holder.rebind(container, adUnit) { ctx ->
                        DaroBannerView(ctx).apply {
                            init(adUnit)
                            setListener(staticListener)
                            loadAd()
                        }
                    }
                }
            },
        )
    }
}
