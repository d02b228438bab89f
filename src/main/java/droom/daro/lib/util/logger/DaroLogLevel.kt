package droom.daro.lib.util.logger

/**
 * Log level.
 *
 *
 * Default log level is [OFF].
 */
enum class DaroLogLevel {
    /**
     * Order matters: the logger compares ordinals, so later entries are more verbose.
     */
    OFF,
    ERROR,
    WARN,
    DEBUG,
}
