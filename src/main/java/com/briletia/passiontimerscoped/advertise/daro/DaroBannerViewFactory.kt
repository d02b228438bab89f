/*
 * Turns each Flutter platform-view request into a DaroBannerView, passing every view the same
 * messenger along with its own view id and creation params.
 */
package com.briletia.passiontimerscoped.advertise.daro

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class DaroBannerViewFactory(private val messenger: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // When the args are missing or are not a map, creationParams is null and the view starts
        // without loading an ad.
        val creationParams = args as? Map<String?, Any?>
        return DaroBannerView(context, viewId, messenger, creationParams)
    }
}
