package droom.daro.mediation.sdk.keys;

/**
 * Shared hash combining utilities for data classes implementing equals/hashCode manually.
 */
public abstract class HashUtil {

    /**
     * Adds value's hash to acc, then multiplies by prime; value must be non-null.
     */
    public static int combineHash(String value, int acc, int prime) {
        return (acc + value.hashCode()) * prime;
    }
}
