/*
 * Writes a DaroError's text under the AppOpenAdManager tag and does nothing else. Its log prefix
 * is the same as PreloadFailLogger's, so the two failure kinds differ in the log only by their
 * message text.
 */
package droom.daro.mediation.sdk.appopen3;

import droom.daro.adapter.Zl.L;
import droom.daro.a.rm.t;
import droom.daro.a.rm.v;
import droom.daro.core.model.DaroError;
import droom.daro.mediation.sdk.log.DaroLogger2;

import kotlin.jvm.functions.Function1;

/**
 * Preload error callback that logs the error message of a {@link DaroError}.
 */
public final class PreloadErrorLogger extends v implements Function1 {

    /**
     * A single shared instance is enough because the class holds no fields.
     */
    public static final PreloadErrorLogger INSTANCE = new PreloadErrorLogger();

    public PreloadErrorLogger() {
        super(1);
    }

    public static void log(DaroError error) {
        t.j(error, "error");
        // Reads getErrorMessage(), while the DaroAdLoadError logger reads getMessage().
        DaroLogger2.logWithTag("AppOpenAdManager", "app open ad preload failed: " + error.getErrorMessage());
    }

    @Override
    public final Object invoke(Object p1) {
        // The cast fails for any argument that is not a DaroError.
        log((DaroError) p1);
        return L.INSTANCE;
    }
}
