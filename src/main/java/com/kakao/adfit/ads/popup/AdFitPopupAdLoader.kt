package com.kakao.adfit.ads.popup

import android.content.Context
import android.os.Looper

import com.kakao.adfit.view.AdFitSdkInitializer

abstract class AdFitPopupAdLoader {
    /**
     * Read through isDestroyed. No code in this class sets it.
     */
    private var destroyed: Boolean = false

    val isDestroyed: Boolean
        get() = destroyed

    /**
     * @return true when a new request is currently blocked by the request policy, and false otherwise.
     */
    abstract fun isBlockedByRequestPolicy() : Boolean

    /**
     * @return true while an [AdFitPopupAd] is being loaded, and false otherwise.
     */
    abstract fun isLoading():Boolean

    abstract fun loadAd(request: AdFitPopupAdRequest, listener: OnAdLoadListener):Boolean

    interface OnAdLoadListener{
        fun onAdLoaded(ad:AdFitPopupAd)
        fun onAdLoadError(errorCode: Int)
    }
    companion object{
        /**
         *
         * Create a [AdFitPopupAdLoader] with AdUnitId
         * @param context Context
         * @param adUnitId adUnitId
         * @return instance of [AdFitPopupAdLoader]
         */
        @JvmStatic
        fun create(context: Context, adUnitId: String):AdFitPopupAdLoader{
            // Checked first, so nothing is initialized from a wrong thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw RuntimeException("Must be called from the main thread.")
            }
            // Only the application context is kept, so no activity is held. It is null before
            // Application.onCreate.
            val applicationContext = context.applicationContext ?: throw IllegalStateException("Can't create AdFitPopupAdLoader before onCreate call.")
            // Empty and whitespace-only ids are both rejected.
            if (adUnitId.isBlank()) {
                throw IllegalArgumentException("Can't create AdFitPopupAdLoader with blank adUnitId.")
            }
            // The SDK is initialized before any loader exists.
            AdFitSdkInitializer.Holder.initialize(applicationContext)
            return AdFitPopupAdLoaderImpl(applicationContext,adUnitId)
        }
    }
}
