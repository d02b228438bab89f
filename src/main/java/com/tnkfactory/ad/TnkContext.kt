package com.tnkfactory.ad

import android.app.Activity

/** The activity an offerwall view lives in. */
class TnkContext(val activity: Activity)
