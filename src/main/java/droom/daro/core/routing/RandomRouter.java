/*
 * Holds a Kotlin Random set to the process-wide Random.Default in the constructor, so every
 * instance shares one generator and no seed is chosen.
 */
package droom.daro.core.routing;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

public final class RandomRouter {

    public final Random random;

    public RandomRouter() {
        Random.Default defaultRandom = Random.Default;
        Intrinsics.checkNotNullParameter(defaultRandom, "random");
        this.random = defaultRandom;
    }
}
