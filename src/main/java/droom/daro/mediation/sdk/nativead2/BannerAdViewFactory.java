/*
 * Builds a new DaroBannerAdView for a given Context, tied to the ad unit captured at construction;
 * BannerAdBinder hands it to the holder's rebind when the container is not yet bound to that unit.
 */
package droom.daro.mediation.sdk.nativead2;

import android.content.Context;

import droom.daro.a.rm.t;
import droom.daro.a.rm.v;
import droom.daro.core.adunit.DaroBannerAdUnit;
import droom.daro.view.DaroBannerAdView;

import kotlin.jvm.functions.Function1;

public final class BannerAdViewFactory extends v implements Function1 {
   public final DaroBannerAdUnit $adUnit;

   public BannerAdViewFactory(DaroBannerAdUnit adUnit) {
      super(1);
      this.$adUnit = adUnit;
   }

   @Override
   public final Object invoke(Object value) {
      Context context = (Context) value;
      t.j(context, "context");
      return new DaroBannerAdView(context, this.$adUnit);
   }
}
