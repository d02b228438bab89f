/*
 * Empty final class that declares a type and has no members.
 */
package droom.daro.a.media;

public final class ReservedTypeG {}
