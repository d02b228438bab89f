package com.tnkfactory.ad

import android.app.Activity
import android.os.Bundle
import com.tnkfactory.ad.off.TnkAdListImpl

/** The offerwall screen: the ad list view over the whole window. */
class AdWallActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TnkAdListImpl(TnkContext(this)).showListview())
    }
}
