/*
 * Declares an empty interface whose companion getOrNull always returns null.
 */
package droom.daro.optional

public interface NullableSource {
    public companion object NullSource {
        public fun getOrNull(): NullableSource? = null
    }
}
