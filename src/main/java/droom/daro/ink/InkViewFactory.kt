/*
 * A Flutter platform-view factory that decodes creation args with the standard message codec and
 * creates one InkPlatformView per view id, passing the messenger along. Args that are not a map
 * become an empty map.
 */
package droom.daro.ink

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class InkViewFactory(private val messenger: BinaryMessenger) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView =
        InkPlatformView(
            context,
            viewId,
            messenger,
            args as? Map<*, *> ?: emptyMap<String, Any?>(),
        )
}
