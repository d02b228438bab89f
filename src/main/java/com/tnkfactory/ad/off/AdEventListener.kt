package com.tnkfactory.ad.off

import com.tnkfactory.ad.off.data.AdListVo

/** Told how handling a selected ad ended. */
interface AdEventListener {
    fun onComplete(ad: AdListVo, url: String?)

    fun onError(ad: AdListVo, error: Throwable)
}
