/*
 * Callback that asks the view to load an ad, skipping the load when the view has flagged its ad
 * unit as invalid.
 */
package droom.daro.mediation.sdk.view;

import droom.daro.view.DaroAdView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdLoadTrigger extends Lambda implements Function0 {
    public final DaroAdView view;

    public AdLoadTrigger(DaroAdView view) {
        super(0);
        this.view = view;
    }

    @Override
    public final Object invoke() {
        if (!view.isInvalidAdUnit) {
            view.loadAd();
        }
        return Unit.INSTANCE;
    }
}
