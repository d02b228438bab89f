package droom.daro.adapter.notion;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * Opens the Notion channel for Dart. No method of it is known on the native side, so every call
 * is answered notImplemented.
 */
public class NotionChannelPlugin {
    public static final String CHANNEL = "com.briletia.passiontimerscoped/notion";

    public void setupChannel(Context context, BinaryMessenger messenger) {
        new MethodChannel(messenger, CHANNEL).setMethodCallHandler((call, result) -> result.notImplemented());
    }
}
