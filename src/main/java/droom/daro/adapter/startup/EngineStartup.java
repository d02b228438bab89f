package droom.daro.adapter.startup;

import android.app.Activity;

import droom.daro.core.channel.WearOsChannelHolder;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * The engine-level start: opens the channel on which the watch's study start and stop reach Dart
 * (WearOsChannelHolder.wearOSChannel, used by wearos.service.IncomingRequestPhoneService).
 */
public final class EngineStartup {
    public static final String WEAR_OS_CHANNEL = "com.briletia.passiontimerscoped/wearos";

    private EngineStartup() {}

    public static void attach(FlutterEngine flutterEngine, Activity activity) {
        WearOsChannelHolder.wearOSChannel =
                new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), WEAR_OS_CHANNEL);
    }
}
