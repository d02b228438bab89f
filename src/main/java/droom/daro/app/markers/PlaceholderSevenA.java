/*
 * Declares no members, and being final it cannot be extended either.
 */
package droom.daro.app.markers;

public final class PlaceholderSevenA {
}
