package com.tnkfactory.ad

import androidx.fragment.app.FragmentActivity
import com.tnkfactory.ad.off.TnkOffNavi

/** The activity an offerwall view lives in, with the navigator that shows its dialogs and screens. */
class TnkContext(val activity: FragmentActivity) {
    val navi = TnkOffNavi(activity)
}
