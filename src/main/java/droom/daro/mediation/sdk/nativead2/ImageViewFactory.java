/*
 * Creates an ImageView from a Context with FIT_CENTER scaling, which fits the image inside the
 * view, keeps its aspect ratio and centers it; one shared INSTANCE is used.
 */
package droom.daro.mediation.sdk.nativead2;

import android.content.Context;
import android.widget.ImageView;

import droom.daro.a.rm.t;
import droom.daro.a.rm.v;

import kotlin.jvm.functions.Function1;

public final class ImageViewFactory extends v implements Function1 {
   public static final ImageViewFactory INSTANCE = new ImageViewFactory();

   public ImageViewFactory() {
      super(1);
   }

   @Override
   public final Object invoke(Object value) {
      Context context = (Context) value;
      t.j(context, "context");
      ImageView imageView = new ImageView(context);
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      return imageView;
   }
}
