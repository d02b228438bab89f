/*
 * Holds one static method whose body is empty, so calling it has no effect.
 */
package droom.daro.a.media;

/// No-op placeholder.
public final class NoOp {
    public static void doNothing() {}
}
