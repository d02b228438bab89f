/*
 * Writes a DaroAdLoadError's message under the AppOpenAdManager tag and does nothing else. It uses
 * the same log prefix as PreloadErrorLogger, so only the message tells the two failure kinds
 * apart.
 */
package droom.daro.mediation.sdk.appopen3;

import droom.daro.adapter.Zl.L;
import droom.daro.a.rm.t;
import droom.daro.a.rm.v;
import droom.daro.core.model.DaroAdLoadError;
import droom.daro.mediation.sdk.log.DaroLogger2;

import kotlin.jvm.functions.Function1;

/**
 * Preload failure callback that logs the failure message of a {@link DaroAdLoadError}.
 */
public final class PreloadFailLogger extends v implements Function1 {

    /**
     * A single shared instance is enough because the class holds no fields.
     */
    public static final PreloadFailLogger INSTANCE = new PreloadFailLogger();

    public PreloadFailLogger() {
        super(1);
    }

    public static void log(DaroAdLoadError error) {
        t.j(error, "error");
        // Reads getMessage(), while the DaroError logger reads getErrorMessage().
        DaroLogger2.logWithTag("AppOpenAdManager", "app open ad preload failed: " + error.getMessage());
    }

    @Override
    public final Object invoke(Object p1) {
        // The cast fails for any argument that is not a DaroAdLoadError.
        log((DaroAdLoadError) p1);
        return L.INSTANCE;
    }
}
