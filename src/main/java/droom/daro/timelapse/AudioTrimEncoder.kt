/*
 * Produces a fixed length of AAC audio by looping a music file from a start offset to the end of
 * the track. readDurationMs measures the track, buildClips splits the wanted length into repeats
 * of that segment, and a Media3 Transformer built on the main looper encodes them as one sequence.
 * The calling thread blocks on a latch that the listener releases, checking the cancel callback
 * every 100 ms. An error recorded by the listener is rethrown as an IOException once the latch
 * opens.
 */
package droom.daro.timelapse

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.transformer.AudioEncoderSettings
import androidx.media3.transformer.Composition
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import java.io.File
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

internal class AudioTrimEncoder(
    private val context: Context,
) {
    /**
     * Every Transformer call (build, start, cancel) goes through this main-looper handler, so the
     * Transformer is only touched on one thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun buildClips(
        musicPath: String,
        startMs: Long,
        segmentMs: Long,
        durationMs: Long,
    ): List<EditedMediaItem> {
        val uri = Uri.fromFile(File(musicPath))
        val clips = mutableListOf<EditedMediaItem>()
        // Repeat the segment starting at startMs until durationMs is covered; the last clip may be shorter.
        var remainingMs = durationMs
        while (remainingMs > 0) {
            // With segmentMs 30000 and durationMs 70000 this yields clips of 30000, 30000 and
            // 10000 ms, each starting at startMs. A durationMs of zero or less yields an empty
            // list.
            val clipDurationMs = minOf(segmentMs, remainingMs)
            val mediaItem =
                MediaItem
                    .Builder()
                    .setUri(uri)
                    .setClippingConfiguration(
                        MediaItem.ClippingConfiguration
                            .Builder()
                            .setStartPositionMs(startMs)
                            .setEndPositionMs(startMs + clipDurationMs)
                            .build(),
                    ).build()
            // Dropping any video track keeps the sequence audio-only.
            clips.add(EditedMediaItem.Builder(mediaItem).setRemoveVideo(true).build())
            remainingMs -= clipDurationMs
        }
        return clips
    }

    /**
     * Reads the container's duration metadata. A missing or non-numeric value throws IOException,
     * and the retriever is released on both paths.
     */
    private fun readDurationMs(path: String): Long {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            return retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLongOrNull()
                ?: throw IOException("unknown music duration: $path")
        } finally {
            retriever.release()
        }
    }

    /**
     * Exports [durationMs] of audio to [outputPath], looping the music from [startMs] to its end.
     * Throws [EncodeCancelledException] once [isCancelled] returns true.
     */
    fun exportAudio(
        musicPath: String,
        startMs: Long,
        durationMs: Long,
        outputPath: String,
        isCancelled: () -> Boolean,
    ) {
        val musicDurationMs = readDurationMs(musicPath)
        // This is the loop segment length: a 180000 ms track with startMs 60000 gives a 120000 ms
        // segment.
        val remainingMs = musicDurationMs - startMs
        // A segment of zero or less would never reduce remainingMs in buildClips, so the loop
        // there would not end.
        if (remainingMs <= 0) {
            throw IOException("music start ${startMs}ms >= duration ${musicDurationMs}ms")
        }
        val composition =
            Composition
                .Builder(
                    EditedMediaItemSequence.Builder(buildClips(musicPath, startMs, remainingMs, durationMs)).build(),
                ).build()

        // Counted down once, by either onCompleted or onError.
        val latch = CountDownLatch(1)
        var activeTransformer: Transformer? = null
        // The listener writes this on the main thread. countDown before await makes the write
        // visible to the caller thread that reads it below.
        var exportError: ExportException? = null
        handler.post {
            val transformer =
                Transformer
                    .Builder(context)
                    .setAudioMimeType(MimeTypes.AUDIO_AAC)
                    .setEncoderFactory(
                        DefaultEncoderFactory
                            .Builder(context)
                            .setRequestedAudioEncoderSettings(
                                AudioEncoderSettings
                                    .Builder()
                                    .setBitrate(192_000)
                                    .build(),
                            ).build(),
                    ).addListener(
                        object : Transformer.Listener {
                            override fun onCompleted(
                                composition: Composition,
                                exportResult: ExportResult,
                            ) {
                                latch.countDown()
                            }

                            override fun onError(
                                composition: Composition,
                                exportResult: ExportResult,
                                exportException: ExportException,
                            ) {
                                exportError = exportException
                                latch.countDown()
                            }
                        },
                    ).build()
            transformer.start(composition, outputPath)
            // This is set in the same posted block as start, and the handler runs posts in order.
            // A cancel posted later therefore finds this transformer.
            activeTransformer = transformer
        }

        // await returns true once the latch is released; until then the loop checks for
        // cancellation every 100 ms.
        while (!latch.await(100, TimeUnit.MILLISECONDS)) {
            if (isCancelled()) {
                // The cancel is posted to the Transformer's thread, and the exception is thrown
                // without waiting for the cancel to finish.
                handler.post { activeTransformer?.cancel() }
                throw EncodeCancelledException()
            }
        }

        // exportError stays null after onCompleted, so a successful export returns normally.
        exportError?.let { throw IOException("audio export failed: ${it.errorCodeName}", it) }
    }

    companion object
}
