/*
 * Empty interface with no members; implementing it adds no behavior.
 */
package droom.daro.db;

public interface Marker {
}
