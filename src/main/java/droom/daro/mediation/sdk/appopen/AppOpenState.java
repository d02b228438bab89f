/*
 * Common type for the manager's app open ad states, which LoadingState implements.
 */
package droom.daro.mediation.sdk.appopen;

public interface AppOpenState {}
