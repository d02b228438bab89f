/*
 * Contract for a custom toolbar that builds its view, possibly null, from the Activity and ad list
 * model, then hears filter changes and messages.
 */
package com.tnkfactory.ad.style

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tnkfactory.ad.TnkAdListModel
import com.tnkfactory.ad.TnkRwdFilter

interface ITnkRwdToolbar {
    fun onCreateView(activity: Activity, inflater: LayoutInflater, parent: ViewGroup, adListModel: TnkAdListModel): View?

    fun onChangeFilter(filter: TnkRwdFilter)

    fun onReceiveMessage()
}
