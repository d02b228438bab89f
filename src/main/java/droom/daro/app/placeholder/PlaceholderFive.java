/*
 * Empty final class with no members, so no subclass can exist.
 */
package droom.daro.app.placeholder;

public final class PlaceholderFive {
}
