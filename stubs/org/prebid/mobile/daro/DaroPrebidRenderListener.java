// Prebid rendering fork stand-in: the renderer's events, in the order a shown ad gives them.
package org.prebid.mobile.daro;

import org.prebid.mobile.api.exceptions.AdException;

public interface DaroPrebidRenderListener {
    void renderSuccess();
    void renderStarted();
    void impression();
    default void trackingEvent(DaroPrebidTrackingEvent event) {}
    void click();
    default void closed() {}
    void renderFailed(AdException error);
    default void videoCompleted() {}
    /** A native ad's bid expired before it was shown. */
    default void expired() {}
    /** A rewarded video played to its end (given after videoCompleted, before closed). */
    default void rewardEarned(String type, int amount) {}
}
