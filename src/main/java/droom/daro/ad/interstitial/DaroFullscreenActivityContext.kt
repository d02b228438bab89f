/*
 * Finds the activity behind a context by unwrapping ContextWrapper layers, accepting it only while
 * it is neither finishing nor destroyed.
 */
package droom.daro.ad.interstitial

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

internal fun Context.fullscreenActivityOrNull(): Activity? {
    var candidate: Context? = this
    while (candidate is ContextWrapper) {
        if (candidate is Activity) {
            return candidate.takeIf { activity -> activity.isUsableFullscreenActivity() }
        }
        // A base that is the wrapper itself ends the loop instead of spinning forever.
        candidate = candidate.baseContext.takeIf { base -> base !== candidate }
    }
    return null
}

internal fun Activity.isUsableFullscreenActivity(): Boolean =
    !isFinishing && !isDestroyed
