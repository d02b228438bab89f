/*
 * Empty deprecated interface; LocationServices exposes a LegacyLocationApiImpl instance through it
 * as LEGACY_LOCATION_API.
 */
package droom.daro.location;

@Deprecated
public interface LegacyLocationApi {

}
