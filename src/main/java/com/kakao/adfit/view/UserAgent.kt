package com.kakao.adfit.view

import android.content.Context
import android.content.pm.ApplicationInfo
import android.provider.Settings

/** Who is looking at the ads: a crawler's device counts no exposure, unless the app previews its ads. */
object UserAgent {
    /** A debuggable build: its developer previews the ads. */
    @JvmStatic
    fun isPreviewMode(context: Context) = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** A device of an automated test run (Firebase Test Lab, where app crawlers run). */
    @JvmStatic
    fun isCrawler(context: Context) = Settings.System.getString(context.contentResolver, "firebase.test.lab") == "true"
}
