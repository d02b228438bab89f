/*
 * Shows a PDF one page per RecyclerView item, overlaid with saved drawing data for that page. When
 * a holder binds, it first asks the disk bitmap cache for an image keyed by the position as a
 * string. If the page state store reports -1 strokes for that position, loadPageData first reads
 * the page's entries from the drawing database and hands them to the store. On a cache miss,
 * renderPage draws the page through pdfium, and the result is saved to the cache before being
 * shown. At most one pdfium page handle stays open, kept in lastPageHandle, and releaseLastPage
 * closes it.
 */
package droom.daro.pdfadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briletia.library.pdfium.PdfiumSDK;
import com.briletia.passiontimerscoped.R;
import com.briletia.passiontimerscoped.smartbook.view.SmartbookFrameLayout;

import droom.daro.adapter.db.DrawingDatabase;
import droom.daro.draw.BookRepository;
import droom.daro.draw.DiskBitmapCache;
import droom.daro.sketch.SmartbookRecord;

import java.util.ArrayList;

public class PdfPageAdapter extends RecyclerView.Adapter<PdfPageAdapter.SmartViewHolder> {
    public static final String TAG = "droom.daro.a.ph.b";
    public PdfiumSDK pdfium;
    public SmartbookRecord settings;

    public DiskBitmapCache bitmapCache;
    public DrawingDatabase dataSource;
    public Context context;
    /**
     * Shared store; bind treats a stroke count of -1 for a position as not yet loaded and calls
     * loadPageData for it.
     */
    public BookRepository pageStateStore;

    /**
     * Handle of the pdfium page opened by the last render, or -1 when none is open.
     */
    public long lastPageHandle = -1;

    public PdfPageAdapter(Context context, SmartbookRecord settings, PdfiumSDK pdfium, DrawingDatabase dataSource) {
        this.pdfium = pdfium;
        this.settings = settings;
        this.dataSource = dataSource;
        this.pageStateStore = BookRepository.getInstance();

        this.context = context;
        bitmapCache = new DiskBitmapCache(context, settings);
    }

    private Bitmap renderPage(int position) {
        // Positions past the last page, and negative ones, return null before any page is opened
        // or closed.
        if (pdfium.getPageCount() <= position || position < 0) {
            return null;
        }

        // The previous handle is closed before a new page is loaded, so only one native page is
        // open at a time.
        if (-1 != lastPageHandle) {
            pdfium.closePage(lastPageHandle);
            lastPageHandle = -1;
        }

        lastPageHandle = pdfium.loadPage(position);

        int documentPageWidth = pdfium.getPageWidth(position);
        int documentPageHeight = pdfium.getPageHeight(position);

        // Scale the longer side to 2200 px, keeping the aspect ratio
        int renderPageWidth;
        int renderPageHeight;
        // For a 600x800 page the else branch gives 1650x2200; for 1000x500 this branch gives
        // 2200x1100; a square page takes the else branch and becomes 2200x2200.
        if (documentPageWidth > documentPageHeight) {
            renderPageWidth = 2200;
            renderPageHeight = (2200 * documentPageHeight) / documentPageWidth;
        } else {
            renderPageHeight = 2200;
            renderPageWidth = (2200 * documentPageWidth) / documentPageHeight;
        }
        Bitmap renderedPageBitmap = Bitmap.createBitmap(renderPageWidth, renderPageHeight, Bitmap.Config.ARGB_8888);
        renderedPageBitmap.eraseColor(Color.WHITE);

        pdfium.renderPageBitmap(renderedPageBitmap, position, 0, 0, renderPageWidth, renderPageHeight, true);
        return renderedPageBitmap;
    }

    @Override
    public int getItemCount() {
        return pdfium != null ? pdfium.getPageCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal adapter positions, that is, page indexes.
        return position;
    }

    public void releaseLastPage() {
        if (-1 != lastPageHandle) {
            pdfium.closePage(lastPageHandle);
            lastPageHandle = -1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SmartViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public SmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.smartbook_fragment_layout, parent, false);
        return new SmartViewHolder(view);
    }

    /**
     * Picks the database query by the content type in settings; an unknown type passes null
     * entries to restoreLayer. Any exception from the query or the restore is printed and
     * swallowed, so binding still goes on to show the page image.
     */
    public void loadPageData(int position){
        try {
            ArrayList entries;
            switch(settings.getContentType()) {
                case "EXAM":
                    entries = dataSource.getExamRound(settings, position);
                    break;
                case "SMART":
                    entries = dataSource.getSmartbookRound(settings, position);
                    break;
                case "LOCAL":
                    entries =  dataSource.getLocalbookRound(settings, position);
                    break;
                default:
                    entries = null;
            }

            pageStateStore.restoreLayer(position,  entries);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    public class SmartViewHolder extends RecyclerView.ViewHolder {
        public SmartbookFrameLayout frameLayout;

        public SmartViewHolder(View v) {
            super(v);
            frameLayout = v.findViewById(R.id.smartbook_framelayout);
        }

        public void bind(final int position){
            Bitmap bitmap = bitmapCache.loadBitmap(String.valueOf(position));

            // load page data if not already
            if( pageStateStore.getStrokeCount(position) == -1) {
                loadPageData(position);
            }

            if (null != bitmap) {
                Log.d(TAG, "onBind: CACHED---> CALL THIS?" + position);
                // A cached image needs no pdfium page, so any page left open by an earlier render
                // is closed here.
                if (-1 != lastPageHandle) {
                    pdfium.closePage(lastPageHandle);
                    lastPageHandle = -1;
                }
                frameLayout.setImage(position, bitmap);
            } else {
                Log.d(TAG, "onBind: ---> CALL THIS?" +  position);
                // Cache miss: the page is rendered, written to the cache under the same key, then
                // shown.
                bitmap = renderPage(position);
                bitmapCache.saveBitmap(String.valueOf(position), bitmap);
                frameLayout.setImage(position, bitmap);
            }

        }
    }
}
