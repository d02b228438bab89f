package com.kakao.adfit.http

import android.view.View

/**
 * One event of an ad's view, built when its trackers are sent, for the rewrite rules of their URLs.
 * The rules are not in the tree, so the trackers go out as the ad names them.
 */
class TrackingEvent private constructor() {
    object RewriteRule {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun create(view: View, event: TrackerHub) = TrackingEvent()
    }
}
