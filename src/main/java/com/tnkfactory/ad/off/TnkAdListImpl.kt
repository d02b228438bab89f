/*
 * Creates AdListViewImpl views for the TnkContext. The appId overload first stores the id in
 * Settings against the context's activity, and the internal overload builds the view from a saved
 * ViewState.
 */
package com.tnkfactory.ad.off

import android.view.ViewGroup
import com.tnkfactory.ad.AdListViewImpl
import com.tnkfactory.ad.TnkAdList
import com.tnkfactory.ad.TnkContext
import com.tnkfactory.ad.rwd.Settings

class TnkAdListImpl(val tnkContext: TnkContext) : TnkAdList {

    override fun showListview(): ViewGroup {
        return AdListViewImpl(tnkContext)
    }

    internal fun showListview(resume: AdListViewImpl.ViewState) = AdListViewImpl(tnkContext, resume)

    override fun showListview(appId: Long): ViewGroup {
        Settings.setReceiveAppId(tnkContext.activity, appId)
        return AdListViewImpl(tnkContext)
    }

}
