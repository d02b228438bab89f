package droom.daro.ink

import android.content.Context
import droom.daro.a.ml.BinaryMessenger
import droom.daro.a.ml.StandardMessageCodec
import droom.daro.a.ql.PlatformView
import droom.daro.a.ql.PlatformViewFactory

class InkViewFactory(private val messenger: BinaryMessenger) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    /**
     * Args that are not a map become an empty map.
     */
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView =
        InkPlatformView(
            context,
            viewId,
            messenger,
            args as? Map<*, *> ?: emptyMap<String, Any?>(),
        )
}
