/*
 * Marker type with no members; LoadedState and FailedState implement it to tag preload outcomes.
 */
package droom.daro.mediation.sdk.adfetch;

public interface PreloadResult {

}
