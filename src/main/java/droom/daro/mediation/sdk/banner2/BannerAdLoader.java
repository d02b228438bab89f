/*
 * Creates one MAX banner view for a Daro banner ad unit and starts its load. loadAd picks the MAX
 * format from the unit's banner size and creates the view with a placement and auto-refresh
 * settings. It wraps the view in a BannerViewAd and wires BannerAdViewListener for load results
 * and BannerLayoutListener for sizing, all before calling loadAd. The outcome reaches the
 * DaroDefaultAdLoader through BannerAdViewListener, not through the return value.
 */
package droom.daro.mediation.sdk.banner2;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;

import kotlin.Unit;
import kotlin.NoWhenBranchMatchedException;
import droom.daro.core.adunit.DaroBannerAdUnit;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.core.model.DaroBannerSize;
import droom.daro.loader.DaroDefaultAdLoader;
import droom.daro.mediation.sdk.loader.MediationAdLoader;

public final class BannerAdLoader extends MediationAdLoader {

    public final DaroBannerSize bannerSize;

    public BannerAdLoader(Context context, DaroBannerAdUnit adUnit, String mediationAdUnitId, Long placement) {
        super(context, adUnit, mediationAdUnitId, placement);
        bannerSize = adUnit.getBannerSize();
    }

    @Override
    public Unit loadAd(DaroDefaultAdLoader listener, DaroAdListener adListenerForEventLog) {
        Context context = this.context;
        String adUnitId = this.mediationAdUnitId;
        MaxAdFormat maxAdFormat;
        // Only MREC and Banner are handled; any other size throws q before a view is created.
        switch (this.bannerSize) {
            case MREC:
                maxAdFormat = MaxAdFormat.MREC;
                break;
            case Banner:
                maxAdFormat = MaxAdFormat.BANNER;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        MaxAdView adView = new MaxAdView(adUnitId, maxAdFormat, context);
        Long placementId = this.sequenceId;
        // A null placement id becomes an empty string, and for example 1234 becomes "1234".
        String string = placementId == null ? null : placementId.toString();
        if (string == null) {
            string = "";
        }
        adView.setPlacement(string);
        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        adView.stopAutoRefresh();
        BannerViewAd bannerAd = new BannerViewAd(adView, adListenerForEventLog);
        // Both listeners are attached before loadAd, so no load or attach callback can be missed.
        adView.setListener(new BannerAdViewListener(listener, bannerAd));
        adView.addOnAttachStateChangeListener(new BannerLayoutListener(adView, this));
        adView.loadAd();
        return Unit.INSTANCE;
    }
}
