package com.tnkfactory.ad.rwd

import android.content.Context

/** The offerwall's stored settings: the media's user name, COPPA and the app id to open on arrival. */
object Settings {
    private fun prefs(context: Context) = context.getSharedPreferences("tnk_settings", Context.MODE_PRIVATE)

    @JvmStatic
    fun setMediaUserName(context: Context, name: String?) = prefs(context).edit().putString("md_user_nm", name).apply()

    @JvmStatic
    fun getMediaUserName(context: Context): String? = prefs(context).getString("md_user_nm", null)

    /** The advertising id stored for the user; empty when none is known. */
    @JvmStatic
    fun getAdid(context: Context): String = prefs(context).getString("adid", null) ?: ""

    @JvmStatic
    fun setCOPPA(context: Context, coppa: Boolean) = prefs(context).edit().putBoolean("coppa", coppa).apply()

    @JvmStatic
    fun getCOPPA(context: Context): Boolean = prefs(context).getBoolean("coppa", false)

    @JvmStatic
    fun setReceiveAppId(context: Context, appId: Long) = prefs(context).edit().putLong("receive_app_id", appId).apply()

    @JvmStatic
    fun getReceiveAppId(context: Context): Long = prefs(context).getLong("receive_app_id", 0L)
}
