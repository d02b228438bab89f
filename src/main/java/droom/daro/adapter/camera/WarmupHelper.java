/*
 * The static warmUp method has an empty body, so calling it changes nothing.
 */
package droom.daro.adapter.camera;

public final class WarmupHelper {
    public static void warmUp() {
    }
}
