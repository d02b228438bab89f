package com.elvovia.ad.internal.cache;

import android.os.Handler;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.storage.CacheFileEntry;
import com.elvovia.ad.internal.storage.FileWriterListener;
import com.elvovia.ad.internal.storage.FiveFileWriter;
import com.elvovia.ad.internal.util.Outcome;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

// Each instance of this class represents single local cache file.
public final class LocalCacheFile {
    public final CacheFileEntry storage;
    /**
     * Guards downloaded, deleted, pendingRequests and fileWriterRef; readers and writers of those
     * fields must hold it.
     */
    public final Object lock = new Object();
    // These fields are guarded by the lock.
    public boolean downloaded;
    public boolean deleted;
    public ArrayList<LocalCacheFileListener> pendingRequests;
    public WeakReference<FiveFileWriter> fileWriterRef;

    public final Handler handler;

    public LocalCacheFile(Handler handler, CacheFileEntry storage) {
        this.handler = handler;
        this.storage = storage;
        this.downloaded = false;
        this.deleted = false;
        this.pendingRequests = new ArrayList<>();
        this.fileWriterRef = null;
    }

    // Call this method to schedule file deletion.
    public void scheduleDelete() {
        synchronized (this.lock) {
            // Makes deletion idempotent: only the first call posts a FileDeleteRunner.
            if (this.deleted) {
                // We have no work to do here if already deleted.
                return;
            }
            this.deleted = true;
        }
        // openFileWriter checks "deleted", so no new writer is attached after this point.
        this.handler.post(new FileDeleteRunner(this));
    }

    /**
     * Returns the byte count of the file on disk, or 0 if it does not exist yet; fails if deleted.
     */
    public Outcome getDownloadedFileSize() {
        synchronized (this.lock) {
            if (this.deleted) {
                return new Outcome(false, new AdError2(ErrorCode.LOCAL_CACHE_FILE_GET_DOWNLOADED_FILE_SIZE_BYTE_ALREADY_DELETED), null);
            }
        }
        CacheFileEntry storage = this.storage;
        Outcome existsOutcome = storage.directory.fileExists(storage.fileName);
        if (!existsOutcome.success) {
            return new Outcome(false, existsOutcome.error, null);
        }
        if ((Boolean) existsOutcome.value) {
            File file = new File(storage.directory.root, storage.fileName);
            try {
                // length() is a long; the cast truncates sizes above Integer.MAX_VALUE.
                Integer size = (int) file.length();
                return new Outcome(true, null, size);
            } catch (SecurityException e) {
                return new Outcome(false, new AdError2(ErrorCode.FIVE_DIRECTORY_FILE_LENGTH_EXCEPTION, "File path: " + file.getAbsolutePath(), e), null);
            }
        }
        Integer size = 0;
        return new Outcome(true, null, size);
    }
    /**
     * True only once downloaded and while not deleted.
     */
    public boolean isReady() {
        synchronized (this.lock) {
            return !this.deleted && this.downloaded;
        }
    }

    @Override
    public boolean equals(Object other) {
        // Two cache files are equal when they refer to the same file name.
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        LocalCacheFile loadInfo = (LocalCacheFile) other;
        // Equality and hashCode use only the file name, so two instances for the same name collide
        // in hashed collections.
        return loadInfo.storage.fileName.equals(this.storage.fileName);
    }

    @Override
    public int hashCode() {
        return this.storage.fileName.hashCode();
    }

    // Creates a writer for this file; can be called from any thread.
    // Never returns null.
    public Outcome openFileWriter(int downloadId, FileWriterListener initialListener) {
        // The writer is built before taking the lock and simply dropped if the file turns out to
        // be deleted.
        FiveFileWriter fileWriter = new FiveFileWriter(downloadId, this.storage.fileName, this.storage.directory, this.handler, initialListener, this.storage.writerConfig);
        synchronized (this.lock) {
            if (this.deleted) {
                return new Outcome(false, new AdError2(ErrorCode.LOCAL_CACHE_FILE_OPEN_FIVE_FILE_WRITER_ALREADY_DELETED), null);
            }
            // A weak reference lets the writer be freed once nobody else holds it.
            this.fileWriterRef = new WeakReference<>(fileWriter);
        }
        return new Outcome(true, null, fileWriter);
    }

    public void addLoadRequest(LocalCacheFileListener listener) {
        synchronized (this.lock) {
            pendingRequests.add(listener);
            // While neither downloaded nor deleted, requests just accumulate; otherwise a notifier
            // is posted to drain them.
            if (!this.downloaded && !this.deleted) {
                return;
            }
        }
        this.handler.post(new PendingLoadNotifier(this));
    }
}
