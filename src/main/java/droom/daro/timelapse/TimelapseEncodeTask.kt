package droom.daro.timelapse

import android.content.Context
import java.io.File

// One timelapse encode run: renders the optional music track, drives
// VideoEncoder to stream frames into an MP4, and reports progress 0..1 to
// onProgress. Cancellation surfaces as EncodeCancelledException from
// isCancelled. Any failure deletes the partial output so a failed encode never
// leaves a half-written file. Framework I/O lives in the composed collaborators
// (AudioTrimEncoder, VideoEncoder, FileMover); this class only sequences them and
// maps progress.
class TimelapseEncodeTask(
    private val context: Context,
    private val params: TimeLapseEncodeParams,
    private val isCancelled: () -> Boolean,
    private val onProgress: (Double) -> Unit
) {
    // Video renders the bulk of an export, so rescale the encoder's 0..1
    // fraction into the 0.10..0.95 band between audio rendering and the finish.
    private fun reportScaledProgress(fraction: Double) {
        onProgress(0.10 + fraction * 0.85)
    }

    fun throwIfCancelled() {
        if (isCancelled()) throw EncodeCancelledException()
    }

    fun encode() {
        val workDir = File(context.cacheDir, "timelapse_encode")
        workDir.deleteRecursively()
        workDir.mkdirs()
        val outputFile = File(params.outputPath)
        var completed = false
        try {
            onProgress(0.0)
            // Audio is only rendered when a music file was given.
            val audioFile =
                params.musicFilePath?.let { musicPath ->
                    File(workDir, "audio.m4a")
                        .also {
                            AudioTrimEncoder(context).exportAudio(
                                musicPath = musicPath,
                                startMs = params.musicStartSecond * 1000L,
                                durationMs = params.durationUs / 1000L,
                                outputPath = it.absolutePath,
                                isCancelled = isCancelled,
                            )
                        }
                }
            onProgress(0.10)
            val muxedFile = File(workDir, "muxed.mp4")
            VideoEncoder(params, isCancelled, ::reportScaledProgress)
                .encodeFrames(audioFile, muxedFile)
            throwIfCancelled()
            outputFile.parentFile?.mkdirs()
            FileMover.move(muxedFile, outputFile)
            onProgress(1.0)
            completed = true
        } finally {
            // A failed or cancelled encode must not leave a partial MP4 behind.
            if (!completed) outputFile.delete()
            workDir.deleteRecursively()
        }
    }
}
