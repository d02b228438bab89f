// Stand-in for the audio_service Flutter plugin's AudioServiceFragmentActivity (not served by any
// registry): it shares one engine across the app's activities and keeps it when the activity ends.
package com.ryanheise.audioservice;

import android.content.Context;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class AudioServiceFragmentActivity extends FlutterFragmentActivity {
    private static FlutterEngine sharedEngine;

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        if (getCachedEngineId() == null) return null;
        if (sharedEngine == null) sharedEngine = new FlutterEngine(context.getApplicationContext());
        return sharedEngine;
    }

    @Override
    public String getCachedEngineId() {
        return "audio_service_engine";
    }

    @Override
    public boolean shouldDestroyEngineWithHost() {
        return false;
    }
}
