/*
 * Answers the queued load requests of one LocalCacheFile on the file's handler thread.
 * addLoadRequest posts it once the file is downloaded or deleted. It reads the pending list and
 * the deleted flag together under the lock. Then it either fails every request or gives each one
 * the file's absolute path to decode.
 */
package com.elvovia.ad.internal.cache;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.ErrorCode;

import java.io.File;
import java.util.ArrayList;

public final class PendingLoadNotifier implements Runnable {
    public final LocalCacheFile file;

    public PendingLoadNotifier(LocalCacheFile file) {
        this.file = file;
    }

    @Override
    public void run() {
        ArrayList<LocalCacheFileListener> toSendListeners;
        boolean deleted;
        synchronized (this.file.lock) {
            toSendListeners = this.file.pendingRequests;
            deleted = this.file.deleted;
            if (toSendListeners.isEmpty()) {
                // if every request has been proceeded already, we should do nothing here.
                return;
            }
            // Replacing the list lets a second notifier posted for the same file find it empty and
            // return, so each request is answered once.
            this.file.pendingRequests = new ArrayList<>();
        }
        if (deleted) {
            for (LocalCacheFileListener cb : toSendListeners) {
                cb.onLoadFailed(new AdError2(ErrorCode.LOCAL_CACHE_FILE_REQUEST_TO_LOAD_ALL_DATA_ALREADY_DELETED));
            }
        } else {
            String filePath = new File(this.file.storage.directory.root, this.file.storage.fileName).getAbsolutePath();
            for (LocalCacheFileListener cb : toSendListeners) {
                cb.decodeFromPath(filePath);
            }
        }
    }
}
