/*
 * Declares two callbacks, one for surface creation and one for surface destruction.
 */
package droom.daro.a.render;

public interface SurfaceCallbacks {
    void onSurfaceCreated();

    void onSurfaceDestroyed();
}
