/*
 * Builds one TabletInkView per platform view Flutter requests, all sharing the factory's
 * messenger; creation arguments decoded by StandardMessageCodec that are not a map become an empty
 * map.
 */
package droom.daro.ink

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class TabletInkViewFactory(private val messenger: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView = TabletInkView(
        context = context,
        viewId = viewId,
        messenger = messenger,
        arguments = args as? Map<String, Any?> ?: emptyMap(),
    )
}
