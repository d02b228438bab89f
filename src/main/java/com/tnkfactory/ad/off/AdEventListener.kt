package com.tnkfactory.ad.off

import com.tnkfactory.ad.TnkError
import com.tnkfactory.ad.off.data.AdListVo

/** Told how handling a selected ad ended; dataChanged asks the list to load again. */
interface AdEventListener {
    fun onComplete(adVo: AdListVo, dataChanged: Boolean)

    fun onError(error: TnkError)
}
