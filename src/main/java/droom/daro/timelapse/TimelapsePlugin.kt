package droom.daro.timelapse

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.Executors

/**
 * Method-channel entry point for the timelapse encoder.
 *
 * Encoding runs on a single-thread [executor]; channel replies and progress are posted back to the
 * main looper via [mainHandler].
 */
internal class TimelapsePlugin(
    private val context: Context,
    messenger: BinaryMessenger,
) : MethodChannel.MethodCallHandler {
    private val channel = MethodChannel(messenger, CHANNEL_NAME)
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Advanced on the main thread by "cancel"; an encode is cancelled once this differs from the
     * value captured when it was submitted.
     */
    @Volatile
    private var cancelGeneration = 0

    init {
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        when (call.method) {
            "encode" -> handleEncode(call, result)
            "cancel" -> {
                // Only advances the generation. The encode stops at its next cancellation check,
                // and this reply does not wait for it.
                cancelGeneration++
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    private fun handleEncode(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        val params =
            TimeLapseEncodeParams(
                framesDirPath = call.argument<String>("framesDirPath")!!,
                frameCount = call.argument<Number>("frameCount")!!.toInt(),
                outputPath = call.argument<String>("outputPath")!!,
                width = call.argument<Number>("width")!!.toInt(),
                height = call.argument<Number>("height")!!.toInt(),
                fps = call.argument<Number>("fps")!!.toInt(),
                bitrate = call.argument<Number>("bitrate")!!.toInt(),
                gopFrames = call.argument<Number>("gopFrames")!!.toInt(),
                musicFilePath = call.argument<String>("musicFilePath"),
                musicStartSecond = call.argument<Int>("musicStartSecond") ?: 0,
            )

        // Captured for each new encode, so a cancel that arrives before this point has no effect on
        // it, while earlier encodes still see that cancel.
        val startGeneration = cancelGeneration
        // Touched only from the executor thread, because onProgress is called from encode.
        var lastReported = -1
        val encoder =
            TimelapseEncoder(
                context = context,
                params = params,
                isCancelled = { cancelGeneration != startGeneration },
                onProgress = { p ->
                    // Report only when the whole percentage changes.
                    val percent = (100 * p).toInt()
                    if (percent != lastReported) {
                        lastReported = percent
                        // Channel calls must run on the platform main thread.
                        mainHandler.post { channel.invokeMethod("onProgress", p) }
                    }
                },
            )
        // The single thread runs encodes one at a time in submission order.
        executor.execute {
            try {
                encoder.encode()
                mainHandler.post { result.success(null) }
            } catch (e: CancelledException) {
                // This catch must stay before Throwable so that cancellation is reported as
                // "cancelled" and not "failed".
                mainHandler.post { result.error("cancelled", null, null) }
            } catch (t: Throwable) {
                // Device and encoder details are attached to every failure to help diagnose
                // codec-specific errors.
                val detail = "${CodecSelector.describe(params.width, params.height)}"
                mainHandler.post { result.error("failed", t.toString(), detail) }
            }
        }
    }

    companion object {
        private const val CHANNEL_NAME = "com.briletia.passiontimerscoped.timelapse.TimeLapseEncoderPlugin"
    }
}
