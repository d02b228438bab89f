/*
 * Declares a final class with no fields, constructors or methods.
 */
package droom.daro.storage;

public final class EmptyStorageHolder {
}
