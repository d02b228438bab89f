package droom.daro.a.bid.report;

import android.content.Context;

import com.cynetia.rtbcore.view.DaroBillingReporter;
import com.cynetia.rtbcore.view.DaroCreativeLifecycleContext;

import droom.daro.adapter.Cm.S;
import droom.daro.adapter.Cm.i;
import droom.daro.adapter.Cm.i0;
import droom.daro.a.rm.t;
import droom.daro.ad.banner.DaroBannerType;
import droom.daro.ad.core.DaroAdListener;
import droom.daro.ad.network.DaroRtbSelectedBid;
import droom.daro.ad.repository.DaroRemoteRepository;

/**
 * Sends billing, click and impression reports for one selected bid.
 */
public final class BillingReporterImpl implements DaroBillingReporter {
    public final Context context;
    public final DaroRemoteRepository repository;
    public final DaroBannerType adType;
    public final DaroRtbSelectedBid selectedBid;
    public final DaroAdListener listener;
    public final DaroCreativeLifecycleContext lifecycleContext;

    public BillingReporterImpl(Context context, DaroRemoteRepository daroRemoteRepository, DaroBannerType daroBannerType, DaroRtbSelectedBid daroRtbSelectedBid, DaroAdListener daroAdListener) {
        t.j(context, "context");
        t.j(daroRemoteRepository, "repository");
        t.j(daroBannerType, "adType");
        t.j(daroRtbSelectedBid, "selectedBid");
        this.context = context;
        this.repository = daroRemoteRepository;
        this.adType = daroBannerType;
        this.selectedBid = daroRtbSelectedBid;
        this.listener = daroAdListener;
        // The lifecycle context is taken once from the bid; fireBillingNotice reads this stored
        // one, not the context it is passed.
        this.lifecycleContext = daroRtbSelectedBid.getLifecycleContext();
    }

    @Override
    public void fireBillingNotice(DaroCreativeLifecycleContext daroCreativeLifecycleContext) {
        t.j(daroCreativeLifecycleContext, "context");
        String billingNoticeUrl = this.lifecycleContext.getCandidate().getBillingNoticeUrl();
        // With no billing notice URL nothing is sent.
        if (billingNoticeUrl != null) {
            // Each report runs as its own coroutine in a fresh scope.
            i.d(S.a(i0.b()), null, null, new BillingNoticeTask(billingNoticeUrl, null), 3, null);
        }
    }

    @Override
    public void reportClick(DaroCreativeLifecycleContext daroCreativeLifecycleContext) {
        t.j(daroCreativeLifecycleContext, "context");
        // Runs on the i0.c() dispatcher, while the billing notice runs on i0.b().
        i.d(S.a(i0.c()), null, null, new ClickReportTask(this, null), 3, null);
    }

    @Override
    public void reportImpression(DaroCreativeLifecycleContext daroCreativeLifecycleContext) {
        t.j(daroCreativeLifecycleContext, "context");
        // Each impression call starts its own launch, so calling twice reports twice.
        i.d(S.a(i0.c()), null, null, new ImpressionReportTask(this, null), 3, null);
    }
}
