package droom.daro.ad.repository

import android.content.Context
import android.content.pm.PackageManager

/** Manifest meta-data that points the RTB network at another ad server (here, the local stand-in). */
internal const val DARO_AD_SERVER_URL = "DARO_AD_SERVER_URL"

internal fun daroAdServerUrl(context: Context): String? =
    context.applicationContext.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        .metaData?.getString(DARO_AD_SERVER_URL)
