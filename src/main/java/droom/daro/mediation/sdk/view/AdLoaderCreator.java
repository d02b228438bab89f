/*
 * Factory callback that builds an ad loader for the view's ad unit. It sets the view as the
 * loader's listener before returning the loader.
 */
package droom.daro.mediation.sdk.view;

import android.content.Context;

import droom.daro.loader.DaroAdLoader;
import droom.daro.view.DaroAdView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdLoaderCreator extends Lambda implements Function0 {
    public final DaroAdView view;
    public final Context context;

    public AdLoaderCreator(DaroAdView view, Context context) {
        super(0);
        this.view = view;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // adUnit is read at each invocation, not when the callback is created.
        DaroAdLoader loader = view.buildAdLoader(context, view.adUnit);
        loader.setListener(view);
        return loader;
    }
}
