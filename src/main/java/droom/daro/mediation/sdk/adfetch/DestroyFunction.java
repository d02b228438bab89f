/*
 * Wraps an AdLoader's destroy as a no-argument Kotlin function, so PreloadSession can store it as
 * a PreloadTask's loader and PreloadTask.dispose can stop the fetch.
 */
package droom.daro.mediation.sdk.adfetch;

import kotlin.Unit;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.functions.Function0;

public final class DestroyFunction extends FunctionReferenceImpl implements Function0 {
    public DestroyFunction(AdLoader receiver) {
        super(0, receiver, AdLoader.class, "destroy", "destroy()V", 0);
    }

    @Override
    public final Object invoke() {
        ((AdLoader) this.receiver).destroy();
        return Unit.INSTANCE;
    }
}
