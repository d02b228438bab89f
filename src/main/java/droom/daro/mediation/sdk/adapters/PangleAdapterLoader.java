package droom.daro.mediation.sdk.adapters;

import com.google.ads.mediation.pangle.PangleMediationAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless zero-argument loader, shared through INSTANCE, that checks whether the Pangle
 * mediation adapter class can be loaded.
 */
public final class PangleAdapterLoader extends Lambda implements Function0 {
    public static final PangleAdapterLoader INSTANCE = new PangleAdapterLoader();

    public PangleAdapterLoader() {
        super(0);
    }

    // Touching the adapter's TAG fails when the Pangle adapter is absent, which gives false.
    @Override
    public final Object invoke() {
        // Touches the Pangle consent manager singleton before probing the adapter.
        PangleManager pangleManager = PangleManager.INSTANCE;
        try {
            // Reading TAG forces the adapter class to load, so absence surfaces here as a
            // Throwable.
            String tag = PangleMediationAdapter.TAG;
            return Boolean.TRUE;
        } catch (Throwable th) {
            // Any failure, errors included, means the adapter is absent instead of propagating.
            return Boolean.FALSE;
        }
    }
}
