/*
 * Empty final class with no fields, methods or declared constructors.
 */
package droom.daro.adapter;

public final class AdapterHolder {
}
