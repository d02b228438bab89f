/*
 * Declares an empty final class with no fields or methods.
 */
package droom.daro.adapter.marker;

public final class Marker {}
