/*
 * Supplies DaroNativeViewKt platform views, passing each one the messenger, its viewId and the
 * creation arguments.
 */
package com.briletia.passiontimerscoped.advertise.daro

import android.content.Context

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/** DaroNative 광고 PlatformView 팩토리 */
class DaroNativeViewFactoryKt(
    private val messenger: BinaryMessenger
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // Arguments that aren't a map are passed on as null.
        val creationParams = args as? Map<String, Any?>
        return DaroNativeViewKt(
            context = context,
            viewId = viewId,
            messenger = messenger,
            creationParams = creationParams
        )
    }
}
