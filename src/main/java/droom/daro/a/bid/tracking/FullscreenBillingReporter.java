/*
 * Billing reporter for interstitial and rewarded fullscreen ads won through RTB. The constructor
 * captures the selected bid's lifecycle context and derives a FullscreenAdType from it. Impression
 * and click callbacks hand the whole reporter to FullscreenReportTasks, and the billing notice is
 * launched only when the candidate carries a notice URL. Each callback ignores the lifecycle
 * context it is given and uses the one captured at construction.
 */
package droom.daro.a.bid.tracking;

import android.content.Context;

import com.cynetia.rtbcore.request.DaroAdSize;
import com.cynetia.rtbcore.view.DaroBillingReporter;
import com.cynetia.rtbcore.view.DaroCreativeLifecycleContext;

import droom.daro.ad.network.DaroRtbSelectedBid;
import droom.daro.ad.repository.DaroRemoteRepository;

public final class FullscreenBillingReporter implements DaroBillingReporter {
    public final Context context;
    public final DaroRemoteRepository repository;
    public final DaroRtbSelectedBid selectedBid;
    public final DaroCreativeLifecycleContext lifecycleContext;
    public final FullscreenAdType adType;

    public FullscreenBillingReporter(Context context, DaroRemoteRepository daroRemoteRepository, DaroRtbSelectedBid daroRtbSelectedBid, boolean isRewarded) {
        this.context = context;
        this.repository = daroRemoteRepository;
        this.selectedBid = daroRtbSelectedBid;
        DaroCreativeLifecycleContext lifecycleContext = daroRtbSelectedBid.getLifecycleContext();
        this.lifecycleContext = lifecycleContext;
        DaroAdSize widthSize = lifecycleContext.getCandidate().getSize();
        DaroAdSize heightSize = lifecycleContext.getCandidate().getSize();
        // The flag picks "rewarded" or "interstitial"; a candidate size of 320x480 gives
        // FullscreenAdType("rewarded", 320, 480), and a missing size gives null width and height.
        this.adType = new FullscreenAdType(isRewarded ? "rewarded" : "interstitial", widthSize != null ? Integer.valueOf(widthSize.getWidth()) : null, heightSize != null ? Integer.valueOf(heightSize.getHeight()) : null);
    }

    @Override 
    public final void reportImpression(DaroCreativeLifecycleContext daroCreativeLifecycleContext) {
        FullscreenReportTasks.launchImpressionReport(this);
    }

    @Override 
    public final void reportClick(DaroCreativeLifecycleContext daroCreativeLifecycleContext) {
        FullscreenReportTasks.launchClickReport(this);
    }

    @Override 
    public final void fireBillingNotice(DaroCreativeLifecycleContext daroCreativeLifecycleContext) {
        String billingNoticeUrl = this.lifecycleContext.getCandidate().getBillingNoticeUrl();
        // With no URL, no notice is launched.
        if (billingNoticeUrl == null) {
            return;
        }
        FullscreenReportTasks.launchBillingNotice(this, billingNoticeUrl);
    }
}
