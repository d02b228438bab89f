/*
 * On each invoke, builds a DaroAdLoader for the view's ad unit and sets the view as its listener
 * before returning it. The caller therefore gets a loader already wired to the view.
 */
package droom.daro.mediation.sdk.view;

import android.content.Context;

import droom.daro.a.an.a;
import droom.daro.a.bn.v;
import droom.daro.loader.DaroAdLoader;
import droom.daro.view.DaroAdView;

public final class AdLoaderFactory extends v implements a {

    public final DaroAdView view;
    public final Context context;

    public AdLoaderFactory(DaroAdView daroAdView, Context context) {
        super(0);
        this.view = daroAdView;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        DaroAdLoader buildAdLoader = this.view.buildAdLoader(this.context, this.view.adUnit);
        buildAdLoader.setListener(this.view);
        return buildAdLoader;
    }
}
