/*
 * Hosts one PDF book as a Flutter platform view. The constructor opens the book's database and its
 * PDF through pdfium, finds or creates the record for this user, book and round, and builds a
 * ViewPager2 whose adapter renders pages. When the pager settles on a new page, the BookRepository
 * layer switches, the last page is stored, strokes are saved by a background SaveDrawingTask and
 * SMART books report the page to Flutter. onMethodCall serves the view's channel for navigation,
 * search, rounds, undo and redo, and scroll direction. dispose saves strokes, then closes pdfium,
 * the descriptor and finally the database.
 */
package droom.daro.smartbook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import android.text.TextUtils;
import com.google.gson.Gson;
import com.briletia.library.pdfium.PdfiumSDK;
import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;
import com.briletia.passiontimerscoped.smartbook.SmartBookExplainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import droom.daro.util2.StoragePaths;
import droom.daro.adapter.db.DrawingDatabase;
import droom.daro.adapter.db.SaveDrawingTask;
import droom.daro.draw.BookRepository;
import droom.daro.draw.PreferenceNotifier;
import droom.daro.core.security.SmartBookKeyUtil;
import droom.daro.adapter.serial.AnnotationSerializer;
import droom.daro.pdfadapter.PdfPageAdapter;
import droom.daro.sketch.SmartbookRecord;
import droom.daro.sketch.Stroke;
import droom.daro.sketch.StrokeStyle;
import droom.daro.sketch.Tag;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SmartBookView implements PlatformView, MethodChannel.MethodCallHandler {
    public static final String TAG = SmartBookView.class.getName();

    public MainActivity activity;
    public ConstraintLayout rootLayout;
    public ViewPager2 viewPager;
    public PdfPageAdapter adapter;
    public PdfiumSDK pdfium;
    public ParcelFileDescriptor pfd;
    /**
     * Holds EXAM, LOCAL or SMART in the branches below; it picks the database file, whether a PDF
     * password is used and whether page changes are sent to Flutter.
     */
    public String contentType = "";
    public String bookId = "";
    /**
     * Stays -1 until the pager first settles on a page; the rotation refresh in getView runs only
     * once it is above 0.
     */
    public int currentPage = -1;
    public DrawingDatabase database;
    public BookRepository canvas;
    /**
     * Static and reassigned by each constructor, so sendPageToFlutter in any instance sends on the
     * channel of the most recently built view.
     */
    public static MethodChannel channel;
    /**
     * At most one save runs at a time: a new task starts only when this is null or FINISHED.
     */
    public SaveDrawingTask task;
    public SmartbookRecord smartBookVO;
    /**
     * Orientation seen by the previous getView call, used to detect a rotation between calls.
     */
    public int orientation = Configuration.ORIENTATION_UNDEFINED;
    public Context context;

    public SmartBookView(@NonNull MainActivity activity, @NonNull Context context, int id, BinaryMessenger messenger, @Nullable Map<String, Object> creationParams) {
        this.context = context;
        this.activity = activity;
        // All setup happens only with non-null creationParams; otherwise every field keeps its
        // default and getView returns null.
        if (creationParams != null) {
            SharedPreferences prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
            channel = new MethodChannel(messenger, "com.briletia.passiontimerscoped.smartbook");
            channel.setMethodCallHandler(this);

            final int userId = (Integer) (creationParams.get("userId"));
            // requireNonNull makes a missing bookId, contentType or roundId throw
            // NullPointerException and abort view creation.
            bookId = Objects.requireNonNull(creationParams.get("bookId")).toString();
            contentType = Objects.requireNonNull(creationParams.get("contentType")).toString();
            String roundId = Objects.requireNonNull(creationParams.get("roundId")).toString();
            smartBookVO = new SmartbookRecord(userId, contentType, bookId, roundId);


            // Folder is filesDir/bookshelf/<lower-cased type>/<bookId>, plus /<examId> for exams;
            // for example LOCAL book 7 reads bookshelf/local/7/content.pdf.
            StringBuilder builder = new StringBuilder(StoragePaths.getFilesDirPath(context));
            builder.append("/bookshelf/");
            builder.append(contentType.toLowerCase());
            builder.append("/");

            switch (contentType) {
                case "EXAM":
                    builder.append(bookId);
                    //open DB
                    database= new DrawingDatabase(context,"SMARTBOOK_EXAM_DATABASE.db");
                    database.open(contentType);
                    String examId = Objects.requireNonNull(creationParams.get("examId")).toString();
                    smartBookVO.setExamId(examId);
                    builder.append("/");
                    builder.append(examId);
                    try {
                        // An IOException from opening the descriptor is rethrown unchecked, so
                        // view creation fails instead of continuing without a document.
                        openPdf(builder.toString(), "content.pdf", "");
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    // A key of -1 after find means no row exists yet, so one is inserted and then
                    // read back to get the stored key; the LOCAL and SMART branches do the same.
                    smartBookVO = database.findExam(smartBookVO);
                    if( smartBookVO.getLocalPrimaryKey() == -1 ) {
                        database.insertExam(smartBookVO);
                        smartBookVO = database.findExam(smartBookVO);
                    }
                    break;
                case "LOCAL":
                    builder.append(bookId);

                    database = new DrawingDatabase(context,"SMARTBOOK_LOCAL_DATABASE_" + bookId + ".db");
                    database.open(contentType);
                    try {
                        openPdf(builder.toString(), "content.pdf", "");
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    smartBookVO = database.findLocalbook(smartBookVO);
                    if( smartBookVO.getLocalPrimaryKey() == -1 ) {
                        database.insertLocalbook(smartBookVO);
                        smartBookVO = database.findLocalbook(smartBookVO);
                    }
                    break;
                case "SMART":
                    builder.append(bookId);
                    // FLAG_SECURE blocks screenshots and screen recording while a SMART book is
                    // shown; dispose clears it again.
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

                    database = new DrawingDatabase(context, "SMARTBOOK_SMARTBOOK_DATABASE_" + bookId + ".db");
                    database.open(contentType);
                    try {
                        // Only SMART books are opened with a password, fetched for this user; EXAM
                        // and LOCAL pass an empty string, which openPdf treats as no password.
                        String pwd = SmartBookKeyUtil.getPdfPassword(userId);
                        openPdf(builder.toString(), "content.pdf", pwd);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    smartBookVO = database.findSmartbook(smartBookVO);
                    if( smartBookVO.getLocalPrimaryKey() == -1 ) {
                        database.insertSmartbook(smartBookVO);
                        smartBookVO = database.findSmartbook(smartBookVO);
                    }
                    break;
            }

            canvas = BookRepository.getInstance();
            canvas.createGuidePaint();
            // The repository gets this view's channel as its listener.
            canvas.setListener(channel);

            rootLayout = (ConstraintLayout)LayoutInflater.from(this.context).inflate(R.layout.activity_smartbook, null);
            viewPager = rootLayout.findViewById(R.id.smartbook_viewpager);
            // Keeps one page on each side of the current one laid out.
            viewPager.setOffscreenPageLimit(1);
            // The transformer only pads every page by 16 on each side and ignores position, so no
            // transition effect is applied.
            viewPager.setPageTransformer((page, position) -> {
                page.setPadding(16, 16, 16, 16);
            });

            // If the PDF was missing or failed to open, pdfium is null and neither adapter nor
            // page listener is set, leaving an empty pager.
            if (pdfium != null) {
                adapter = new PdfPageAdapter(this.context, smartBookVO, pdfium, database);
                viewPager.setAdapter(adapter);
                // Flutter's shared preferences plugin stores keys with a flutter. prefix in this
                // file; an absent key means vertical scrolling.
                if (prefs.getBoolean("flutter.LAST_PDF_SCROLL_HORIZONTAL", false)) {
                    viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
                } else {
                    viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
                }
                // Restores the page stored for this round; for SMART books goToPage also reports
                // it to Flutter.
                goToPage(smartBookVO.getLastPage());

                // Publishes the pager direction to the PreferenceNotifier instance;
                // switchPDFScrollDirection does it again on each change.
                PreferenceNotifier.getInstance().setOrientation(viewPager.getOrientation());

                //Register ViewPager2 page change listener
                viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // A page counts as reached only when both offsets are exactly zero,
                        // meaning it is fully aligned; partial scrolls leave currentPage as it
                        // was.
                        if(positionOffset == 0.f && positionOffsetPixels == 0 && currentPage != position) {
                            currentPage = position;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                        // Work runs only when scrolling stops; settling back on the stored last
                        // page returns early, so no extra save or Flutter message is sent.
                        if(state == ViewPager2.SCROLL_STATE_IDLE) {
                            if(currentPage == smartBookVO.getLastPage()) {
                                return;
                            }
                            // The layer switches first, then the new last page is stored, then
                            // strokes are saved in the background if the layer history is not
                            // empty and no earlier task is still running.
                            canvas.setLayer(currentPage);
                            smartBookVO.setLastPage(currentPage);
                            database.updateLastPage(smartBookVO);
                            if((task == null || task.getStatus() == AsyncTask.Status.FINISHED) && !canvas.getLayerHistory().isEmpty()) {
                                task = new SaveDrawingTask(database, canvas, smartBookVO);
                                task.execute(currentPage);
                            }
                            sendPageToFlutter(currentPage);
                        }
                    }
                });
            }
        }
    }

    /**
     * Releases in reverse order of opening: the adapter's last page, then the pdfium document,
     * then the descriptor it reads from.
     */
    private void releaseResources() throws IOException {
        if( adapter != null ) adapter.releaseLastPage();

        if(pdfium != null) pdfium.close();
        if(pfd != null) pfd.close();
    }

    /**
     * Does nothing before the pager exists; the scroll is posted to the UI thread while the layer
     * switch and the Flutter notice run at once on the caller's thread.
     */
    private void goToPage(int page) {
        if (viewPager != null) {
            canvas.setLayer(page);
            activity.runOnUiThread(() -> scrollToPage(page));
            sendPageToFlutter(page);
        }
    }

    /**
     * A missing file is not an error here: pdfium just stays null. The opened descriptor is kept
     * in pfd so releaseResources can close it.
     */
    private void openPdf(String base, String filename, String pwd) throws IOException {
        File file = new File(base, filename);
        if( file.exists() ) {
            pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            if(pfd != null) {
                try {
                    pdfium = new PdfiumSDK();
                    // An empty password selects the plain open; any other string goes to the
                    // password open.
                    if (pwd.isEmpty()) {
                        pdfium.openDocument(pfd);
                    } else {
                        pdfium.openDocumentWithPassword(pfd, pwd);
                    }
                } catch (Exception e) {
                    // A file that fails to open, for example with a wrong password, is deleted;
                    // pdfium is then cleared so no adapter is built on it.
                    e.printStackTrace();
                    file.delete();
                    pdfium = null;
                }
            }
        }
    }

    @Nullable
    @Override
    public View getView() {
        boolean needRefresh = false;
        // The first call only records the orientation; later calls flag a refresh when it differs
        // from the recorded one.
        if( orientation == Configuration.ORIENTATION_UNDEFINED ) {
            orientation = activity.getResources().getConfiguration().orientation;
        } else {
            if( orientation != activity.getResources().getConfiguration().orientation ) {
                orientation = activity.getResources().getConfiguration().orientation;
                needRefresh = true;
            }
        }
        // After a rotation the pager jumps one page back and forward again after 300 ms so the
        // current page is laid out anew; currentPage must be above 0 so currentPage-1 is a valid
        // index.
        if( needRefresh && currentPage > 0 && viewPager != null && adapter != null ) {
            // The extra thread only posts to the main looper, so both setCurrentItem calls still
            // run on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                viewPager.setCurrentItem(currentPage-1,false);
                                viewPager.setCurrentItem(currentPage,false);
                        }
                    }, 300);
                }
            }).start();
        }
        return rootLayout;
    }

    public final void scrollToPage(int pageNumber) {
        // PDF ViewPager에서 특정 페이지로 이동하는 코드
        // position 값으로 페이지를 변경할 수 있음
        viewPager.setCurrentItem(pageNumber,false);
        // Rebinds the visible pages so they redraw after the jump.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {
        PlatformView.super.onFlutterViewAttached(flutterView);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Map<String, Object> creationParams = (Map<String,Object>) call.arguments;

        switch (call.method) {
            case "createNewWindow":
                // Only SMART books pass a target explanation page; other types open the
                // explanation screen at page 0.
                int goToPage = 0;
                if("SMART".equals(contentType))
                    goToPage = (Integer) (creationParams.get("goToPage"));
                Intent intent = new Intent(context, SmartBookExplainActivity.class);
                // NEW_TASK lets the start work from any context; MULTIPLE_TASK with
                // LAUNCH_ADJACENT asks for a new task beside this one in multi-window mode, kept
                // out of recents.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
                // putExtra needs the record type to be Serializable or Parcelable to carry it in
                // the intent.
                intent.putExtra("smartBookVO",smartBookVO);
                intent.putExtra("targetExplainPage",goToPage);
                context.startActivity(intent);
                result.success(true);
                break;
            case "goToPDFPage" :
                int targetPage = (Integer) (creationParams.get("destinationPage"));
                goToPage(targetPage);
                result.success(true);
                break;
            case "deleteDocumentRound" :
                // createGuidePaint runs first, as in loadDocumentRound and resetCanvases, then the
                // current record is deleted from the database matching contentType.
                canvas.createGuidePaint();
                switch(contentType) {
                    case "SMART" :
                        database.deleteSmartbook(smartBookVO);
                        break;
                    case "LOCAL" :
                        database.deleteLocalbook(smartBookVO);
                        break;
                    case "EXAM" :
                        database.deleteExam(smartBookVO);
                        break;
                }
                result.success(false);
                break;
            case "loadDocumentRound" :
                // Strokes are saved under the old round first, because saveRounds writes against
                // the current smartBookVO.
                saveRounds();

                canvas.createGuidePaint();
                final String roundId = (String) creationParams.get("roundId");
                smartBookVO.setRoundId(roundId);
                // The key is reset so that -1 after find means no row exists for the new round and
                // one is inserted.
                smartBookVO.setLocalPrimaryKey(-1);
                switch(contentType) {
                    case "SMART" :
                        smartBookVO = database.findSmartbook(smartBookVO);
                        if( smartBookVO.getLocalPrimaryKey() == -1 ) {
                            database.insertSmartbook(smartBookVO);
                            smartBookVO = database.findSmartbook(smartBookVO);
                        }
                        break;
                    case "LOCAL" :
                        smartBookVO = database.findLocalbook(smartBookVO);
                        if( smartBookVO.getLocalPrimaryKey() == -1 ) {
                            database.insertLocalbook(smartBookVO);
                            smartBookVO = database.findLocalbook(smartBookVO);
                        }
                        break;
                    case "EXAM" :
                        smartBookVO = database.findExam(smartBookVO);
                        if( smartBookVO.getLocalPrimaryKey() == -1 ) {
                            database.insertExam(smartBookVO);
                            smartBookVO = database.findExam(smartBookVO);
                        }
                        break;
                }
                if (adapter != null) adapter.notifyDataSetChanged();
                result.success(true);
                break;
            case "saveDocumentRound" :
                result.success(saveRounds());
                break;
            case "resetCanvases" :
                canvas.createGuidePaint();
                result.success(true);
                break;
            case "searchTextInPDF" :
                final String searchKeyword = (String) creationParams.get("searchKeyword");
                List<Tag> resultList = new ArrayList<>();
                // Scans each page's full text line by line; each line containing the keyword
                // becomes a Tag with a 1-based page, so a hit on page index 0 reports 1. An empty
                // keyword or no document sends [].
                if(!TextUtils.isEmpty(searchKeyword) && pdfium != null) {
                    final int pageCount = pdfium.getPageCount();
                    for(int i = 0; i < pageCount; i++) {
                        String str = pdfium.getText(i,0, pdfium.countChars(i));
                        // Carriage returns are removed so CRLF text splits cleanly on newline.
                        str = str.replace("\r","");
                        String[] sentences = str.split("\n");
                        for(String sentence : sentences) {
                            if(sentence.contains(searchKeyword)) {
                                resultList.add(new Tag(i + 1, sentence));
                            }
                        }
                    }
                }
                Gson gson = new Gson();
                String json = gson.toJson(resultList);
                result.success(json);
                break;
            // This call and undo and redo answer with no value.
            case "switchPDFScrollDirection" :
                Boolean isHorizontal = (Boolean) creationParams.get("isHorizontal");
                // A missing flag leaves the direction unchanged but still republishes it.
                if(isHorizontal != null) {
                    if (isHorizontal) {
                        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
                    } else {
                        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
                    }
                }
                PreferenceNotifier.getInstance().setOrientation(viewPager.getOrientation());
                result.success(null);
                break;
            case "redo" :
                // A return of -1 skips the rebind; any other value rebinds the visible pages to
                // show the change.
                if( canvas.redo() != -1 && adapter != null ) adapter.notifyDataSetChanged();
                result.success(null);
                break;
            case "undo" :
                if( canvas.undo() != -1 && adapter != null ) adapter.notifyDataSetChanged();
                result.success(null);
                break;
            default:
                // Unknown method names are logged and answered as not implemented.
                Log.d(TAG, "onMethodCall: ===>" + call.method);
                result.notImplemented();
                break;
        }
    }

    /**
     * Converts each page's strokes into styles and stores one serialized entry per page for the
     * current record. Returns true when there is nothing to save or every write succeeds, false if
     * any step throws, by which point earlier pages may already be written.
     */
    public final boolean saveRounds() {
        boolean retCode = false;
        try {
            Map<Integer, ? extends List<Stroke>> rounds = canvas.getStrokeMap();
            // Locks on the map itself, so other code locking the same map waits while pages are
            // read; each page list is also copied before iteration.
            synchronized (rounds) {
                //save
                if (rounds.isEmpty()) return true;
                for (int page : rounds.keySet()) {
                    final List<StrokeStyle> roundsForPage = new ArrayList<>();
                    for (Stroke stroke : new ArrayList<>(rounds.get(page))) {
                        StrokeStyle style = stroke.toStyle();
                        // Strokes whose toStyle returns null are left out of the saved page.
                        if (style != null) {
                            roundsForPage.add(style);
                        }
                    }
                    database.saveRound(smartBookVO, page, AnnotationSerializer.serialize(roundsForPage));
                }
            }
            retCode = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retCode;
    }

    public final void sendPageToFlutter(final int currentPage) {
        // Only SMART books report page changes; the invocation is posted to the main looper
        // because Flutter channel calls must run on the platform thread.
        if("SMART".equals(contentType)) {
            Map<String, Object> params = new HashMap<>();
            params.put("pdfPage", currentPage);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "sendChangedPage: ");
                            channel.invokeMethod("setPDFPage", params);
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void dispose() {
        try {
            // Strokes are saved before resources are released, and the database closes in finally,
            // last, since saveRounds still writes to it.
            if("SMART".equals(contentType)) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            saveRounds();
            releaseResources();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if(database != null ) database.close();
        }
    }
}
