package droom.daro.mediation.sdk.adapters;

import com.google.ads.mediation.pangle.PangleMediationAdapter;

import kotlin.Result;
import kotlin.ResultKt;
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

    // Touching the adapter's TAG fails when the Pangle adapter is absent; the outcome is wrapped in a Result.
    @Override
    public final Object invoke() {
        // Touches the Pangle consent manager singleton before probing the adapter.
        PangleConsentManager pangleManager = PangleConsentManager.INSTANCE;
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            // Reading TAG forces the adapter class to load, so absence surfaces here as a
            // Throwable.
            String tag = PangleMediationAdapter.TAG;
            result = Result.constructorImpl(PangleMediationAdapter.class);
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            // Any failure, errors included, becomes a failed Result instead of propagating.
            result = Result.constructorImpl(ResultKt.createFailure(th));
        }
        return Result.boxImpl(result);
    }
}
