package droom.daro.timelapse

import android.graphics.BitmapFactory
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Locale

// Streams the timelapse frames into an H.264 MP4, muxing the rendered audio
// alongside. Frames are decoded from their JPEG sources and drawn into the
// encoder's input Surface one at a time — never materialized as a YUV buffer —
// so memory stays bounded regardless of frame count. Progress is reported as a
// fraction of frames rendered; cancellation aborts cooperatively between frames.
class VideoEncoder(
    private val params: TimeLapseEncodeParams,
    private val isCancelled: () -> Boolean,
    private val onProgress: (Double) -> Unit
) {
    // Reused across drainEncoder calls: one allocation instead of one per
    // drain call (and encodeFrames() drains once per encoded frame).
    private val bufferInfo =
        MediaCodec.BufferInfo()
    private var muxerStarted = false
    private var videoTrackIndex = -1
    private var audioTrackIndex = -1
    private var audioFormat: MediaFormat? = null
    private var extractor: MediaExtractor? = null
    private lateinit var muxer: MediaMuxer
    private lateinit var codec: MediaCodec

    // Reap every encoded buffer the codec is ready to emit. When endOfStream is
    // false this returns as soon as no output is ready, so it can be called
    // between frames to interleave encoding with submission; when true it keeps
    // waiting until the codec flags end-of-stream, then returns.
    // The codec's output-format-changed signal starts the muxer exactly once, with
    // the real video track format — the muxer cannot accept samples before this.
    private fun drainEncoder(endOfStream: Boolean) {
        var emptyDrains = 0
        while (true) {
            val outputIndex = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US)
            when {
                outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER -> {
                    if (!endOfStream) return
                    emptyDrains += 1
                    // ~5s without the encoder finishing is a wedge — fail loudly
                    // instead of hanging the encode forever.
                    if (emptyDrains > END_OF_STREAM_POLL_LIMIT) {
                        throw IOException("encoder did not reach end of stream")
                    }
                }
                outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> startMuxer(
                    codec.outputFormat
                )
                outputIndex < 0 -> Unit
                else -> {
                    val buffer = codec.getOutputBuffer(outputIndex)
                        ?: throw IOException("encoder output buffer $outputIndex was null")
                    // CODEC_CONFIG blobs carry no PTS; the muxer took csd from the
                    // format change above.
                    val isConfig = bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0
                    if (!isConfig && bufferInfo.size > 0) {
                        if (!muxerStarted) throw IOException("muxer not started")
                        buffer.position(bufferInfo.offset)
                        buffer.limit(bufferInfo.offset + bufferInfo.size)
                        muxer.writeSampleData(videoTrackIndex, buffer, bufferInfo)
                    }
                    codec.releaseOutputBuffer(outputIndex, false)
                    if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return
                    // Each delivered buffer restarts the end-of-stream wait.
                    emptyDrains = 0
                }
            }
        }
    }

    // Open the rendered m4a and select its first audio track, remembering that
    // track's format for the muxer. Throws when the file has no audio track.
    private fun selectAudioTrack(file: File): MediaExtractor {
        val reader =
            MediaExtractor()
        reader.setDataSource(file.absolutePath)
        val trackIndex = (0 until reader.trackCount).firstOrNull { index ->
            reader.getTrackFormat(index).getString(MediaFormat.KEY_MIME)
                ?.startsWith("audio/") == true
        }
            ?: throw IOException("no audio track in rendered music")
        reader.selectTrack(trackIndex)
        audioFormat = reader.getTrackFormat(trackIndex)
        return reader
    }

    private fun startMuxer(format: MediaFormat) {
        if (muxerStarted) throw IOException("encoder output format changed twice")
        videoTrackIndex = muxer.addTrack(format)
        audioFormat?.let { audioTrackIndex = muxer.addTrack(it) }
        muxer.start()
        muxerStarted = true
    }

    // Copy the rendered music into the output muxer as passthrough samples,
    // clipped to the video duration.
    private fun writeAudioSamples() {
        val reader = extractor ?: return
        val format = audioFormat ?: return
        val capacity = if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
            format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
        } else {
            DEFAULT_SAMPLE_CAPACITY
        }
        val buffer =
            ByteBuffer.allocateDirect(capacity)
        val info =
            MediaCodec.BufferInfo()
        while (true) {
            val size = reader.readSampleData(buffer, 0)
            if (size < 0) break
            val presentationTimeUs = reader.sampleTime
            if (presentationTimeUs >= params.durationUs) break
            // Carry the extractor's sync flag over as the muxer's key-frame flag.
            val flags = if (reader.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0) {
                MediaCodec.BUFFER_FLAG_KEY_FRAME
            } else {
                0
            }
            info.set(0, size, presentationTimeUs, flags)
            muxer.writeSampleData(audioTrackIndex, buffer, info)
            reader.advance()
        }
    }

    // Render every frame into the encoder Surface, stream the encoded samples to
    // outputFile, then remux the rendered audio alongside. Failures throw;
    // cancellation, polled before each frame, throws EncodeCancelledException.
    fun encodeFrames(audioFile: File?, outputFile: File) {
        val encoderInfo = CodecSelector.findEncoder(params.width, params.height)?.info
            ?: throw IOException("no AVC encoder for ${params.width}x${params.height}")
        val format =
            MediaFormat.createVideoFormat(
                MediaFormat.MIMETYPE_VIDEO_AVC,
                params.width,
                params.height
            ).apply {
                setInteger(
                    MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
                )
                setInteger(MediaFormat.KEY_BIT_RATE, params.bitrate)
                setInteger(MediaFormat.KEY_FRAME_RATE, params.fps)
                // GOP is specified in frames; MediaFormat takes seconds, so convert
                // with the encode fps, keeping at least one second.
                setInteger(
                    MediaFormat.KEY_I_FRAME_INTERVAL,
                    maxOf(1, params.gopFrames / params.fps)
                )
            }
        codec = MediaCodec.createByCodecName(encoderInfo.name)
        var inputSurface: InputSurface? = null
        var frameRenderer: FrameRenderer? = null
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            inputSurface = InputSurface(codec.createInputSurface())
            codec.start()
            frameRenderer = FrameRenderer()
            muxer =
                MediaMuxer(
                    outputFile.absolutePath,
                    MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4
                )
            extractor = audioFile?.let(::selectAudioTrack)

            val frameCount = params.frameCount
            for (index in 0 until frameCount) {
                if (isCancelled()) throw EncodeCancelledException()
                val framePath = String.format(Locale.US, "%s/img%04d.jpg", params.framesDirPath, index)
                val bitmap =
                    BitmapFactory.decodeFile(framePath)
                        ?: throw IOException("failed to decode frame $framePath")
                try {
                    frameRenderer.renderFrame(bitmap, params.width, params.height)
                } finally {
                    bitmap.recycle()
                }
                inputSurface.setPresentationTime(index * 1_000_000_000L / params.fps)
                inputSurface.swapBuffers()
                // Drain whatever the codec has ready without stalling the
                // producer so submission and encoding overlap.
                drainEncoder(false)
                onProgress((index + 1).toDouble() / frameCount.toDouble())
            }

            codec.signalEndOfInputStream()
            drainEncoder(true)
            writeAudioSamples()
            muxer.stop()
        } finally {
            frameRenderer?.release()
            inputSurface?.release()
            // Stopping a codec that never started, or muxer release after a
            // failed stop, throws; neither may mask the real outcome.
            runCatching { codec.stop() }
            codec.release()
            extractor?.release()
            if (::muxer.isInitialized) runCatching { muxer.release() }
        }
    }

    companion object {
        private const val TIMEOUT_US = 10_000L

        private const val END_OF_STREAM_POLL_LIMIT = 500

        // Fallback read capacity when the rendered m4a reports no
        // KEY_MAX_INPUT_SIZE.
        private const val DEFAULT_SAMPLE_CAPACITY = 256 * 1024
    }
}
