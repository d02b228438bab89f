/*
 * Declares a single callback method that receives a width and height pair.
 */
package droom.daro.a.render;

public interface SizeListener {
    void onSizeChanged(int width, int height);
}
