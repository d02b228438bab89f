/*
 * Declares an empty final class with no fields or methods.
 */
package droom.daro.a.render;

public final class RenderToken {
}
