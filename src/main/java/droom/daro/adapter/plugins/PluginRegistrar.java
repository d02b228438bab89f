package droom.daro.adapter.plugins;

import android.app.Activity;

import droom.daro.storage.ExternalStoragePlugin;
import droom.daro.tnk.OfferwallPlugin;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's own plugins that no generated registrant knows, right after the generated
 * ones and before MainActivity sets up its channels.
 */
public final class PluginRegistrar {
    private PluginRegistrar() {}

    public static void register(Activity activity, FlutterEngine flutterEngine) {
        new ExternalStoragePlugin().onAttachedToEngine(activity, flutterEngine.getDartExecutor().getBinaryMessenger());
        OfferwallPlugin.register(flutterEngine, activity);
    }
}
