/*
 * Opens the explanation PDF of a book record passed in the intent and shows its pages in a
 * ViewPager2 through PdfPageAdapter2. EXAM books open without a password. SMART books open with a
 * password derived from the user id, with the window marked secure. A shared-preferences flag
 * picks horizontal or vertical paging. onStop releases the page, the document and the file
 * descriptor, then finishes the activity.
 */
package com.briletia.passiontimerscoped.smartbook;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.briletia.library.pdfium.PdfiumSDK;
import com.briletia.passiontimerscoped.R;

import droom.daro.sketch.SmartbookRecord;
import droom.daro.pdfadapter.PdfPageAdapter2;
import droom.daro.util2.StoragePaths;
import droom.daro.core.security.SmartBookKeyUtil;

import java.io.File;
import java.io.IOException;

public class SmartBookExplainActivity extends AppCompatActivity {

    public ViewPager2 viewPager;
    public PdfPageAdapter2 adapter;
    public PdfiumSDK pdfium;
    public ParcelFileDescriptor pdfFile;
    public String bookType;
    
    /**
     * Releases in reverse order of creation: the adapter's page, then the document, then the
     * descriptor it was opened from. Each step is null-checked because openPdf can return before
     * creating some of them.
     */
    private void closePdfResources() throws IOException {
        if (adapter != null) {
            adapter.releaseLastPage();
        }

        if (pdfium != null) {
            pdfium.close();
        }

        if (pdfFile != null) {
            pdfFile.close();
        }
    }

    public final void setPage(int idx){
        viewPager.setCurrentItem(idx, false);
    }
    /**
     * runOnUiThread runs the jump at once when already on the UI thread. setCurrentItem with false
     * moves without animation.
     */
    public final void scrollToPage(int targetExplainPage) {
        if (viewPager != null) {
            runOnUiThread(()->setPage(targetExplainPage));
        }
    }

    /**
     * Returns without opening anything when the file is missing, leaving pdfium as it was. An
     * empty password selects the plain open call.
     */
    public final void openPdf(String path, String fileName, String password) throws IOException {
        File file = new File(path, fileName);
        if (!file.exists()) {
            return;
        }

        pdfFile = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        if (pdfFile == null) {
            return;
        }

        pdfium = new PdfiumSDK();
        if (password.isEmpty()) pdfium.openDocument(pdfFile);
        else pdfium.openDocumentWithPassword(pdfFile, password);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_book_explain);
        SharedPreferences prefs = getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE);
        // The caller must supply this extra; without it the record is null and getContentType
        // below throws.
        SmartbookRecord smartBookVO = (SmartbookRecord) getIntent().getSerializableExtra("smartBookVO");
        int targetExplainPage = getIntent().getIntExtra("targetExplainPage", 0);

        bookType = smartBookVO.getContentType();
        // Example: type "SMART" and book id 12 give <filesDir>/bookshelf/smart/12. EXAM with exam
        // id 7 appends /7.
        StringBuilder path = new StringBuilder(StoragePaths.getFilesDirPath(this));
        path.append("/bookshelf/");
        path.append(bookType.toLowerCase());
        path.append("/");
        path.append(smartBookVO.getBookId());
        if ("EXAM".equals(bookType)) {
            String examId = smartBookVO.getExamId();
            smartBookVO.setExamId(examId);
            path.append("/").append(examId);
            try {
                openPdf(path.toString(), "explanation.pdf", "");
            } catch (IOException e) {
                // Any open failure is rethrown unchecked and ends the activity.
                throw new RuntimeException(e);
            }
        } else if ("SMART".equals(bookType)) {
            // FLAG_SECURE blocks screenshots and screen recording of this window, and it is set
            // before the protected document is opened.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            try {
                String pass = SmartBookKeyUtil.createPassword(smartBookVO.getUserId());
                openPdf(path.toString(), "explanation.pdf", pass);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        // For a type other than EXAM or SMART no document was opened, so pdfium is still null when
        // handed to the adapter.
        viewPager = findViewById(R.id.smartbook_explain_viewpager);
        adapter = new PdfPageAdapter2(this, pdfium);
        viewPager.setAdapter(adapter);
        scrollToPage(targetExplainPage);

        // Defaults to false, so vertical paging is used when the key is absent.
        if (prefs.getBoolean("flutter.LAST_PDF_SCROLL_HORIZONTAL", false)) {
            viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        } else {
            viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        }
    }

    @Override
    public void onStop() {
        try {
            if ("SMART".equals(bookType)) {
                // The secure flag is cleared only for the type that set it.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }

            closePdfResources();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The document has just been closed, so the activity is finished instead of staying in the
        // back stack without one.
        finish();
        super.onStop();
    }
}
