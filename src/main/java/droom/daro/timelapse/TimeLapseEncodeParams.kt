/*
 * Carries the settings for one timelapse encode.
 */
package droom.daro.timelapse

data class TimeLapseEncodeParams(
    val framesDirPath: String,
    val frameCount: Int,
    val outputPath: String,
    val width: Int,
    val height: Int,
    val fps: Int,
    val bitrate: Int,
    val gopFrames: Int,
    val musicFilePath: String?,
    val musicStartSecond: Int,
) {
    /**
     * Truncates: 100 frames at 30 fps gives 3,333,333 µs.
     */
    val durationUs: Long get() = frameCount * 1_000_000L / fps
}
