/*
 * Holds four pixel values fixed at construction: x and y give the position, width and height the
 * size.
 */
package com.elvovia.ad.internal.beacon;

/** A view's rectangle on screen, in pixels. */
public final class ViewFrame {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public ViewFrame(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
