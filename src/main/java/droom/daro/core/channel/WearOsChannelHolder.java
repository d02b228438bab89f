package droom.daro.core.channel;

import io.flutter.plugin.common.MethodChannel;

/**
 * The phone app's channel to Dart for studies the watch starts and stops ("start" with
 * {subjectID, result}, "stop" with {result}); EngineStartup creates it when the engine starts.
 */
public final class WearOsChannelHolder {
    public static MethodChannel wearOSChannel;

    private WearOsChannelHolder() {}
}
