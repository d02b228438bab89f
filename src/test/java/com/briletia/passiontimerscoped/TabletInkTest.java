/*
 * Creates the tablet ink platform view through the engine's registry, feeds it touch sequences and
 * reads back the messages it sends, the PNG it exports and the page files it saves under
 * files/tablet_ink. Each created view gets its own channel, ypt/tablet_ink/0 for the first and /1
 * for the next, and sent formats the calls recorded on it. The performance channel is checked
 * against InkCanvasView's cache level and MotionEventTracker.
 */
package com.briletia.passiontimerscoped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import droom.daro.ink.InkCanvasView;
import io.flutter.embedding.android.MotionEventTracker;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.dart.DartExecutor.DartReply;
import io.flutter.plugin.platform.PlatformView;

/** The tablet ink platform view and the tablet performance channel, played from Dart. */
@RunWith(RobolectricTestRunner.class)
public class TabletInkTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DartExecutor dart;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dart = activity.getFlutterEngine().getDartExecutor();
    }

    @After
    public void stop() {
        controller.close();
    }

    /**
     * Measures and lays out at exactly 400×400, so touch points become page fractions of 400: x
     * 200 becomes 0.5.
     */
    private View showInk(Map<String, Object> args) {
        PlatformView platformView = activity.getFlutterEngine().getPlatformViewsController().getRegistry()
                .create(activity, "YPT_TABLET_INK_VIEW_TYPE", args);
        View view = platformView.getView();
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        return view;
    }

    /**
     * One pointer: the first point is DOWN, the last UP and any between MOVE, 10 apart in event
     * time; two equal points make a tap, two different ones a drag.
     */
    private static void touch(View view, int toolType, float[][] points) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
            properties.toolType = toolType;
            MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
            coords.x = points[i][0];
            coords.y = points[i][1];
            coords.pressure = 1f;
            MotionEvent event = MotionEvent.obtain(down, down + 10L * i, action, 1, new MotionEvent.PointerProperties[] {properties},
                    new MotionEvent.PointerCoords[] {coords}, 0, 0, 1f, 1f, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            // obtain takes events from a pool, so each is recycled once dispatched.
            event.recycle();
        }
    }

    private List<String> sent(String channel) {
        // Formats each recorded call on that channel as method then arguments, in sending order.
        return dart.invocations().stream().filter(i -> i.channel.equals(channel)).map(i -> i.method + " " + i.arguments).collect(Collectors.toList());
    }

    private static Bitmap decode(Object png) {
        byte[] bytes = (byte[]) png;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void stylusStrokeIsCommittedUndoneRedoneSavedAndReloaded() throws Exception {
        View view = showInk(PhoneToolChannelsTest.args("userId", "u/1", "contentKey", "book", "pageKey", "p1"));
        String channel = "ypt/tablet_ink/0";
        // A new view reports empty history once, with userEdit false.
        assertEquals(List.of("historyChanged {canUndo=false, canRedo=false, userEdit=false}"), sent(channel));
        dart.callFromDart(channel, "setTool", PhoneToolChannelsTest.args("tool", "pen", "color", "#ff0000", "widthFactor", 0.02));

        // A stylus stroke across the middle, from x 50 to 350 at y 200.
        touch(view, MotionEvent.TOOL_TYPE_STYLUS, new float[][] {{50, 200}, {200, 200}, {350, 200}});
        // The stroke reports drawing start and end, then the commit, then history that now allows
        // undo.
        assertEquals(List.of("historyChanged {canUndo=false, canRedo=false, userEdit=false}",
                "drawingStateChanged {active=true}", "drawingStateChanged {active=false}", "strokeCommitted null",
                "historyChanged {canUndo=true, canRedo=false, userEdit=true}"), sent(channel));

        Bitmap drawn = decode(dart.callFromDart(channel, "exportPng", PhoneToolChannelsTest.args("scale", 0.5)).value);
        // Scale 0.5 of the 400-pixel view gives 200 pixels a side.
        assertEquals(200, drawn.getWidth());
        assertEquals(200, drawn.getHeight());

        // The slash in userId "u/1" is left out of the path, giving u1.
        File page = new File(activity.getFilesDir(), "tablet_ink/u1/book/p1.json");
        dart.callFromDart(channel, "undo", null);
        // Index 5 is the sixth message, the one this undo sent.
        assertEquals("historyChanged {canUndo=false, canRedo=true, userEdit=true}", sent(channel).get(5));
        assertEquals(DartReply.Kind.SUCCESS, dart.callFromDart(channel, "flush", null).kind);
        // flush writes the page now; after the undo it holds no strokes.
        assertEquals(0, new JSONObject(new String(Files.readAllBytes(page.toPath()))).getJSONArray("strokes").length());
        dart.callFromDart(channel, "redo", null);
        assertEquals("historyChanged {canUndo=true, canRedo=false, userEdit=true}", sent(channel).get(6));
        assertEquals(DartReply.Kind.SUCCESS, dart.callFromDart(channel, "flush", null).kind);
        JSONObject stroke = new JSONObject(new String(Files.readAllBytes(page.toPath()))).getJSONArray("strokes").getJSONObject(0);
        // The colour is saved in upper case.
        assertEquals("#FF0000", stroke.getString("color"));
        assertEquals(3, stroke.getJSONArray("points").length());
        // The middle point, x 200 of 400, is stored as 0.5.
        assertEquals(0.5, stroke.getJSONArray("points").getJSONArray(1).getDouble(0), 1e-6);

        // The same page shown again loads the saved stroke, with no undo history: saving writes it back.
        showInk(PhoneToolChannelsTest.args("userId", "u/1", "contentKey", "book", "pageKey", "p1"));
        // The file is removed so that the flush below must rewrite it from the loaded page.
        page.delete();
        // With no history the undo changes nothing, so the loaded stroke is still there to save.
        dart.callFromDart("ypt/tablet_ink/1", "undo", null);
        assertEquals(DartReply.Kind.SUCCESS, dart.callFromDart("ypt/tablet_ink/1", "flush", null).kind);
        assertEquals(stroke.toString(), new JSONObject(new String(Files.readAllBytes(page.toPath()))).getJSONArray("strokes").getJSONObject(0).toString());
    }

    @Test
    public void fingerTapsHitStickersOrTheCanvasUnlessFingerDrawingIsOn() throws Exception {
        // Laid out without a measure pass; taps still map against the 400×400 frame.
        PlatformView platformView = activity.getFlutterEngine().getPlatformViewsController().getRegistry()
                .create(activity, "YPT_TABLET_INK_VIEW_TYPE", PhoneToolChannelsTest.args("pageKey", "p2"));
        View view = platformView.getView();
        view.layout(0, 0, 400, 400);
        String channel = "ypt/tablet_ink/0";
        // The star's region is centred a quarter along each side, 100,100 in this view, with a
        // width of 0.2 of it.
        dart.callFromDart(channel, "setStickerHitRegion", PhoneToolChannelsTest.args("regions",
                List.of(PhoneToolChannelsTest.args("objectId", "star", "x", 0.25, "y", 0.25, "widthFactor", 0.2))));
        // A tap on 100,100 hits the star; the one on 300,200 misses every region and reports the
        // canvas point as 0.75, 0.5.
        touch(view, MotionEvent.TOOL_TYPE_FINGER, new float[][] {{100, 100}, {100, 100}});
        touch(view, MotionEvent.TOOL_TYPE_FINGER, new float[][] {{300, 200}, {300, 200}});
        // A finger drag is no tap.
        touch(view, MotionEvent.TOOL_TYPE_FINGER, new float[][] {{300, 200}, {200, 200}});
        assertEquals(List.of("historyChanged {canUndo=false, canRedo=false, userEdit=false}",
                "stickerTapped {objectId=star}", "canvasTapped {x=0.75, y=0.5}"), sent(channel));

        dart.callFromDart(channel, "setFingerDrawing", PhoneToolChannelsTest.args("enabled", true));
        // With finger drawing on, a finger drag draws and commits a stroke.
        touch(view, MotionEvent.TOOL_TYPE_FINGER, new float[][] {{100, 100}, {300, 300}});
        assertTrue(sent(channel).contains("strokeCommitted null"));
        // Closing the view saves the unsaved stroke.
        platformView.dispose();
        // Missing userId and contentKey are stored as "_".
        File page = new File(activity.getFilesDir(), "tablet_ink/_/_/p2.json");
        assertEquals(1, new JSONObject(new String(Files.readAllBytes(page.toPath()))).getJSONArray("strokes").length());
    }

    @Test
    public void flushReportsAPageThatCannotBeWritten() throws Exception {
        File userDir = new File(activity.getFilesDir(), "tablet_ink/blocked");
        // A file stands where the user's directory would go, so the page cannot be written.
        userDir.getParentFile().mkdirs();
        Files.write(userDir.toPath(), new byte[] {1});
        showInk(PhoneToolChannelsTest.args("userId", "blocked"));
        DartReply reply = dart.callFromDart("ypt/tablet_ink/0", "flush", null);
        // The write failure reaches Dart as the ink_save_failed error.
        assertEquals("ink_save_failed", reply.errorCode);
        // erase is not a method of the ink channel.
        assertEquals(DartReply.Kind.NOT_IMPLEMENTED, dart.callFromDart("ypt/tablet_ink/0", "erase", null).kind);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tabletPerformanceReportsMemorySetsTheCacheAndReleasesTrackedEvents() {
        String channel = "ypt/tablet_performance";
        Map<String, Object> capabilities = (Map<String, Object>) dart.callFromDart(channel, "getCapabilities", null).value;
        // Capabilities include lowRam, false here, and the total memory.
        assertEquals(false, capabilities.get("lowRam"));
        assertTrue(capabilities.containsKey("totalMemoryBytes"));

        dart.callFromDart(channel, "setCacheBudget", PhoneToolChannelsTest.args("level", 0));
        // The level is held on InkCanvasView's companion, not on a single view.
        assertEquals(0, InkCanvasView.Companion.getCacheLevel());
        dart.callFromDart(channel, "setCacheBudget", PhoneToolChannelsTest.args());
        // Without a level the budget goes back to 1.
        assertEquals(1, InkCanvasView.Companion.getCacheLevel());

        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // Tracking stores the event under an id that Dart can send back.
        long id = MotionEventTracker.getInstance().track(event).getId();
        dart.callFromDart(channel, "releaseInputEvents", id);
        // Releasing the id drops the event, so popping it afterwards finds nothing.
        assertNull(MotionEventTracker.getInstance().pop(MotionEventTracker.MotionEventId.from(id)));
    }
}
