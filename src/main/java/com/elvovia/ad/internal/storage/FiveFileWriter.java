/*
 * Streams one download's bytes into a cache file on the caller's thread, then reports success or
 * failure by posting to the listener on the given handler. Cancellation is a volatile flag checked
 * before each read, so cancel() may be called from another thread.
 */
package com.elvovia.ad.internal.storage;

import android.os.Handler;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.ErrorCode;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes one download into a cache file: the bytes go to a ".part" file that takes the file's name
 * only once complete, so a reader never sees half a file. The listener hears on the handler.
 */
public final class FiveFileWriter {
    public final int downloadId;
    public final String fileName;
    public final FiveDirectory directory;
    public final Handler handler;
    public final FileWriterListener listener;
    public final int bufferSize;
    private volatile boolean cancelled;

    public FiveFileWriter(int downloadId, String fileName, FiveDirectory directory, Handler handler,
                          FileWriterListener listener, int bufferSize) {
        this.downloadId = downloadId;
        this.fileName = fileName;
        this.directory = directory;
        this.handler = handler;
        this.listener = listener;
        this.bufferSize = bufferSize;
    }

    /** Copies input into the file, on the calling thread. */
    public void write(InputStream input) {
        File part = new File(directory.root, fileName + ".part");
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(part), bufferSize)) {
            byte[] buffer = new byte[bufferSize];
            int read;
            // Copying stops at end of stream, where read returns -1, or once cancel() has been
            // seen.
            while (!cancelled && (read = input.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A failed write deletes the partial part file before the error is reported.
            part.delete();
            AdError2 error = new AdError2(ErrorCode.FIVE_FILE_WRITER_WRITE_EXCEPTION, "File: " + fileName, e);
            handler.post(() -> listener.onFileWriteFailed(downloadId, error));
            return;
        }
        // A cancelled write is dropped without a report, since the part file is deleted and the
        // listener hears nothing; a failed rename is reported as a write error.
        if (cancelled || !part.renameTo(new File(directory.root, fileName))) {
            part.delete();
            if (!cancelled) {
                AdError2 error = new AdError2(ErrorCode.FIVE_FILE_WRITER_WRITE_EXCEPTION, "File: " + fileName,
                        new IOException("Rename failed"));
                handler.post(() -> listener.onFileWriteFailed(downloadId, error));
            }
            return;
        }
        // Success is posted only after the rename, so onFileWritten means the file already stands
        // under its final name.
        handler.post(() -> listener.onFileWritten(downloadId));
    }

    public void cancel() {
        cancelled = true;
    }
}
