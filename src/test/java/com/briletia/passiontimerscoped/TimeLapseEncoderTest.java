/*
 * Drives the time-lapse encoder's method channel from Dart through MainActivity's Flutter engine
 * under Robolectric, which has no AVC encoder, so no encode here produces a video. encodeArgs
 * builds one argument map for both tests, with frames read from and output written under the
 * activity's cache directory. The first test checks the failure reply, the removal of an output
 * that existed before, and the progress values sent back to Dart; the second starts an encode with
 * a music file and cancels it while it runs.
 */
package com.briletia.passiontimerscoped;

import static com.briletia.passiontimerscoped.PhoneToolChannelsTest.answered;
import static com.briletia.passiontimerscoped.PhoneToolChannelsTest.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.dart.DartExecutor.DartReply;

/** The time-lapse encoder channel, played from Dart. Robolectric has no AVC encoder. */
@RunWith(RobolectricTestRunner.class)
public class TimeLapseEncoderTest {
    static final String CHANNEL = "com.example.timerapp.timelapse.TimeLapseEncoderPlugin";

    /**
     * The output path here is the same out/timelapse.mp4 that both tests check for afterwards.
     */
    static Map<String, Object> encodeArgs(File dir, String music) {
        Map<String, Object> args = args("framesDirPath", dir.getPath(), "frameCount", 3, "outputPath", new File(dir, "out/timelapse.mp4").getPath(),
                "width", 64, "height", 64, "fps", 30, "bitrate", 1_000_000, "gopFrames", 30);
        // The first test passes null here for an encode with no music; the second passes a real
        // file.
        args.put("musicFilePath", music);
        return args;
    }

    @Test
    public void encodeWithoutAnEncoderFailsWithDeviceDetailsAndLeavesNoOutput() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
            File dir = controller.get().getCacheDir();
            File output = new File(dir, "out/timelapse.mp4");
            output.getParentFile().mkdirs();
            // A one-byte file stands at the output path beforehand, so the final check proves a
            // failed encode deletes an earlier output rather than just never writing one.
            Files.write(output.toPath(), new byte[] {1});

            DartReply reply = answered(dart.callFromDart(CHANNEL, "encode", encodeArgs(dir, null)));
            assertEquals("failed", reply.errorCode);
            // The 64x64 in the message is the width and height from encodeArgs.
            assertEquals("java.io.IOException: no AVC encoder for 64x64", reply.errorMessage);
            assertTrue(String.valueOf(reply.value), String.valueOf(reply.value).endsWith("/ codec=none"));
            assertFalse(output.exists());
            List<Object> progress = dart.invocations().stream().filter(i -> i.channel.equals(CHANNEL)).map(i -> i.arguments).collect(Collectors.toList());
            // Only the 0.0 and 0.1 progress calls reach Dart before the failure.
            assertEquals(List.of(0.0, 0.1), progress);
        }
    }

    @Test
    public void cancelStopsTheEncodeWhileTheMusicIsRendered() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
            File dir = controller.get().getCacheDir();
            File music = new File(dir, "music.m4a");
            Files.write(music.toPath(), new byte[] {0});
            // A 60000 ms track gives the encode a minute of music to render, so it is still
            // running when cancel arrives.
            ShadowMediaMetadataRetriever.addMetadata(music.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");

            // The reply is not awaited here, which leaves the encode running for the cancel call.
            DartReply reply = dart.callFromDart(CHANNEL, "encode", encodeArgs(dir, music.getPath()));
            assertEquals(DartReply.Kind.SUCCESS, dart.callFromDart(CHANNEL, "cancel", null).kind);
            assertEquals("cancelled", answered(reply).errorCode);
            assertFalse(new File(dir, "out/timelapse.mp4").exists());
        }
    }
}
