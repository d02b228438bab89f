/*
 * Creates a DaroNativePopupViewKt for each Flutter platform view request, passing the shared
 * messenger, the viewId and the decoded creation arguments.
 */
package com.briletia.passiontimerscoped.advertise.daro

import android.content.Context

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class DaroNativePopupViewFactoryKt(
    private val messenger: BinaryMessenger
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // Arguments that aren't a map become null, so the view is created without loading an ad.
        val creationParams = args as? Map<String, Any?>
        return DaroNativePopupViewKt(
            context = context,
            viewId = viewId,
            messenger = messenger,
            creationParams = creationParams
        )
    }
}
