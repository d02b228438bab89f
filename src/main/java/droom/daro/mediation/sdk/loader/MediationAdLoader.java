/*
 * Base for network-specific loaders. It holds the context, the owning ad unit, the mediation
 * network's ad unit ID and an optional sequence ID, and it leaves the actual load to subclasses
 * through loadAd.
 */
package droom.daro.mediation.sdk.loader;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.adunit.DaroDefaultAdUnit;
import droom.daro.core.listener.DaroAdListener;
import droom.daro.loader.DaroDefaultAdLoader;

public abstract class MediationAdLoader {
    public final DaroDefaultAdUnit adUnit;
    public final Context context;
    public final String mediationAdUnitId;
    public final Long sequenceId;

    /**
     * The context, ad unit and mediation ad unit ID must be non-null; sequenceId may be null.
     */
    public MediationAdLoader(Context context, DaroDefaultAdUnit adUnit, String mediationAdUnitId, Long sequenceId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adUnit, "adUnit");
        Intrinsics.checkNotNullParameter(mediationAdUnitId, "mediationAdUnitId");
        this.context = context;
        this.adUnit = adUnit;
        this.mediationAdUnitId = mediationAdUnitId;
        this.sequenceId = sequenceId;
    }

    /**
     * Subclasses receive the calling loader and a listener to report results through, and return
     * Kotlin's Unit instead of void.
     */
    public abstract Unit loadAd(DaroDefaultAdLoader daroDefaultAdLoader, DaroAdListener daroAdListener);
}
