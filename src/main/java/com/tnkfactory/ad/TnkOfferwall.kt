package com.tnkfactory.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.tnkfactory.ad.rwd.Settings

/** The offerwall's entry: stores who the user is and opens the offerwall screen. */
class TnkOfferwall(private val context: Context) {
    fun setUserName(userName: String?) = Settings.setMediaUserName(context, userName)

    fun setCOPPA(coppa: Boolean) = Settings.setCOPPA(context, coppa)

    fun startOfferwallActivity(activity: Activity) {
        activity.startActivity(Intent(activity, AdWallActivity::class.java))
    }
}
