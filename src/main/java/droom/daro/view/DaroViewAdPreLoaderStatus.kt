/*
 * Models the preloader's lifecycle as Idle, Loading, Success (carrying the ad, its info and the
 * load time) or Fail (carrying the error).
 */
package droom.daro.view

import droom.daro.core.model.DaroAd
import droom.daro.core.model.DaroAdInfo
import droom.daro.core.model.DaroAdLoadError

sealed interface DaroViewAdPreLoaderStatus<Ad: DaroAd<*>> {
    class Idle<Ad: DaroAd<*>> : DaroViewAdPreLoaderStatus<Ad>
    class Loading<Ad: DaroAd<*>> : DaroViewAdPreLoaderStatus<Ad>
    class Success<Ad: DaroAd<*>>(val result: Ad, val adInfo: DaroAdInfo, val loadedTimestamp: Long) : DaroViewAdPreLoaderStatus<Ad> {
        // true while the ad is at most 30 minutes old
        fun isExpired(currentTimeStamp: Long): Boolean {
            // The age is in milliseconds, and 30 * 60 * 1000 = 1,800,000. An ad checked exactly 30
            // minutes after loading still returns true; one millisecond later it returns false.
            return currentTimeStamp - loadedTimestamp <= 30 * 60 * 1000
        }
    }
    class Fail<Ad: DaroAd<*>>(val error: DaroAdLoadError) : DaroViewAdPreLoaderStatus<Ad>
}
