package droom.daro.adapter.tasker;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * Opens the Tasker channel for Dart. No method of it is known on the native side, so every call
 * is answered notImplemented.
 */
public class TaskerPlugin {
    public static final String CHANNEL = "com.briletia.passiontimerscoped/tasker";

    public void registerWith(Context appContext, Context context, BinaryMessenger messenger) {
        new MethodChannel(messenger, CHANNEL).setMethodCallHandler((call, result) -> result.notImplemented());
    }
}
