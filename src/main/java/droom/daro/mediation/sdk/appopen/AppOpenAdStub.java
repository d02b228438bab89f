/*
 * Declares an empty final class with no fields or methods.
 */
package droom.daro.mediation.sdk.appopen;

public final class AppOpenAdStub {
}
