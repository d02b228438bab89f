/*
 * Empty deprecated interface; LocationServices exposes a LegacyClientApiImpl instance through it
 * as LEGACY_CLIENT_API.
 */
package droom.daro.location;

@Deprecated
public interface LegacyClientApi {

}
