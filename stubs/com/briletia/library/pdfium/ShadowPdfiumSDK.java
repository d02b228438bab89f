// Stand-in for the Pdfium native libraries (libpdfsdk.so, libpdfsdk_jni.so) that PdfiumSDK binds
// and that are not here. A Robolectric shadow of PdfiumSDK, installed for every run of the apps by
// src/test/resources/robolectric.properties, hands the natives on to Apache PDFBox (pure Java):
// open a document (with password), page count and sizes, rendering into the page bitmap, page text.
package com.briletia.library.pdfium;

import android.graphics.Bitmap;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(PdfiumSDK.class)
public class ShadowPdfiumSDK {
    private record Page(PDDocument document, int index) {
    }

    private static final Map<Long, Object> handles = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(1);

    @RealObject
    private PdfiumSDK real;

    @Implementation
    protected static void __staticInitializer__() {
        // The native libraries are not loaded; PDFBox renders without a display.
        System.setProperty("java.awt.headless", "true");
    }

    private static long put(Object value) {
        long handle = nextHandle.getAndIncrement();
        handles.put(handle, value);
        return handle;
    }

    @Implementation
    protected long nativeOpenDocument(int fd, String password) throws IOException {
        byte[] bytes;
        FileInputStream in = real.fileDescriptor != null
                ? new FileInputStream(real.fileDescriptor.getFileDescriptor())
                : new FileInputStream("/proc/self/fd/" + fd);
        // Not closed: the descriptor stays owned by the caller.
        bytes = in.readAllBytes();
        // A wrong or missing password throws InvalidPasswordException (an IOException), as Pdfium does.
        return put(Loader.loadPDF(bytes, password == null ? "" : password));
    }

    @Implementation
    protected int nativeGetPageCount(long documentHandle) {
        Object document = handles.get(documentHandle);
        return document instanceof PDDocument ? ((PDDocument) document).getNumberOfPages() : 0;
    }

    @Implementation
    protected long nativeLoadPage(long documentHandle, int pageNum) {
        Object document = handles.get(documentHandle);
        if (!(document instanceof PDDocument) || pageNum < 0 || pageNum >= ((PDDocument) document).getNumberOfPages()) {
            return -1;
        }
        return put(new Page((PDDocument) document, pageNum));
    }

    @Implementation
    protected long nativeLoadTextPage(long documentHandle, int pageNum) {
        Object document = handles.get(documentHandle);
        if (!(document instanceof PDDocument) || pageNum < 0 || pageNum >= ((PDDocument) document).getNumberOfPages()) {
            return -1;
        }
        try {
            PDFTextStripper stripper = new PDFTextStripper();
            stripper.setStartPage(pageNum + 1);
            stripper.setEndPage(pageNum + 1);
            return put(stripper.getText((PDDocument) document));
        } catch (IOException e) {
            return -1;
        }
    }

    /** Page size in points, turned with the page's rotation. */
    private static float[] pageSize(Page page) {
        PDPage pdPage = page.document().getPage(page.index());
        PDRectangle box = pdPage.getCropBox();
        boolean turned = pdPage.getRotation() % 180 != 0;
        return turned ? new float[]{box.getHeight(), box.getWidth()} : new float[]{box.getWidth(), box.getHeight()};
    }

    @Implementation
    protected int nativeGetPageWidthPixel(long pageHandle, int dpi) {
        Object page = handles.get(pageHandle);
        return page instanceof Page ? (int) (pageSize((Page) page)[0] * dpi / 72f) : 0;
    }

    @Implementation
    protected int nativeGetPageHeightPixel(long pageHandle, int dpi) {
        Object page = handles.get(pageHandle);
        return page instanceof Page ? (int) (pageSize((Page) page)[1] * dpi / 72f) : 0;
    }

    @Implementation
    protected void nativeRenderPageBitmap(long pageHandle, Bitmap bitmap, int dpi, int startX, int startY, int drawSizeX, int drawSizeY, boolean annotate) throws IOException {
        Object value = handles.get(pageHandle);
        if (!(value instanceof Page) || drawSizeX <= 0 || drawSizeY <= 0) return;
        Page page = (Page) value;
        float[] size = pageSize(page);
        // The page is drawn on white (PDFBox clears the page area first) over what the bitmap holds,
        // clipped to the bitmap's bounds.
        int left = Math.max(0, startX), top = Math.max(0, startY);
        int width = Math.min(bitmap.getWidth(), startX + drawSizeX) - left;
        int height = Math.min(bitmap.getHeight(), startY + drawSizeY) - top;
        if (width <= 0 || height <= 0) return;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, left, top, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        Graphics2D graphics = image.createGraphics();
        try {
            graphics.setBackground(java.awt.Color.WHITE);
            graphics.translate(startX - left, startY - top);
            new PDFRenderer(page.document()).renderPageToGraphics(page.index(), graphics, drawSizeX / size[0], drawSizeY / size[1]);
        } finally {
            graphics.dispose();
        }
        image.getRGB(0, 0, width, height, pixels, 0, width);
        bitmap.setPixels(pixels, 0, width, left, top, width, height);
    }

    @Implementation
    protected int nativeTextCountChars(long textPageHandle) {
        Object text = handles.get(textPageHandle);
        return text instanceof String ? ((String) text).length() : 0;
    }

    /** Writes up to `count` UTF-16 units from `start` and a terminating 0; returns units written with it. */
    @Implementation
    protected int nativeTextGetText(long textPageHandle, int start, int count, short[] buffer) {
        Object value = handles.get(textPageHandle);
        String text = value instanceof String ? (String) value : "";
        int n = Math.max(0, Math.min(Math.min(count, text.length() - start), buffer.length - 1));
        for (int i = 0; i < n; i++) {
            buffer[i] = (short) text.charAt(start + i);
        }
        buffer[n] = 0;
        return n + 1;
    }

    @Implementation
    protected void nativeClosePage(long pageHandle) {
        handles.remove(pageHandle);
    }

    @Implementation
    protected void nativeCloseTextPage(long textPageHandle) {
        handles.remove(textPageHandle);
    }

    @Implementation
    protected void nativeCloseDocument(long documentHandle) throws IOException {
        Object document = handles.remove(documentHandle);
        if (document instanceof PDDocument) ((PDDocument) document).close();
    }
}
