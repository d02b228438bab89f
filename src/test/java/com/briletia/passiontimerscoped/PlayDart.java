/*
 * Builds MainActivity from an intent described by system properties, then replays a script of Dart
 * channel calls read from the play property and prints each call with its reply. After the script
 * it prints every call the native side made towards Dart.
 */
package com.briletia.passiontimerscoped;

import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Not a test: starts the phone app in Robolectric and plays the Dart side (see README).
 * mvn -o -q test -Dtest=PlayDart -Dplay="CHANNEL METHOD [JSON-ARGS]; CHANNEL METHOD ..."
 * Optional -Dplay.intent=ACTION, -Dplay.type=MIME and -Dplay.extras=JSON start MainActivity with that
 * intent.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayDart {
    @Test
    public void play() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        String action = System.getProperty("play.intent", "");
        // Empty properties leave the intent without action, type or extras.
        if (!action.isEmpty()) intent.setAction(action);
        String type = System.getProperty("play.type", "");
        if (!type.isEmpty()) intent.setType(type);
        String extras = System.getProperty("play.extras", "");
        if (!extras.isEmpty()) {
            // Gson reads JSON numbers into such a map as doubles and every extra is put as its
            // string form, so {"n":3} becomes the extra "3.0".
            java.util.Map<?, ?> map = new Gson().fromJson(extras, java.util.Map.class);
            for (java.util.Map.Entry<?, ?> e : map.entrySet()) intent.putExtra(e.getKey().toString(), String.valueOf(e.getValue()));
        }
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup()) {
            DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
            // Calls are split on semicolons; an empty property gives one empty call, which the
            // length check skips.
            for (String call : System.getProperty("play", "").split(";")) {
                // The limit of 3 keeps JSON arguments that contain spaces in one piece.
                String[] parts = call.trim().split("\\s+", 3);
                if (parts.length < 2) continue;
                // Arguments are parsed as plain JSON, objects becoming maps and numbers doubles;
                // without a third part null is sent.
                Object args = parts.length == 3 ? new Gson().fromJson(parts[2], Object.class) : null;
                DartExecutor.DartReply reply = dart.callFromDart(parts[0], parts[1], args);
                // Idling runs work posted to the main looper before the reply is printed.
                ShadowLooper.idleMainLooper();
                System.out.println("> " + parts[0] + " " + parts[1] + " " + args + "\n< " + reply);
            }
            // Lists every call the native side sent towards Dart during the run, in order.
            for (DartExecutor.Invocation invocation : dart.invocations()) {
                System.out.println("native -> Dart: " + invocation);
            }
        }
    }
}
