package com.tnkfactory.ad

import android.app.Activity
import com.tnkfactory.ad.off.TnkOffNavi

/** The activity an offerwall view lives in, with the navigator that shows its dialogs and screens. */
class TnkContext(val activity: Activity) {
    val navi = TnkOffNavi(activity)
}
