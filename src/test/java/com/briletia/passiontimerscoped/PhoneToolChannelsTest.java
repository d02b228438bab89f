/*
 * Plays Dart calls on the phone app's tool channels against a running MainActivity and checks each
 * reply's value or error code. Handlers that reply later are awaited through answered, which keeps
 * idling the main looper until the reply arrives. Outside state is set up through Robolectric: a
 * calendar provider registered under the calendar authority, a clipboard clip, an output stream on
 * the shadow content resolver and packages on the shadow package manager. args builds the argument
 * maps, and TabletInkTest uses it too.
 */
package com.briletia.passiontimerscoped;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.dart.DartExecutor.DartReply;

/** The phone app's tool channels (calendar, clipboard image, subject lift, storage, installed apps), played from Dart. */
@RunWith(RobolectricTestRunner.class)
public class PhoneToolChannelsTest {
    private ActivityController<MainActivity> controller;
    private DartExecutor dart;
    private Context context;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        context = controller.get();
        dart = controller.get().getFlutterEngine().getDartExecutor();
    }

    @After
    public void stop() {
        controller.close();
    }

    /**
     * Runs up to 500 rounds of idling the main looper and a short wait, for handlers that work off
     * the main thread and post their answer back; the last idle runs anything posted after the
     * reply, and no reply fails with "no reply".
     */
    static DartReply answered(DartReply reply) throws InterruptedException {
        for (int i = 0; i < 500 && !reply.isAnswered(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            reply.await(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no reply", reply.isAnswered());
        return reply;
    }

    /**
     * Pairs alternate key then value; keys must be strings, and an odd count throws at the missing
     * value. For example args("eventId", "7") gives {eventId=7}, and args() an empty map.
     */
    static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Calendar provider with event 3 (a master) and event 7 (an exception of 3). */
    public static class FakeCalendar extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Rows give start, end, the event's master id and a duration, filled by position into the
         * columns of the plugin's own projection; 7 names 3 as master, and 5 has no end but a
         * duration.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A non-numeric id such as "x" throws here, which the channel reports as QUERY_ERROR;
            // ids other than 3, 5 and 7 give an empty cursor.
            long id = Long.parseLong(selectionArgs[0]);
            if (id == 3) cursor.addRow(new Object[] {1000L, 5000L, null, null});
            if (id == 7) cursor.addRow(new Object[] {2000L, 3000L, 3L, null});
            if (id == 5) cursor.addRow(new Object[] {1000L, null, null, "P3600S"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Test
    public void calendarGivesTheMasterEventTimesAndChecksTheId() {
        // Registering under the calendar authority routes the plugin's resolver queries to
        // FakeCalendar.
        Robolectric.buildContentProvider(FakeCalendar.class).create(CalendarContract.AUTHORITY);
        String channel = "com.briletia.passiontimerscoped/calendar";
        DartReply reply = dart.callFromDart(channel, "getMasterEventTimes", args("eventId", "7"));
        // Event 7 names 3 as its master, so the answer is 3's times, 1000 to 5000, not 7's own
        // 2000 to 3000.
        assertEquals(args("start", 1000L, "end", 5000L), reply.value);
        // A recurring series' master stores a duration instead of an end.
        assertEquals(args("start", 1000L, "end", 3601000L), dart.callFromDart(channel, "getMasterEventTimes", args("eventId", "5")).value);
        // An id with no row answers NOT_FOUND.
        assertEquals("NOT_FOUND", dart.callFromDart(channel, "getMasterEventTimes", args("eventId", "9")).errorCode);
        // A missing eventId answers INVALID_ARGUMENT.
        assertEquals("INVALID_ARGUMENT", dart.callFromDart(channel, "getMasterEventTimes", args()).errorCode);
        assertEquals("QUERY_ERROR", dart.callFromDart(channel, "getMasterEventTimes", args("eventId", "x")).errorCode);
    }

    @Test
    public void clipboardImageIsReadAsPngWithinTheSizeLimit() throws Exception {
        String channel = "briletia.com/profileClipboardImage";
        // An empty clipboard gives false and a null image rather than an error.
        assertEquals(false, dart.callFromDart(channel, "hasImage", null).value);
        assertNull(dart.callFromDart(channel, "readImage", null).value);

        File file = new File(context.getCacheDir(), "clip.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(2048, 512, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        // The clip carries a file Uri with an image/png description, which hasImage now detects.
        clipboard.setPrimaryClip(new ClipData(new ClipDescription("image", new String[] {"image/png"}), new ClipData.Item(Uri.fromFile(file))));
        assertEquals(true, dart.callFromDart(channel, "hasImage", null).value);
        // readImage answers later, so the reply is awaited.
        byte[] bytes = (byte[]) answered(dart.callFromDart(channel, "readImage", null)).value;
        Bitmap read = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The 2048×512 source comes back as 1024×256, halved in both directions, so its 4:1 shape
        // is kept.
        assertEquals(1024, read.getWidth());
        assertEquals(256, read.getHeight());
    }

    @Test
    public void subjectLiftCutsTheSubjectFromItsBackground() throws Exception {
        String channel = "briletia.com/profileSubjectLift";
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        // A 20×20 red square, pixels 10 to 29, in the middle of a white 40×40 image.
        for (int x = 10; x < 30; x++) for (int y = 10; y < 30; y++) photo.setPixel(x, y, Color.RED);
        byte[] bytes = (byte[]) answered(dart.callFromDart(channel, "liftSubject", args("image", png(photo)))).value;
        Bitmap cutout = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Point (2,2) lies in the white background and must come out transparent, while (20,20)
        // inside the square keeps its red.
        assertEquals(Color.TRANSPARENT, cutout.getPixel(2, 2));
        assertEquals(Color.RED, cutout.getPixel(20, 20));
        // Bytes that are no image give null, as does a missing argument.
        assertNull(answered(dart.callFromDart(channel, "liftSubject", args("image", new byte[] {1, 2, 3}))).value);
        assertNull(answered(dart.callFromDart(channel, "liftSubject", null)).value);
    }

    @Test
    public void externalStorageCopiesIntoDownloadsAndRefusesBadNames() throws Exception {
        String channel = "com.briletia.passiontimerscoped.externalStorage";
        File source = new File(context.getCacheDir(), "notes.pdf");
        Files.write(source.toPath(), new byte[] {7, 8, 9});
        android.content.ContentResolver resolver = context.getApplicationContext().getContentResolver();
        // The shadow resolver's first insert into Downloads gets id 1, so this is the Uri the copy
        // is written to.
        Uri expected = Uri.parse(android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // Bytes the plugin writes to that Uri land in copy.
        shadowOf(resolver).registerOutputStream(expected, copy);

        // The display name passed in carries a directory part.
        DartReply reply = answered(dart.callFromDart(channel, "moveExtPath", args("filePath", source.getPath(), "displayName", "dir/My notes.pdf")));
        assertEquals(expected.toString(), reply.value);
        assertArrayEquals(new byte[] {7, 8, 9}, copy.toByteArray());
        ContentValues inserted = shadowOf(resolver).getInsertStatements().get(0).getContentValues();
        // Only the last path segment survives as the file name, and the MIME type follows the .pdf
        // ending.
        assertEquals("My notes.pdf", inserted.getAsString(android.provider.MediaStore.Downloads.DISPLAY_NAME));
        assertEquals("application/pdf", inserted.getAsString(android.provider.MediaStore.Downloads.MIME_TYPE));

        // Without displayName the call fails with INVALID_ARGUMENT.
        assertEquals("INVALID_ARGUMENT", answered(dart.callFromDart(channel, "moveExtPath", args("filePath", source.getPath()))).errorCode);
        // ".." is refused as a name, with this message.
        assertEquals("Invalid display name", answered(dart.callFromDart(channel, "moveExtPath", args("filePath", source.getPath(), "displayName", ".."))).errorMessage);
        // A source file that does not exist fails as FILE_OPERATION_FAILED.
        assertEquals("FILE_OPERATION_FAILED", answered(dart.callFromDart(channel, "moveExtPath", args("filePath", "/no/such/file", "displayName", "a.txt"))).errorCode);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void installedAppsAreScannedStoredAndServedFromTheDatabase() throws Exception {
        String channel = "com.briletia.passiontimerscoped/installed_apps";
        // Before the first scan nothing is stored, so the cached list is empty rather than null.
        assertEquals(List.of(), answered(dart.callFromDart(channel, "getCachedApps", null)).value);
        List<Map<String, Object>> apps = (List<Map<String, Object>>) answered(dart.callFromDart(channel, "getInstalledApps", null)).value;
        // Finds this app's own entry; orElseThrow fails the test if the scan missed it.
        Map<String, Object> self = apps.stream().filter(a -> context.getPackageName().equals(a.get("packageName"))).findFirst().orElseThrow();
        // The app's own entry is no system app and reports a launch intent.
        assertEquals(false, self.get("systemApp"));
        assertEquals(true, self.get("launchIntent"));
        // The scan stores what it found, so the cache now holds as many entries.
        assertEquals(apps.size(), ((List<?>) answered(dart.callFromDart(channel, "getCachedApps", null)).value).size());
        assertEquals(DartReply.Kind.NOT_IMPLEMENTED, dart.callFromDart(channel, "other", null).kind);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rescanDropsUninstalledAppsFromTheAnswerAndTheCache() throws Exception {
        String channel = "com.briletia.passiontimerscoped/installed_apps";
        PackageInfo shop = new PackageInfo();
        shop.packageName = "com.example.shop";
        shop.applicationInfo = new ApplicationInfo();
        shop.applicationInfo.packageName = shop.packageName;
        // The added package shows up on the next scan.
        shadowOf(context.getPackageManager()).installPackage(shop);
        assertTrue(packages((List<Map<String, Object>>) answered(dart.callFromDart(channel, "getInstalledApps", null)).value).contains("com.example.shop"));

        // The rescan must drop the removed package from its answer and from the stored cache, not
        // only add new ones.
        shadowOf(context.getPackageManager()).deletePackage("com.example.shop");
        List<String> now = packages((List<Map<String, Object>>) answered(dart.callFromDart(channel, "getInstalledApps", null)).value);
        assertTrue(now.contains(context.getPackageName()) && !now.contains("com.example.shop"));
        // Compared as sorted lists, so the cache must hold exactly the rescanned packages.
        assertEquals(now, packages((List<Map<String, Object>>) answered(dart.callFromDart(channel, "getCachedApps", null)).value));
    }

    private static List<String> packages(List<Map<String, Object>> apps) {
        // Sorting makes the comparisons independent of the order apps are returned in.
        return apps.stream().map(a -> (String) a.get("packageName")).sorted().collect(java.util.stream.Collectors.toList());
    }
}
