/*
 * Maps stored integer codes to three modes, and fromRaw returns null for unknown codes.
 */
package droom.daro.camera

public enum class AutoOffMode(val raw: Int) {
    AUTO(0),

    OFF(1),

    ON(2),
    ;

    companion object {
        public fun fromRaw(raw: Int): AutoOffMode? = values().find { it.raw == raw }
    }
}
