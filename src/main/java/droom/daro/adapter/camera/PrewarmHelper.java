/*
 * The static prewarm method has an empty body, so calling it has no effect.
 */
package droom.daro.adapter.camera;

public final class PrewarmHelper {
    public static void prewarm() {
    }
}
