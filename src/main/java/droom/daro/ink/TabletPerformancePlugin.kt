/*
 * Serves the "ypt/tablet_performance" method channel by registering its handler at construction.
 * It reports device memory figures, forwards a cache level to InkCanvasView, and recycles
 * MotionEvents still held by Flutter's MotionEventTracker for a given batch id. Unknown methods
 * get notImplemented.
 */
package droom.daro.ink

import android.app.ActivityManager
import android.content.Context
import io.flutter.embedding.android.MotionEventTracker
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class TabletPerformancePlugin(context: Context, messenger: BinaryMessenger) {
    private val activityManager =
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    init {
        // The handler is registered once here, and the channel object itself is not kept.
        MethodChannel(messenger, "ypt/tablet_performance")
            .setMethodCallHandler(::onMethodCall)
    }

    private fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getCapabilities" -> {
                val memoryInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memoryInfo)
                result.success(mapOf(
                    "totalMemoryBytes" to memoryInfo.totalMem,
                    "lowRam" to activityManager.isLowRamDevice,
                    "lowMemory" to memoryInfo.lowMemory,
                ))
            }

            "setCacheBudget" -> {
                // A missing level argument falls back to 1.
                InkCanvasView.scheduleCacheLevel(call.argument<Int>("level") ?: 1)
                result.success(null)
            }

            "releaseInputEvents" -> {
                // The call's arguments are the id itself. A missing, non-numeric or non-positive
                // id is only acknowledged, and nothing is popped.
                val batchId = (call.arguments as? Number)?.toLong() ?: 0L
                if (batchId > 0L) {
                    MotionEventTracker.getInstance()
                        .pop(MotionEventTracker.MotionEventId.from(batchId))
                        ?.recycle()
                }
                result.success(null)
            }

            else -> result.notImplemented()
        }
    }
}
