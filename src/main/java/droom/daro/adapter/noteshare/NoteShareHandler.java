package droom.daro.adapter.noteshare;

import android.app.Activity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * Opens the note-share channel for Dart. No method of it is known on the native side, so every
 * call is answered notImplemented.
 */
public class NoteShareHandler {
    public static final String CHANNEL = "com.briletia.passiontimerscoped/note_share";

    public void setup(Activity activity, BinaryMessenger messenger) {
        new MethodChannel(messenger, CHANNEL).setMethodCallHandler((call, result) -> result.notImplemented());
    }
}
