/*
 * Runs one timelapse encode in a fresh cache work directory. The optional music is exported as
 * trimmed audio first, then Muxer combines frames and audio, and the result is moved to
 * outputPath. Progress is spread over fixed ranges. Any throwable deletes the output file and is
 * rethrown, and the work directory is removed on every path.
 */
package droom.daro.timelapse

import android.content.Context
import java.io.File

internal class TimelapseEncoder(
    private val context: Context,
    private val params: TimeLapseEncodeParams,
    private val isCancelled: () -> Boolean,
    private val onProgress: (Double) -> Unit,
) {
    private fun throwIfCancelled() {
        if (isCancelled()) throw CancelledException()
    }

    /**
     * Progress: 0.0-0.1 = audio trim, 0.1-0.95 = mux, 1.0 when the output is in place.
     */
    fun encode() {
        val workDir = File(context.cacheDir, "timelapse_encode")
        // Clearing the directory first removes files left by an earlier run.
        workDir.deleteRecursively()
        workDir.mkdirs()
        val outputFile = File(params.outputPath)

        try {
            onProgress(0.0)

            val audioPath =
                params.musicFilePath?.let { path ->
                    val out = File(workDir, "audio.m4a")
                    AudioTrimEncoder(context).exportAudio(
                        musicPath = path,
                        startMs = params.musicStartSecond * 1000L,
                        durationMs = params.durationUs / 1000,
                        outputPath = out.absolutePath,
                        isCancelled = isCancelled,
                    )
                    out
                }

            onProgress(0.1)
            val muxedFile = File(workDir, "muxed.mp4")
            // Maps muxer progress 0..1 onto 0.1..0.95; for example, 0.5 becomes 0.525.
            Muxer(params, isCancelled) { p -> onProgress(0.1 + p * 0.85) }.mux(
                audioPath,
                muxedFile,
            )

            // Move the muxed file to the requested output path.
            throwIfCancelled()
            outputFile.parentFile?.mkdirs()
            FileMover.move(muxedFile, outputFile)
            onProgress(1.0)
        } catch (t: Throwable) {
            // Remove a partial output; the workDir is cleaned up below.
            outputFile.delete()
            // Rethrown unchanged, so the caller still sees the original exception type, including
            // cancellation.
            throw t
        } finally {
            workDir.deleteRecursively()
        }
    }
}
