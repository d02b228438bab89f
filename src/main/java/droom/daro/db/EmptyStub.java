/*
 * Declares a final class with no members.
 */
package droom.daro.db;

public final class EmptyStub { }
