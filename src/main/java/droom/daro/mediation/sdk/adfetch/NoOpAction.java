package droom.daro.mediation.sdk.adfetch;

import droom.daro.a.Jm.Unit;
import droom.daro.a.an.Function0;
import droom.daro.a.bn.Lambda;

/**
 * Placeholder loader for a new PreloadTask, so disposing before the real loader is set does
 * nothing.
 */
public final class NoOpAction extends Lambda implements Function0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    public NoOpAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
