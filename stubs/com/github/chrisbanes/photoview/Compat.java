// Stand-in for PhotoView's Compat (PhotoView is not served by Maven Central): runs a runnable on
// the view's next animation frame.
package com.github.chrisbanes.photoview;

import android.view.View;

public final class Compat {
    private Compat() {
    }

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
