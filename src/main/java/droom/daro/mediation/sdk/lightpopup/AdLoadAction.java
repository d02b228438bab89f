/*
 * Wraps a DaroAdLoader in a no-argument Kotlin function: each call runs attemptLoad on that loader
 * and returns Unit.
 */
package droom.daro.mediation.sdk.lightpopup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import droom.daro.loader.DaroAdLoader;

public final class AdLoadAction extends Lambda implements Function0 {
    public final DaroAdLoader $loader;

    public AdLoadAction(DaroAdLoader loader) {
        super(0);
        this.$loader = loader;
    }

    @Override
    public final Object invoke() {
        this.$loader.attemptLoad();
        return Unit.INSTANCE;
    }
}
