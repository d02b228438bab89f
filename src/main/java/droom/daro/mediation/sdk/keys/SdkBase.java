/*
 * An empty abstract base type with no members, state or behavior.
 */
package droom.daro.mediation.sdk.keys;

public abstract class SdkBase {
}
