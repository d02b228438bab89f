/*
 * Reads a manifest meta-data string by key, returning null when the app has no meta-data bundle or
 * the key holds no string.
 */
package droom.daro.lib.util

import android.content.Context
import android.content.pm.PackageManager

object ManifestUtils {
    /**
     * Retrieves metadata value from given [key] of AndroidManifest.xml
     */
    fun getManifestMetaData(context: Context, key: String): String? {
        val ai =
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val bundle = ai.metaData
        return bundle?.getString(key)
    }
}
