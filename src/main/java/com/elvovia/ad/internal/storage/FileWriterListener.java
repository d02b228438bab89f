package com.elvovia.ad.internal.storage;

import com.elvovia.ad.internal.AdError2;

public interface FileWriterListener {
    /** The whole file is written and stands under its name. */
    void onFileWritten(int downloadId);

    void onFileWriteFailed(int downloadId, AdError2 error);
}
