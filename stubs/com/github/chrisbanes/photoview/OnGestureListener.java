// Stand-in for PhotoView's OnGestureListener (com.github.chrisbanes:PhotoView is not served by
// Maven Central, and its gesture classes are package-private): the callbacks that
// CustomGestureDetector gives to the zoom/pan handlers of the smart book pages.
package com.github.chrisbanes.photoview;

public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScale(float scaleFactor, float focusX, float focusY, float dx, float dy);
}
