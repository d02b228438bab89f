/*
 * Shows a PDF one page per RecyclerView item for the explain layout, with no cache and no drawing
 * data. Each bind calls renderPage, which loads the page through pdfium, renders it onto a white
 * bitmap whose longer side is 3000 px, and passes it to the frame layout. Every render closes the
 * page handle left by the one before, so at most one stays open, and releaseLastPage closes the
 * last one.
 */
package droom.daro.pdfadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briletia.library.pdfium.PdfiumSDK;
import com.briletia.passiontimerscoped.R;
import com.briletia.passiontimerscoped.smartbook.view.SmartbookExplainFrameLayout;

public class PdfPageAdapter2 extends RecyclerView.Adapter<PdfPageAdapter2.PageViewHolder> {

    public PdfiumSDK pdfium;
    public Context context;

    /**
     * Handle of the pdfium page opened by the last render, or -1 when none is open.
     */
    public long lastPageHandle = -1;

    public PdfPageAdapter2(Context context, PdfiumSDK pdfium) {
        this.context = context;
        this.pdfium = pdfium;
    }

    public final Bitmap renderPage(int position) {
        // Only positions at or past the page count return null here.
        if (pdfium.getPageCount() <= position) {

           return null;
        }
        if (-1 != lastPageHandle) {
            pdfium.closePage(lastPageHandle);
        }

        lastPageHandle = pdfium.loadPage(position);

        int documentPageWidth = pdfium.getPageWidth(position);
        int documentPageHeight = pdfium.getPageHeight(position);

        // Scale the longer side to 3000 px, keeping the aspect ratio
        int renderPageWidth;
        int renderPageHeight;
        // For a 600x800 page the else branch gives 2250x3000; for 1000x500 this branch gives
        // 3000x1500; a square page becomes 3000x3000.
        if (documentPageWidth > documentPageHeight) {
            renderPageWidth = 3000;
            renderPageHeight = (3000 * documentPageHeight) / documentPageWidth;
        } else {
            renderPageHeight = 3000;
            renderPageWidth = (3000 * documentPageWidth) / documentPageHeight;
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
        return position;
    }

    public void releaseLastPage() {
        if (-1 != lastPageHandle) {
            pdfium.closePage(lastPageHandle);
            lastPageHandle = -1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.smartbook_explain_fragment_layout, parent, false);
        return new PageViewHolder(view);
    }

    public class PageViewHolder extends RecyclerView.ViewHolder {
        public SmartbookExplainFrameLayout frameLayout;

        public PageViewHolder(View v) {
            super(v);
            frameLayout = v.findViewById(R.id.smartbook_explain_framelayout);
        }

        public void bind(final int position){
            // Every bind renders the page again, even for a position shown before.
            Bitmap bitmap = renderPage(position);
            frameLayout.setImage(position, bitmap);
        }
    }
}
