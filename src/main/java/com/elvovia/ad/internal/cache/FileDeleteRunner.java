/*
 * Deletes one local cache file after LocalCacheFile.scheduleDelete has marked it deleted and
 * posted this runner to the file's handler. Under the file lock it takes the queued load requests
 * and the current writer. It then cancels that writer, removes the file from its directory, and
 * fails each request it took.
 */
package com.elvovia.ad.internal.cache;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.storage.FiveFileWriter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

// This class implements runner for file delete.
public final class FileDeleteRunner implements Runnable {
    public final LocalCacheFile file;

    public FileDeleteRunner(LocalCacheFile file) {
        this.file = file;
    }

    @Override
    public void run() {
        ArrayList<LocalCacheFileListener> pendingReqs;
        FiveFileWriter fileWriter;

        synchronized (this.file.lock) {
            pendingReqs = this.file.pendingRequests;
            // Swapping in a fresh list means requests added later are not failed here; because
            // deleted is already set, addLoadRequest posts a PendingLoadNotifier for them instead.
            this.file.pendingRequests = new ArrayList<>();
            WeakReference<FiveFileWriter> fileWriterRef = this.file.fileWriterRef;
            if (fileWriterRef != null) {
                fileWriter = fileWriterRef.get();
            } else {
                fileWriter = null;
            }
        }
        if (fileWriter != null) {
            fileWriter.cancel();
        }
        this.file.storage.directory.deleteFile(this.file.storage.fileName);
        // file.deleted was already set by scheduleDelete before this runner was posted.
        for (LocalCacheFileListener cb : pendingReqs) {
            cb.onLoadFailed(new AdError2(ErrorCode.LOCAL_CACHE_FILE_REQUEST_TO_LOAD_ALL_DATA_DELETED_FIRST));
        }
    }
}
