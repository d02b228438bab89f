/*
 * A stateless policy for the no-retry case. It has one shared INSTANCE, every NoRetry equals every
 * other, and hashCode returns one fixed constant.
 */
package droom.daro.mediation.sdk.keys;

/** No retry. */
public final class NoRetry extends BackoffPolicy {
    public static final NoRetry INSTANCE = new NoRetry();

    @Override
    public long delayMillis() {
        throw null;
    }

    // Data-class-equivalent toString.
    @Override
    public String toString() {
        return "NoRetry";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof NoRetry;
    }

    @Override
    public int hashCode() {
        return 846545905;
    }
}
