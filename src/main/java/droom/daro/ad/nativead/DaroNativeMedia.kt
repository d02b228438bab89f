/*
 * Wraps a DaroPrebidNativeMedia and keeps track of every view it creates, so that they can be torn
 * down together. Each createView overload asks the prebid media for a view, optionally bridging
 * click or load callbacks, and then passes it through trackView. trackView registers the view, or
 * destroys it at once if destroy has already run. destroyView drops one view from tracking, while
 * destroy runs only once and destroys every view still tracked.
 */
package droom.daro.ad.nativead

import android.content.Context
import android.view.View
import org.prebid.mobile.daro.DaroPrebidNativeMedia
import java.util.Collections
import java.util.IdentityHashMap

class DaroNativeMedia internal constructor(
    private val prebidMedia: DaroPrebidNativeMedia,
) {
    /**
     * Identity-based, so views are matched by reference rather than by any equals override.
     */
    private val activeViews: MutableSet<View> =
        Collections.newSetFromMap(IdentityHashMap())

    private var destroyed = false

    internal val data: String
        get() = prebidMedia.data

    fun createView(context: Context): View {
        val mediaView = prebidMedia.createView(context)
        return trackView(mediaView)
    }

    fun createView(
        context: Context,
        onClick: () -> Unit,
    ): View {
        val mediaView = prebidMedia.createView(
            context,
            object : DaroPrebidNativeMedia.Listener {
                override fun click() {
                    onClick()
                }
            },
        )
        return trackView(mediaView)
    }

    internal fun createView(
        context: Context,
        listener: Listener,
    ): View {
        val mediaView = prebidMedia.createView(
            context,
            object : DaroPrebidNativeMedia.Listener {
                override fun loaded() {
                    listener.loaded()
                }

                override fun failed() {
                    listener.failed()
                }

                override fun click() {
                    listener.click()
                }
            },
        )

        return trackView(mediaView)
    }

    fun destroyView(view: View) {
        activeViews.remove(view)
        prebidMedia.destroyView(view)
    }

    internal fun destroy() {
        if (destroyed) {
            return
        }
        destroyed = true
        activeViews.toList().forEach(prebidMedia::destroyView)
        activeViews.clear()
    }

    /**
     * A view created after destroy is destroyed right away and never tracked, so it cannot outlive
     * the media.
     */
    private fun trackView(mediaView: View): View {
        if (destroyed) {
            prebidMedia.destroyView(mediaView)
        } else {
            activeViews.add(mediaView)
        }
        return mediaView
    }

    internal interface Listener {
        fun loaded()

        fun failed()

        fun click()
    }
}
