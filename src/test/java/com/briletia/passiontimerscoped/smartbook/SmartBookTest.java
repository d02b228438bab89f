/*
 * Drives the smart book reader from start to finish through MainActivity's Flutter engine. Each
 * test writes a small PDF under the app's files directory, asks the platform view registry to
 * build a SmartBookView for it, and then sends method calls on the two channels as Dart would.
 * Results are read back from several places: the view's page adapter and view pager, the
 * BookRepository singleton that holds the tool settings and each page's strokes, and the calls the
 * engine records going back to Dart. After creating a view, the tests idle the main looper before
 * they read its adapter or pager.
 */
package com.briletia.passiontimerscoped.smartbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.dictionary.DictionaryActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import androidx.viewpager2.widget.ViewPager2;

import droom.daro.draw.BookRepository;
import droom.daro.draw.PreferenceNotifier;
import droom.daro.drawing.DrawingImageView;
import droom.daro.pdfadapter.PdfPageAdapter;
import droom.daro.sketch.SmartbookRecord;
import droom.daro.sketch.ToolType;
import droom.daro.smartbook.SmartBookView;
import io.flutter.embedding.engine.dart.DartExecutor;

/** The smart book platform view and its channels, played from Dart over a PDF made here. */
@RunWith(RobolectricTestRunner.class)
public class SmartBookTest {
    /**
     * Platform view type under which the registry builds SmartBookView from a creation-argument
     * map like the one book() returns.
     */
    static final String VIEW_TYPE = "YPT_SMART_BOOK_CANVAS_VIEW_TYPE";
    /**
     * Channel for reader commands: undo, redo, saving, loading and deleting rounds, search, page
     * moves and scroll direction. The view also reports undoRedoStatus back to Dart on it.
     */
    static final String CHANNEL = "com.briletia.passiontimerscoped.smartbook";
    /**
     * Second channel, used here for pen and eraser settings and for deleting books and exam
     * entries; it works even when no view is open.
     */
    static final String EXTRA = "com.briletia.passiontimerscoped.smartbook.extra";

    /** Two 200x100 pt pages: a black box on the first, a line of text on the second. */
    static File writePdf(File dir, String name, String userPassword) throws Exception {
        // Creates the nested bookshelf folders. The view finds content.pdf only under the path
        // each test builds from the content type and ids.
        dir.mkdirs();
        File file = new File(dir, name);
        try (PDDocument doc = new PDDocument()) {
            PDPage first = new PDPage(new PDRectangle(200, 100));
            doc.addPage(first);
            try (PDPageContentStream content = new PDPageContentStream(doc, first)) {
                // PDF y grows upward from the bottom edge, so x 0 to 100 and y 50 to 100 is the
                // upper-left part of the 200x100 page. At the render scale of 11 this covers
                // pixels 0..1100 across and 0..550 down.
                content.addRect(0, 50, 100, 50); // the top-left quarter
                // The fill uses the PDF default fill colour, black, which the render check below
                // expects.
                content.fill();
            }
            PDPage second = new PDPage(new PDRectangle(200, 100));
            doc.addPage(second);
            try (PDPageContentStream content = new PDPageContentStream(doc, second)) {
                content.beginText();
                content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                // This single text line is what searchTextInPDF later returns as the label for
                // page 2.
                content.newLineAtOffset(10, 50);
                content.showText("Plants make sugar in leaves");
                content.endText();
            }
            // With a user password set, the saved file cannot be opened without it; the default
            // AccessPermission grants every permission.
            if (userPassword != null) {
                StandardProtectionPolicy policy = new StandardProtectionPolicy("owner", userPassword, new AccessPermission());
                doc.protect(policy);
            }
            // save writes the encrypted form when protect ran before it; try-with-resources then
            // closes the document.
            doc.save(file);
        }
        return file;
    }

    /**
     * Creation arguments for the view, and also the arguments for deleteBook and deleteExamEntry.
     * roundId "r1" is the round that saveDocumentRound stores and the test loads back by the same
     * id. examId "e1" is the last folder of an EXAM book's path.
     */
    static Map<String, Object> book(String type, String bookId) {
        Map<String, Object> args = new HashMap<>();
        args.put("userId", 7);
        args.put("bookId", bookId);
        args.put("contentType", type);
        args.put("roundId", "r1");
        args.put("examId", "e1");
        return args;
    }


    /**
     * One reader session in a fixed order: each step relies on the state the earlier steps left in
     * the view and in BookRepository, so the steps cannot be reordered freely.
     */
    @Test
    public void localBookRendersDrawsSavesLoadsUndoesAndSearches() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
            // A LOCAL book is read from bookshelf/local/<bookId>/content.pdf, so this file matches
            // book("LOCAL", "b1").
            writePdf(new File(activity.getFilesDir(), "bookshelf/local/b1"), "content.pdf", null);
            SmartBookView view = (SmartBookView) activity.getFlutterEngine().getPlatformViewsController().getRegistry()
                    .create(activity, VIEW_TYPE, book("LOCAL", "b1"));
            shadowOf(Looper.getMainLooper()).idle();
            PdfPageAdapter adapter = view.adapter;
            // Two pages, as writePdf made them.
            assertEquals(2, adapter.getItemCount());

            // Page 1 rendered: 2200 px wide (longer side), the black box in its top-left quarter.
            PdfPageAdapter.SmartViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            // Binding renders page 0: the 200 pt wide page becomes 2200 px (scale 11), so its 100
            // pt height becomes 1100 px. Pixel (500,250) lies inside the box's 1100x550 px area,
            // and (1600,800) lies in the blank lower right.
            adapter.onBindViewHolder(holder, 0);
            Bitmap page = ((BitmapDrawable) holder.frameLayout.imageView.getDrawable()).getBitmap();
            assertEquals(2200, page.getWidth());
            assertEquals(1100, page.getHeight());
            assertEquals(Color.BLACK, page.getPixel(500, 250));
            assertEquals(Color.WHITE, page.getPixel(1600, 800));

            // A pen stroke on page 1, as the page's zoom controller draws it.
            Map<String, Object> pen = new HashMap<>();
            pen.put("penType", "pen");
            pen.put("color", "#3366FF");
            pen.put("width", 4.0);
            pen.put("alpha", 255);
            // changeStrokeProp sets the tool and the stroke paint in BookRepository; width arrives
            // as a double and alpha as an int.
            dart.callFromDart(EXTRA, "changeStrokeProp", pen);
            BookRepository canvas = BookRepository.getInstance();
            assertEquals(ToolType.PEN, canvas.getTool());
            // attacher is the page's ZoomController. Touches fed to it with the page's image view
            // draw on layer 0, the layer of the bound page.
            droom.daro.draw.ZoomController zoom = holder.frameLayout.attacher;
            zoom.onTouch(holder.frameLayout.imageView, stylus(MotionEvent.ACTION_DOWN, 10, 10));
            zoom.onTouch(holder.frameLayout.imageView, stylus(MotionEvent.ACTION_MOVE, 50, 60));
            zoom.onTouch(holder.frameLayout.imageView, stylus(MotionEvent.ACTION_UP, 50, 60));
            assertEquals(1, canvas.getStrokes(0).size());

            // The eraser's cursor is drawn over the layer's strokes.
            DrawingImageView layer = holder.frameLayout.imageView;
            Map<String, Object> eraser = new HashMap<>();
            eraser.put("penType", "eraser");
            eraser.put("width", 10.0);
            eraser.put("eraserType", "bitmap");
            dart.callFromDart(EXTRA, "changeStrokeProp", eraser);
            // Gives the current stroke a last position without any eraser touch, before the layer
            // draws.
            canvas.getCurrentStroke().lastX = 30;
            canvas.getCurrentStroke().lastY = 35;
            List<String> drawn = new ArrayList<>();
            // The Canvas subclass records calls instead of drawing. drawBitmap counts only when it
            // gets the layer's own stroke bitmap, and every drawCircle counts. The expected list
            // therefore means the strokes come first and two circles follow.
            layer.onDraw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
                @Override public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) { if (bitmap == layer.bitmap) drawn.add("strokes"); }
                @Override public void drawCircle(float cx, float cy, float radius, Paint paint) { drawn.add("cursor"); }
            });
            assertEquals(List.of("strokes", "cursor", "cursor"), drawn);
            // Switches back to the pen, so the undo, redo and later strokes below use the pen
            // settings.
            dart.callFromDart(EXTRA, "changeStrokeProp", pen);

            // Undo removes the only stroke. The view then sends undoRedoStatus to Dart, and
            // lastStatus reads the latest one.
            dart.callFromDart(CHANNEL, "undo", null);
            assertEquals(Map.of("undoAvailable", false, "redoAvailable", true), lastStatus(dart));
            assertEquals(0, canvas.getStrokes(0).size());
            dart.callFromDart(CHANNEL, "redo", null);
            assertEquals(Map.of("undoAvailable", true, "redoAvailable", false), lastStatus(dart));
            assertEquals(1, canvas.getStrokes(0).size());

            // saveDocumentRound stores the current round's strokes. resetCanvases then clears the
            // layers, so getStrokeCount(0) answers -1 instead of a count.
            assertEquals(true, dart.callFromDart(CHANNEL, "saveDocumentRound", null).value);
            dart.callFromDart(CHANNEL, "resetCanvases", null);
            assertEquals(-1, canvas.getStrokeCount(0));
            Map<String, Object> round = new HashMap<>();
            round.put("roundId", "r1");
            assertEquals(true, dart.callFromDart(CHANNEL, "loadDocumentRound", round).value);
            adapter.onBindViewHolder(holder, 0); // binding restores the page's saved strokes
            assertEquals(1, canvas.getStrokes(0).size());
            // The restored stroke keeps the pen colour, and the three touch events left two stored
            // points.
            assertEquals(Color.parseColor("#3366FF"), canvas.getStrokes(0).get(0).getPaint().getColor());
            assertEquals(2, canvas.getStrokes(0).get(0).toStyle().getPoints().size());

            Map<String, Object> search = new HashMap<>();
            search.put("searchKeyword", "leaves");
            // The search reply is a JSON string with one entry per matching page: its 1-based
            // number and the text line holding the keyword.
            assertEquals("[{\"number\":2,\"label\":\"Plants make sugar in leaves\"}]", dart.callFromDart(CHANNEL, "searchTextInPDF", search).value);
            // An empty keyword yields an empty list, not every page.
            search.put("searchKeyword", "");
            assertEquals("[]", dart.callFromDart(CHANNEL, "searchTextInPDF", search).value);

            Map<String, Object> go = new HashMap<>();
            go.put("destinationPage", 1);
            // destinationPage is a 0-based index: 1 moves the pager to the second page.
            assertEquals(true, dart.callFromDart(CHANNEL, "goToPDFPage", go).value);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, view.viewPager.getCurrentItem());
            Map<String, Object> scroll = new HashMap<>();
            scroll.put("isHorizontal", true);
            // The scroll direction changes both the pager and the orientation kept by the
            // PreferenceNotifier singleton.
            dart.callFromDart(CHANNEL, "switchPDFScrollDirection", scroll);
            assertEquals(ViewPager2.ORIENTATION_HORIZONTAL, view.viewPager.getOrientation());
            assertEquals(ViewPager2.ORIENTATION_HORIZONTAL, PreferenceNotifier.getInstance().getOrientation());

            // A deleted round loads back empty.
            assertEquals(false, dart.callFromDart(CHANNEL, "deleteDocumentRound", null).value);
            // After the delete, loading r1 and binding page 0 again leaves no strokes.
            dart.callFromDart(CHANNEL, "loadDocumentRound", round);
            adapter.onBindViewHolder(holder, 0);
            assertEquals(0, canvas.getStrokes(0).size());

            // A page's layer is dropped once the reader is five pages away; undo and redo then
            // pass over its strokes. The reader is on the second page (layer 1) since goToPDFPage.
            zoom.onTouch(holder.frameLayout.imageView, stylus(MotionEvent.ACTION_DOWN, 10, 10));
            zoom.onTouch(holder.frameLayout.imageView, stylus(MotionEvent.ACTION_MOVE, 50, 60));
            zoom.onTouch(holder.frameLayout.imageView, stylus(MotionEvent.ACTION_UP, 50, 60));
            dart.callFromDart(CHANNEL, "undo", null);
            // removeLayer drops layer 1 while its stroke sits in the redo history. Redo must still
            // answer SUCCESS rather than an error.
            canvas.removeLayer(1);
            assertEquals(DartExecutor.DartReply.Kind.SUCCESS, dart.callFromDart(CHANNEL, "redo", null).kind);
            zoom.onTouch(holder.frameLayout.imageView, stylus(MotionEvent.ACTION_DOWN, 10, 10));
            zoom.onTouch(holder.frameLayout.imageView, stylus(MotionEvent.ACTION_MOVE, 50, 60));
            zoom.onTouch(holder.frameLayout.imageView, stylus(MotionEvent.ACTION_UP, 50, 60));
            // The same holds for undo: a stroke is drawn, its layer is dropped, and undo still
            // succeeds.
            canvas.removeLayer(1);
            assertEquals(DartExecutor.DartReply.Kind.SUCCESS, dart.callFromDart(CHANNEL, "undo", null).kind);
            // dispose releases the view, and the last idle runs what it posted before the activity
            // closes.
            view.dispose();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds a one-pointer MotionEvent at (x, y) with pressure 1. It is marked as a stylus both in
     * the pointer's tool type and in the event's input source. Down time and event time are 0, and
     * precision is 1 on both axes.
     */
    static MotionEvent stylus(int action, float x, float y) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.toolType = MotionEvent.TOOL_TYPE_STYLUS;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        coords.pressure = 1;
        return MotionEvent.obtain(0, 0, action, 1, new MotionEvent.PointerProperties[]{properties},
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_STYLUS, 0);
    }

    /**
     * Two separate checks that share only the activity and its Dart executor: the explain window
     * started from the reader, and the dictionary reacting when the user leaves it.
     */
    @Test
    public void explainWindowOpensBesideTheBookAndDictionaryStopsStudyOnLeave() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
            // An EXAM book lives one level deeper, under its exam id:
            // bookshelf/exam/<bookId>/<examId>, here x2 and e1 from book().
            writePdf(new File(activity.getFilesDir(), "bookshelf/exam/x2/e1"), "content.pdf", null);
            SmartBookView view = (SmartBookView) activity.getFlutterEngine().getPlatformViewsController().getRegistry()
                    .create(activity, VIEW_TYPE, book("EXAM", "x2"));
            // createNewWindow starts SmartBookExplainActivity. The book's SmartbookRecord goes
            // under smartBookVO and the page under targetExplainPage; the -1 default in the check
            // would only show if that extra were absent. FLAG_ACTIVITY_LAUNCH_ADJACENT opens it
            // next to the reader in split screen.
            assertEquals(true, dart.callFromDart(CHANNEL, "createNewWindow", new HashMap<>()).value);
            Intent window = shadowOf(activity).getNextStartedActivity();
            assertEquals(SmartBookExplainActivity.class.getName(), window.getComponent().getClassName());
            // AppCompat screens cannot be created here (AppCompat's own resources are not linked in
            // the build): the explain window is checked as started, the dictionary as built.
            SmartbookRecord record = (SmartbookRecord) window.getSerializableExtra("smartBookVO");
            assertEquals("x2", record.getBookId());
            assertEquals("e1", record.getExamId());
            assertEquals(0, window.getIntExtra("targetExplainPage", -1));
            assertTrue((window.getFlags() & Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT) != 0);
            view.dispose();

            Intent dictionary = new Intent(activity, DictionaryActivity.class).putExtra("dict_url", "https://dictionary.example/");
            // The controller is only built, not set up. userLeaving alone makes the activity
            // finish and send stopStudy to Dart on the QuickButtonPlugin channel.
            ActivityController<DictionaryActivity> dict = Robolectric.buildActivity(DictionaryActivity.class, dictionary);
            dict.userLeaving();
            assertTrue(dict.get().isFinishing());
            assertTrue(dart.invocations().stream().anyMatch(i -> i.method.equals("stopStudy")
                    && i.channel.equals("com.briletia.passiontimerscoped.quickbutton.QuickButtonPlugin")));
        }
    }

    /**
     * Keeps the recorded outgoing calls to undoRedoStatus on CHANNEL and returns the arguments of
     * the latest. It throws IndexOutOfBoundsException if the view has sent none yet.
     */
    private static Object lastStatus(DartExecutor dart) {
        List<Object> statuses = dart.invocations().stream().filter(i -> i.channel.equals(CHANNEL) && i.method.equals("undoRedoStatus"))
                .map(i -> i.arguments).collect(Collectors.toList());
        return statuses.get(statuses.size() - 1);
    }

    /**
     * Three books that cannot be read, each failing differently: an encrypted SMART book, an
     * encrypted EXAM book and a LOCAL book with no file.
     */
    @Test
    public void booksThatCannotOpenStayClosed() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
            // A SMART book needs the hidden key: the view is not made and the file stays.
            File smart = writePdf(new File(activity.getFilesDir(), "bookshelf/smart/s1"), "content.pdf", "secret");
            // For SMART, create itself throws, so there is no view to dispose.
            assertThrows(RuntimeException.class, () -> activity.getFlutterEngine().getPlatformViewsController()
                    .getRegistry().create(activity, VIEW_TYPE, book("SMART", "s1")));
            assertTrue(smart.exists());

            // A protected file opened without its password is dropped, and shows no page.
            File exam = writePdf(new File(activity.getFilesDir(), "bookshelf/exam/x1/e1"), "content.pdf", "secret");
            // Here create succeeds, but the EXAM file it cannot open without the password is
            // deleted and the view keeps a null adapter.
            SmartBookView locked = (SmartBookView) activity.getFlutterEngine().getPlatformViewsController().getRegistry()
                    .create(activity, VIEW_TYPE, book("EXAM", "x1"));
            assertFalse(exam.exists());
            assertNull(locked.adapter);
            locked.dispose();

            // No file: no pages and an empty search.
            SmartBookView missing = (SmartBookView) activity.getFlutterEngine().getPlatformViewsController().getRegistry()
                    .create(activity, VIEW_TYPE, book("LOCAL", "none"));
            assertNull(missing.adapter);
            Map<String, Object> search = new HashMap<>();
            search.put("searchKeyword", "leaves");
            // With no document, search gives the same empty JSON list as an empty keyword.
            assertEquals("[]", dart.callFromDart(CHANNEL, "searchTextInPDF", search).value);
            // Without a document, page moves, undo and redo still answer.
            assertEquals(true, dart.callFromDart(CHANNEL, "goToPDFPage", Map.of("destinationPage", 1)).value);
            assertEquals(DartExecutor.DartReply.Kind.SUCCESS, dart.callFromDart(CHANNEL, "undo", null).kind);
            assertEquals(DartExecutor.DartReply.Kind.SUCCESS, dart.callFromDart(CHANNEL, "redo", null).kind);
            missing.dispose();
        }
    }

    @Test
    public void extraChannelSetsErasersAndDeletesBooks() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
            BookRepository canvas = BookRepository.getInstance();
            Map<String, Object> eraser = new HashMap<>();
            eraser.put("penType", "eraser");
            eraser.put("width", 10.0);
            eraser.put("eraserType", "bitmap");
            dart.callFromDart(EXTRA, "changeStrokeProp", eraser);
            assertEquals(ToolType.ERASER, canvas.getTool());
            // An eraser width of 10 becomes a paint stroke width of 20.
            assertEquals(20f, canvas.getCurrentStroke().getPaint().getStrokeWidth(), 0f);
            eraser.put("eraserType", "stroke");
            // eraserType "stroke" selects BlockEraser, where "bitmap" selected ERASER.
            dart.callFromDart(EXTRA, "changeStrokeProp", eraser);
            assertEquals(ToolType.BlockEraser, canvas.getTool());

            // Creates an empty database named after book b9, so deleteBook has a file to remove.
            activity.openOrCreateDatabase("SMARTBOOK_LOCAL_DATABASE_b9.db", 0, null).close();
            Map<String, Object> delete = book("LOCAL", "b9");
            assertEquals(true, dart.callFromDart(EXTRA, "deleteBook", delete).value);
            assertFalse(activity.getDatabasePath("SMARTBOOK_LOCAL_DATABASE_b9.db").exists());
            // A contentType outside the handled ones answers false. EXAM answers true even though
            // no EXAM files exist for b9.
            delete.put("contentType", "OTHER");
            assertEquals(false, dart.callFromDart(EXTRA, "deleteBook", delete).value);
            delete.put("contentType", "EXAM");
            assertEquals(true, dart.callFromDart(EXTRA, "deleteBook", delete).value);
            assertEquals(true, dart.callFromDart(EXTRA, "deleteExamEntry", book("EXAM", "b9")).value);
            // deleteExamEntry answers false for an empty map without the book's ids.
            assertEquals(false, dart.callFromDart(EXTRA, "deleteExamEntry", new HashMap<>()).value);
        }
    }
}
