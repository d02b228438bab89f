/*
 * Holds one static method whose body is empty and does nothing.
 */
package droom.daro.a.render;

public final class NoOpHelper {

    public static void noOp() {
    }
}
