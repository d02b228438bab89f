/*
 * Reports billing, click and impression events for a selected RTB bid by launching work through
 * BannerReportTasks. The constructor captures the bid's lifecycle context once. fireBillingNotice
 * reads the billing notice URL from that context's candidate and launches nothing when the URL is
 * null. Click and impression reports always launch. Each callback null-checks its context argument
 * but reads only the stored lifecycleContext.
 */
package droom.daro.a.bid.report;

import android.content.Context;

import com.cynetia.rtbcore.view.DaroBillingReporter;
import com.cynetia.rtbcore.view.DaroCreativeLifecycleContext;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.ad.banner.DaroBannerType;
import droom.daro.ad.core.DaroAdListener;
import droom.daro.ad.network.DaroRtbSelectedBid;
import droom.daro.ad.repository.DaroRemoteRepository;

public final class BillingReporterImpl implements DaroBillingReporter {
    public final Context context;
    public final DaroRemoteRepository repository;
    public final DaroBannerType adType;
    public final DaroRtbSelectedBid selectedBid;
    /**
     * The listener is the only constructor argument that is not null-checked, so it may be null.
     */
    public final DaroAdListener listener;
    /**
     * Read once from selectedBid at construction rather than on each call.
     */
    public final DaroCreativeLifecycleContext lifecycleContext;

    public BillingReporterImpl(Context context, DaroRemoteRepository daroRemoteRepository, DaroBannerType daroBannerType, DaroRtbSelectedBid daroRtbSelectedBid, DaroAdListener daroAdListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(daroRemoteRepository, "repository");
        Intrinsics.checkNotNullParameter(daroBannerType, "adType");
        Intrinsics.checkNotNullParameter(daroRtbSelectedBid, "selectedBid");
        this.context = context;
        this.repository = daroRemoteRepository;
        this.adType = daroBannerType;
        this.selectedBid = daroRtbSelectedBid;
        this.listener = daroAdListener;
        this.lifecycleContext = daroRtbSelectedBid.getLifecycleContext();
    }

    @Override
    public void fireBillingNotice(DaroCreativeLifecycleContext daroCreativeLifecycleContext) {
        Intrinsics.checkNotNullParameter(daroCreativeLifecycleContext, "context");
        // The URL comes from the stored lifecycleContext, not from the parameter passed to this
        // method.
        String billingNoticeUrl = this.lifecycleContext.getCandidate().getBillingNoticeUrl();
        if (billingNoticeUrl != null) {
            // Each report runs as its own coroutine in a fresh scope.
            BannerReportTasks.launchBillingNotice(this, billingNoticeUrl);
        }
    }

    @Override
    public void reportClick(DaroCreativeLifecycleContext daroCreativeLifecycleContext) {
        Intrinsics.checkNotNullParameter(daroCreativeLifecycleContext, "context");
        // Runs on the main dispatcher, while the billing notice runs on the IO dispatcher.
        BannerReportTasks.launchClickReport(this);
    }

    @Override
    public void reportImpression(DaroCreativeLifecycleContext daroCreativeLifecycleContext) {
        Intrinsics.checkNotNullParameter(daroCreativeLifecycleContext, "context");
        // Launches with no precondition beyond the null check on the context argument.
        BannerReportTasks.launchImpressionReport(this);
    }
}
