package com.tnkfactory.ad

import androidx.fragment.app.FragmentActivity
import android.os.Bundle
import com.tnkfactory.ad.off.TnkAdListImpl

/** The offerwall screen: the ad list view over the whole window. */
class AdWallActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TnkAdListImpl(TnkContext(this)).showListview())
    }
}
