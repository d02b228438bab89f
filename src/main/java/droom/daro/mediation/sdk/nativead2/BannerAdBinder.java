/*
 * Attaches a banner ad view to a given FrameLayout container. When $holder is already bound to
 * $unit, it only pushes the current listener from $listenerState$delegate onto the existing view.
 * Otherwise it asks $holder to rebind the container, using a BannerAdViewFactory to build the
 * view, then sets the listener and starts loading the ad.
 */
package droom.daro.mediation.sdk.nativead2;

import android.widget.FrameLayout;

import droom.daro.adapter.J0.C1;
import droom.daro.adapter.Zl.L;
import droom.daro.a.rm.t;
import droom.daro.a.rm.v;
import droom.daro.compose.DaroAdViewHolder;
import droom.daro.compose.DaroBannerKt;
import droom.daro.core.adunit.DaroBannerAdUnit;
import droom.daro.view.DaroAdViewListener;
import droom.daro.view.DaroBannerAdView;

import kotlin.jvm.functions.Function1;

public final class BannerAdBinder extends v implements Function1 {
   public final DaroAdViewHolder $holder;
   public final DaroBannerAdUnit $unit;
   public final C1 $listenerState$delegate;

   public BannerAdBinder(DaroAdViewHolder holder, DaroBannerAdUnit unit, C1 listenerState) {
      super(1);
      this.$holder = holder;
      this.$unit = unit;
      this.$listenerState$delegate = listenerState;
   }

   @Override
   public final Object invoke(Object value) {
      FrameLayout container = (FrameLayout) value;
      t.j(container, "container");
      DaroAdViewListener listener$iv;
      DaroBannerAdView bannerView$iv;
      // In the bound case the existing view is reused and no new load starts; a null listener or a
      // null view leaves it untouched.
      if (this.$holder.isBoundTo(this.$unit)) {
         listener$iv = DaroBannerKt._access$DaroBanner$lambda$2(this.$listenerState$delegate);
         if (listener$iv != null) {
            bannerView$iv = (DaroBannerAdView)this.$holder.getAdView();
            if (bannerView$iv != null) {
               bannerView$iv.setListener(listener$iv);
            }
         }
      } else {
         DaroBannerAdView bannerView = (DaroBannerAdView)this.$holder
            .rebind(container, this.$unit, (Function1)(new BannerAdViewFactory(this.$unit)));
         listener$iv = DaroBannerKt._access$DaroBanner$lambda$2(this.$listenerState$delegate);
         if (listener$iv != null) {
            bannerView.setListener(listener$iv);
         }

         // The load starts only after the listener, if there is one, has been set on the new view.
         bannerView.loadAd();
      }
      return L.INSTANCE;
   }
}
