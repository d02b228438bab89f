/*
 * Empty final class with no fields or methods.
 */
package droom.daro.db;

public final class PlaceholderMarker {
}
