/*
 * Declares an empty abstract base type with no fields or methods.
 */
package droom.daro.bid.remote;

public abstract class RemoteRequestBase {}
