package droom.daro.adapter.bid.util;

/** One step of a data-class style hash: adds the value's hash to the running result, then multiplies. */
public final class HashCombiner {
    private HashCombiner() {
    }

    public static int combine(Object value, int result, int multiplier) {
        return (result + value.hashCode()) * multiplier;
    }
}
