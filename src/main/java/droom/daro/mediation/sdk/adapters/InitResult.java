/*
 * Common type for the outcome of a network SDK initialization.
 */
package droom.daro.mediation.sdk.adapters;

public interface InitResult {
}
