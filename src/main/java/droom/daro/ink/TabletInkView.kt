/*
 * Hosts an InkCanvasView as a Flutter platform view and bridges it to a method channel unique to
 * its viewId. Dart calls arrive in onMethodCall and are forwarded to the view, while the view's
 * callbacks are sent back as historyChanged, stickerTapped, canvasTapped, drawingStateChanged and
 * strokeCommitted invocations. The handler is registered in init and cleared in dispose.
 */
package droom.daro.ink

import android.content.Context
import android.view.View
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class TabletInkView(
    context: Context,
    viewId: Int,
    messenger: BinaryMessenger,
    arguments: Map<String, Any?>,
) : PlatformView, MethodChannel.MethodCallHandler {
    /**
     * Including viewId keeps each view's channel separate.
     */
    val channel = MethodChannel(messenger, "ypt/tablet_ink/$viewId")
    private val view = InkCanvasView(
        context = context,
        arguments = arguments,
        onHistoryChanged = { undo, redo, user ->
            channel.invokeMethod("historyChanged", mapOf("canUndo" to undo, "canRedo" to redo, "userEdit" to user))
        },
        onStickerTapped = { id -> channel.invokeMethod("stickerTapped", mapOf("objectId" to id)) },
        onCanvasTapped = { x, y -> channel.invokeMethod("canvasTapped", mapOf("x" to x, "y" to y)) },
        onDrawingStateChanged = { drawing -> channel.invokeMethod("drawingStateChanged", mapOf("active" to drawing)) },
        onStrokeCommitted = { channel.invokeMethod("strokeCommitted", null) },
    )

    init {
        channel.setMethodCallHandler(this)
    }

    override fun getView(): View = view
    override fun dispose() {
        view.release()
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Arguments that are not a map become empty, so each view method sees only its own
        // defaults.
        val args = call.arguments as? Map<String, Any?> ?: emptyMap()
        // Most calls reply null at once; flush replies only when save reports back, mapping a
        // failure to "ink_save_failed", and exportPng defaults scale to 1.0 and returns whatever
        // the view produces.
        when (call.method) {
            "setTool" -> { view.setTool(args); result.success(null) }
            "setFingerDrawing" -> { view.setFingerDrawing(args["enabled"] == true); result.success(null) }
            "setPageTheme" -> { view.setInkColorMap(args["inkColorMap"]); result.success(null) }
            "setViewport" -> { view.setViewport(args); result.success(null) }
            "setStickerHitRegion" -> { view.setStickerHitRegion(args); result.success(null) }
            "undo" -> { view.undo(); result.success(null) }
            "redo" -> { view.redo(); result.success(null) }
            "flush" -> view.save { error -> if (error == null) result.success(null) else result.error("ink_save_failed", error.message, null) }
            "exportPng" -> view.exportPng((args["scale"] as? Number)?.toDouble() ?: 1.0, result::success)
            else -> result.notImplemented()
        }
    }
}
