/*
 * Declares an empty final class that has no members and no behavior.
 */
package droom.daro.notification;

public final class EmptyHolder {}
