package com.tnkfactory.ad

import android.view.ViewGroup

/** Builds the offerwall's list view. */
interface TnkAdList {
    fun showListview(): ViewGroup

    /** The list opens the ad of appId once it has loaded. */
    fun showListview(appId: Long): ViewGroup
}
