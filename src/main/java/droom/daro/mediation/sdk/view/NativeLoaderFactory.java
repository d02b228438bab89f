/*
 * Creates a native ad loader on each call from an activity and two callbacks, following the same
 * steps as BannerLoaderFactory. The loader is built for the stored DaroNativeAdUnit with the fixed
 * extra arguments shown, and its listener is built from onLoaded and onFailed. The caller receives
 * a wrapper around the loader.
 */
package droom.daro.mediation.sdk.view;

import android.app.Activity;

import droom.daro.a.an.o;
import droom.daro.a.an.p;
import droom.daro.a.bn.t;
import droom.daro.a.bn.v;
import droom.daro.core.adunit.DaroNativeAdUnit;
import droom.daro.loader.DaroNativeAdLoader;
import droom.daro.view.DaroNativeAdController$Companion$nativeLoaderFactory$1$1;
import droom.daro.view.DaroNativeAdController$Companion$nativeLoaderFactory$1$2;

import kotlin.jvm.functions.Function1;

public final class NativeLoaderFactory extends v implements p {

    public final DaroNativeAdUnit unit;

    public NativeLoaderFactory(DaroNativeAdUnit daroNativeAdUnit) {
        super(3);
        this.unit = daroNativeAdUnit;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Activity activity = (Activity) obj;
        o function2 = (o) obj2;
        Function1 function1 = (Function1) obj3;
        t.j(activity, "activity");
        t.j(function2, "onLoaded");
        t.j(function1, "onFailed");
        DaroNativeAdLoader daroNativeAdLoader = new DaroNativeAdLoader(activity, this.unit, true, null, 8, null);
        daroNativeAdLoader.setListener(new DaroNativeAdController$Companion$nativeLoaderFactory$1$1(function2, function1));
        // Only this wrapper is returned; the loader itself stays inside it.
        return new DaroNativeAdController$Companion$nativeLoaderFactory$1$2(daroNativeAdLoader);
    }
}
