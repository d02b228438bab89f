// Stand-in for PhotoView's Util (PhotoView is not served by Maven Central).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public final class Util {
    private Util() {
    }

    public static boolean hasDrawable(ImageView imageView) {
        return imageView.getDrawable() != null;
    }
}
