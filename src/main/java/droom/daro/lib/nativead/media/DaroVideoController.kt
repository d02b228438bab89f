/*
 * Forwards playback control and state queries to an AdMob VideoController, and adapts its
 * lifecycle events to a callback class owned by the library.
 */
package droom.daro.lib.nativead.media

import com.google.android.gms.ads.VideoController

/**
 * Equality comes from the wrapped controller alone, as it is the only constructor property.
 */
data class DaroVideoController(private val videoController: VideoController) {
    fun hasVideoContent(): Boolean = videoController.hasVideoContent()

    fun isClickToExpandEnabled(): Boolean = videoController.isClickToExpandEnabled

    fun isCustomControlsEnabled(): Boolean = videoController.isCustomControlsEnabled

    fun isMuted(): Boolean = videoController.isMuted

    fun mute(muted: Boolean) {
        videoController.mute(muted)
    }

    fun pause() {
        videoController.pause()
    }

    fun play() {
        videoController.play()
    }

    fun setVideoLifecycleCallbacks(callbacks: VideoLifecycleCallbacks?) {
        // An adapter is installed even when callbacks is null; events then still arrive but are
        // dropped.
        videoController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                callbacks?.onVideoEnd()
            }

            override fun onVideoMute(isMuted: Boolean) {
                callbacks?.onVideoMute(isMuted)
            }

            override fun onVideoPause() {
                callbacks?.onVideoPause()
            }

            override fun onVideoPlay() {
                callbacks?.onVideoPlay()
            }

            override fun onVideoStart() {
                callbacks?.onVideoStart()
            }
        })
    }

    fun stop() {
        videoController.stop()
    }

    /**
     * All hooks default to empty bodies, so subclasses override only the events they need.
     */
    abstract class VideoLifecycleCallbacks {
        open fun onVideoEnd() {}

        open fun onVideoMute(isMuted: Boolean) {}

        open fun onVideoPause() {}

        open fun onVideoPlay() {}

        open fun onVideoStart() {}
    }
}
