package droom.daro.core.model

import androidx.annotation.Keep
import droom.daro.core.listener.DaroAdListener
import droom.daro.core.listener.DaroPaidEventListener
import droom.daro.mediation.sdk.revenue2.AdRevenueTracker

/**
 * Common layer base for every ad type.
 *
 * Holds the shared ILRD wiring (paid-event forwarding).
 *
 * Lifecycle contract (all subclasses):
 *   - [setPaidEventListener] caches the listener; the setter on [ilrd]
 *     forwards it to the tracker on assignment.
 */
abstract class DaroAd<LISTENER : DaroAdListener> {
    /**
     * The setter pushes any prior [setPaidEventListener] cache into the new tracker.
     */
    @Volatile
    internal var ilrd: AdRevenueTracker? = null
        set(v) {
            // The tracker is stored before the cached listener is forwarded, so a concurrent
            // setPaidEventListener that reads ilrd sees the new tracker and applies its listener
            // too.
            field = v
            // Assigning null leaves nothing to forward; the cache stays for the next tracker.
            pendingPaidEventListener?.let { v?.paidEventListener = it }
        }

    /**
     * Cache published by [setPaidEventListener]. Forwarded to [ilrd] on adoption.
     */
    @Volatile
    private var pendingPaidEventListener: DaroPaidEventListener? = null

    /**
     * Accept the caller's paid-event listener. If [ilrd] already exists it's
     * applied immediately; otherwise cached for adoption later.
     */
    @Keep
    fun setPaidEventListener(listener: DaroPaidEventListener) {
        // The cache is written before ilrd is read, so a tracker assigned in between still
        // receives this listener through the ilrd setter.
        pendingPaidEventListener = listener
        val tracker = ilrd ?: return
        tracker.paidEventListener = listener
    }

    abstract fun destroy()

    /** The listener the app set, which the network's callbacks report to. */
    @Volatile
    private var listener: LISTENER? = null

    fun getListener(): LISTENER? = listener

    open fun setListener(listener: LISTENER) {
        this.listener = listener
    }

    /** Info of the loaded ad, for the callbacks that carry one. */
    internal open fun getAdInfo(): DaroAdInfo = DaroAdInfo.EMPTY
}
