// Stand-in for the GeneratedPluginRegistrant that Flutter's tool writes for the pub plugins (their
// Dart and Java sides are not here), so it registers none.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
