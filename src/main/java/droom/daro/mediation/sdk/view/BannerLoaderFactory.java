/*
 * Creates a banner loader on each call from an activity and two callbacks. The loader is built for
 * the stored DaroBannerAdUnit, and its listener is built from onLoaded and onFailed. The caller
 * receives a controller-side wrapper around the loader rather than the loader itself.
 */
package droom.daro.mediation.sdk.view;

import android.app.Activity;

import droom.daro.a.an.o;
import droom.daro.a.an.p;
import droom.daro.a.bn.t;
import droom.daro.a.bn.v;
import droom.daro.core.adunit.DaroBannerAdUnit;
import droom.daro.loader.DaroBannerAdLoader;
import droom.daro.view.DaroBannerAdController$Companion$bannerLoaderFactory$1$1;
import droom.daro.view.DaroBannerAdController$Companion$bannerLoaderFactory$1$2;

import kotlin.jvm.functions.Function1;

public final class BannerLoaderFactory extends v implements p {

    public final DaroBannerAdUnit unit;

    public BannerLoaderFactory(DaroBannerAdUnit daroBannerAdUnit) {
        super(3);
        this.unit = daroBannerAdUnit;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Activity activity = (Activity) obj;
        o function2 = (o) obj2;
        Function1 function1 = (Function1) obj3;
        t.j(activity, "activity");
        t.j(function2, "onLoaded");
        t.j(function1, "onFailed");
        // A new loader is made on every invoke, so two calls never share a loader or its listener.
        DaroBannerAdLoader daroBannerAdLoader = new DaroBannerAdLoader(activity, this.unit);
        daroBannerAdLoader.setListener(new DaroBannerAdController$Companion$bannerLoaderFactory$1$1(function2, function1));
        // Only the wrapper escapes; callers reach the loader through it.
        return new DaroBannerAdController$Companion$bannerLoaderFactory$1$2(daroBannerAdLoader);
    }
}
