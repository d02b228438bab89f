package droom.daro.core.routing;

import droom.daro.a.rm.t;
import droom.daro.a.vm.d;

public final class RandomRouter {

    public final d random;

    /**
     * Always uses the shared default random source; no seed can be injected here.
     */
    public RandomRouter() {
        d.a defaultRandom = d.c_3;
        t.j(defaultRandom, "random");
        this.random = defaultRandom;
    }
}
