/*
 * Empty final class: no fields, no methods, and it cannot be subclassed.
 */
package droom.daro.app.api;

public final class PlaceholderApiE {
}
