/*
 * Declares an empty final class with no members of its own.
 */
package droom.daro.toast;

public final class UnusedToastHolder {
}
