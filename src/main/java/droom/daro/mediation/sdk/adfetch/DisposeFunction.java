/*
 * Wraps PreloadTask.dispose as a no-argument Kotlin function; PreloadTask hands it to its
 * PreloadHandle, so disposing the handle disposes the task.
 */
package droom.daro.mediation.sdk.adfetch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class DisposeFunction extends FunctionReferenceImpl implements Function0 {
    public DisposeFunction(PreloadTask receiver) {
        super(0, receiver, PreloadTask.class, "dispose", "dispose()V", 0);
    }

    @Override
    public final Object invoke() {
        ((PreloadTask) this.receiver).dispose();
        return Unit.INSTANCE;
    }
}
