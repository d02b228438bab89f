/*
 * An empty final class with no fields or methods.
 */
package droom.daro.mediation.sdk.appopen3;

public final class AppOpenAdHolder {}
