/*
 * Declares a final class with no members, so it holds no state.
 */
package droom.daro.empty;

public final class EmptyHolder {
}
