package droom.daro.timelapse

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref

// Platform-channel bridge for flattening a timelapse to MP4 off the UI thread.
// Result and progress callbacks are marshalled onto the main looper because the
// platform-channel BinaryMessenger must be driven from the main thread; the encode
// itself runs on a background single-thread executor so the Flutter UI never
// blocks. Cancellation is cooperative, so the job has not fully stopped until the
// running step checks the flag.
class TimeLapseEncoderPlugin(private val context: Context, messenger: BinaryMessenger) :
    MethodCallHandler {

    private val channel =
        MethodChannel(messenger, CHANNEL_NAME)
    private val executor =
        Executors.newSingleThreadExecutor()
    private val mainHandler =
        Handler(Looper.getMainLooper())

    @Volatile private var cancelGeneration = 0

    init {
        channel.setMethodCallHandler(this)
    }

    // Forward a fractional progress value to Dart only when its whole-percent
    // bucket changes (0..100), so the platform channel is not flooded with one
    // message per frame. Percent is tracked in an IntRef that this closure owns
    // rather than a field on the plugin.
    private fun publishProgress(lastPercent: Ref.IntRef, value: Double) {
        val percent =
            (value * 100).toInt()
        if (percent != lastPercent.element) {
            lastPercent.element = percent
            mainHandler.post { sendProgress(value) }
        }
    }

    private fun sendProgress(value: Double) {
        channel.invokeMethod("onProgress", value)
    }

    private fun runEncode(task: TimelapseEncodeTask, params: TimeLapseEncodeParams, result: Result) {
        try {
            task.encode()
            mainHandler.post { notifySuccess(result) }
        } catch (e: EncodeCancelledException) {
            mainHandler.post { notifyCancelled(result) }
        } catch (t: Throwable) {
            val details =
                CodecSelector.describe(params.width, params.height)
            mainHandler.post { notifyFailed(result, t, details) }
        }
    }

    private fun notifySuccess(result: Result) {
        result.success(null)
    }

    private fun notifyCancelled(result: Result) {
        result.error("cancelled", null, null)
    }

    private fun notifyFailed(result: Result, error: Throwable, details: String) {
        result.error("failed", error.toString(), details)
    }

    private fun handleEncode(call: MethodCall, result: Result) {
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
        val generation = cancelGeneration
        val lastPercent = Ref.IntRef().apply<Ref.IntRef> { element = -1 }
        val task = TimelapseEncodeTask(
            context = context,
            params = params,
            isCancelled = { cancelGeneration != generation },
            onProgress = { value ->
                publishProgress(lastPercent, value)
            })
        executor.execute {
            runEncode(task, params, result)
        }
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "encode" -> handleEncode(call, result)
            "cancel" -> {
                cancelGeneration++
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    companion object {
        private const val CHANNEL_NAME = "com.example.timerapp.timelapse.TimeLapseEncoderPlugin"
    }
}
