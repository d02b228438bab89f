/*
 * Wraps a native PDF library through JNI: it opens a document from a file descriptor, then keeps
 * opaque long handles for pages and text pages in maps keyed by page number. A document must be
 * opened before any page call, because every page load passes `documentHandle`. Width, height and
 * rendering read only the `pageHandles` cache, so `loadPage` must run for a page before those
 * calls. `close` releases everything in the order pages, text pages, document, then descriptor,
 * and -1 marks a handle as invalid.
 */
package com.briletia.library.pdfium;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.util.ArrayMap;
import android.util.Log;


import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.Map;

public class PdfiumSDK {
    public static final String TAG = PdfiumSDK.class.getName();
    public ParcelFileDescriptor fileDescriptor;
    public long documentHandle;
    /**
     * Filled by `loadPage`, read by the size and render methods, emptied by `close`; values are
     * native page handles.
     */
    public final Map<Integer, Long> pageHandles = new ArrayMap();
    /**
     * Only handles that pass `isValidHandle` are stored here, so a failed text-page load is
     * retried on the next lookup.
     */
    public final Map<Integer, Long> textPageHandles = new ArrayMap();
    public final Map<Integer, Long> renderHandles = new ArrayMap();
    /**
     * Passed to every native size and render call.
     */
    public int dpi = 72;

    /**
     * Takes the native handle, not a page number, and removes the map entry whose value equals it,
     * so a later `loadPage` for that page loads it again.
     */
    public void closePage(long pageNum) {
        nativeClosePage(pageNum);
        this.pageHandles.values().remove(Long.valueOf(pageNum));
    }

    /**
     * Returns 0 when the text page cannot be loaded or the native call throws.
     */
    public int countChars(int pageNum) {
        try {
            Long textPageHandle = getTextPage(pageNum);
            if (isValidHandle(textPageHandle)) {
                return nativeTextCountChars(textPageHandle);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * On a cache miss it returns the fresh load result even when that is -1, which callers then
     * reject with `isValidHandle`.
     */
    public final Long getTextPage(int pageNum) {
        Long textPage = this.textPageHandles.get(Integer.valueOf(pageNum));
        if (!isValidHandle(textPage)) {
            return Long.valueOf(loadTextPage(pageNum));
        }
        return textPage;
    }

    public String getText(int pageNum, int start, int end) {
        try {
            Long textPage = getTextPage(pageNum);
            if (!isValidHandle(textPage)) {
                return null;
            }
            // Sized to `end + 1` shorts for the native call to fill.
            short[] readFromDeviceBufferArray = new short[end + 1];
            int readFromDeviceBufferArraySize = nativeTextGetText(textPage.longValue(), start, end, readFromDeviceBufferArray);
            // The last unit the native call reports is dropped, so a count of 6 gives 5 UTF-16
            // units, which is 10 bytes and 5 characters; a count of 0 gives a negative array size,
            // which throws and yields null.
            byte[] host = new byte[(readFromDeviceBufferArraySize - 1) * 2];
            ByteBuffer bb = ByteBuffer.wrap(host);
            // Little-endian byte order must match the UTF-16LE decoding below, or every character
            // would have its bytes swapped.
            bb.order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < readFromDeviceBufferArraySize - 1; i++) {
                bb.putShort(readFromDeviceBufferArray[i]);
            }
            String text = new String(host, "UTF-16LE");
            return text;
        } catch (Exception e) {
            return null;
        }
    }

    public int getPageCount() {
        return nativeGetPageCount(this.documentHandle);
    }

    /**
     * Returns 0 unless `loadPage` has already cached a handle for this page.
     */
    public int getPageHeight(int pageNum) {
        Long pageHandle = this.pageHandles.get(Integer.valueOf(pageNum));
        if (pageHandle != null) {
            return nativeGetPageHeightPixel(pageHandle.longValue(), this.dpi);
        }
        return 0;
    }

    public int getPageWidth(int pageNum) {
        Long pageHandle = this.pageHandles.get(Integer.valueOf(pageNum));
        if (pageHandle != null) {
            return nativeGetPageWidthPixel(pageHandle.longValue(), this.dpi);
        }
        return 0;
    }

    public void openDocument(ParcelFileDescriptor fd) throws IOException {
        openDocumentWithPassword(fd, null);
    }

    /**
     * Stores the descriptor so `close` can close it; `openDocument` passes a null password.
     */
    public synchronized void openDocumentWithPassword(ParcelFileDescriptor fd, String password) throws IOException {
        this.fileDescriptor = fd;
        this.documentHandle = nativeOpenDocument(fd.getFd(), password);
    }

    public long loadPage(int pageNum) {
        Long cached = this.pageHandles.get(Integer.valueOf(pageNum));
        if (isValidHandle(cached)) {
            return cached.longValue();
        }
        // The result is cached even if invalid; the next call then fails `isValidHandle` and asks
        // the native side again.
        long id = nativeLoadPage(this.documentHandle, pageNum);
        this.pageHandles.put(Integer.valueOf(pageNum), Long.valueOf(id));
        // Loads the text page together with the page, so later text calls usually hit the cache.
        if (!isValidHandle(this.textPageHandles.get(Integer.valueOf(pageNum)))) {
            loadTextPage(pageNum);
        }
        return id;
    }

    public long loadTextPage(int pageNum) {
        long id = nativeLoadTextPage(this.documentHandle, pageNum);
        if (isValidHandle(id)) {
            this.textPageHandles.put(Integer.valueOf(pageNum), Long.valueOf(id));
        }
        return id;
    }

    public final boolean isValidHandle(Long id) {
        // A handle is usable only when it is non-null and not -1.
        return (id == null || id.longValue() == -1) ? false : true;
    }

    public void renderPageBitmap(Bitmap bmp, int pageNum, int startX, int startY, int drawSizeX, int drawSizeY, boolean annotate) {
        try {
            // If the page was never loaded, the map returns null and unboxing throws a
            // NullPointerException, which the first catch logs.
            nativeRenderPageBitmap(this.pageHandles.get(Integer.valueOf(pageNum)).longValue(), bmp, this.dpi, startX, startY, drawSizeX, drawSizeY, annotate);
        } catch (NullPointerException e) {
            Log.e(TAG, "mContext may be null");
            e.printStackTrace();
        } catch (Exception e2) {
            Log.e(TAG, "Exception throw from native");
            e2.printStackTrace();
        }
    }

    private void onAnnotationAdded(int pageNum, long annotationHandler) {
    }

    /**
     * Sets `documentHandle` to -1 so a second call skips the native document close. A failure
     * while closing the descriptor is ignored, and the field is nulled either way.
     */
    public void close() {
        Iterator it = this.pageHandles.keySet().iterator();
        while (it.hasNext()) {
            int pageNum = ((Integer) it.next()).intValue();
            nativeClosePage(this.pageHandles.get(Integer.valueOf(pageNum)).longValue());
        }
        this.pageHandles.clear();
        Iterator it2 = this.textPageHandles.keySet().iterator();
        while (it2.hasNext()) {
            int pageNum2 = ((Integer) it2.next()).intValue();
            nativeCloseTextPage(this.textPageHandles.get(Integer.valueOf(pageNum2)).longValue());
        }
        this.textPageHandles.clear();
        if (isValidHandle(this.documentHandle)) {
            nativeCloseDocument(this.documentHandle);
        }
        this.documentHandle = -1;
        if (this.fileDescriptor != null) {
            try {
                this.fileDescriptor.close();
            } catch (IOException e) {
            } finally {
                this.fileDescriptor = null;
            }
        }
    }

    private native void nativeCloseDocument(long documentHandle);

    private native void nativeClosePage(long pageHandle);

    private native void nativeCloseTextPage(long textPageHandle);

    private native int nativeGetPageCount(long documentHandle);

    private native int nativeGetPageHeightPixel(long pageHandle, int dpi);

    private native int nativeGetPageWidthPixel(long pageHandle, int dpi);

    private native long nativeLoadPage(long documentHandle, int pageNum);

    private native long nativeLoadTextPage(long documentHandle, int pageNum);

    private native long nativeOpenDocument(int fd, String password);

    private native void nativeRenderPageBitmap(long pageHandle, Bitmap bitmap, int dpi, int startX, int startY, int drawSizeX, int drawSizeY, boolean annotate);

    private native int nativeTextCountChars(long textPageHandle);

    private native int nativeTextGetText(long textPageHandle, int start, int end, short[] buffer);

    static {
        // Runs once when the class initializes, before any native method can be bound; a missing
        // library throws UnsatisfiedLinkError.
        System.loadLibrary("pdfsdk");
        System.loadLibrary("pdfsdk_jni");
    }
}
