/*
 * Wraps a root directory, creating it on construction, and resolves file names against it for
 * existence checks and deletion.
 */
package com.elvovia.ad.internal.storage;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.util.Outcome;

import java.io.File;

/** A directory the SDK keeps files in. */
public final class FiveDirectory {
    public final File root;

    public FiveDirectory(File root) {
        this.root = root;
        root.mkdirs();
    }

    public Outcome<Boolean> fileExists(String fileName) {
        try {
            // isFile is false both for a missing file and for a directory of that name; only a
            // SecurityException makes the Outcome fail.
            return new Outcome<>(true, null, new File(root, fileName).isFile());
        } catch (SecurityException e) {
            return new Outcome<>(false, new AdError2(ErrorCode.FIVE_DIRECTORY_FILE_EXISTS_EXCEPTION, "File: " + fileName, e), null);
        }
    }

    public void deleteFile(String fileName) {
        new File(root, fileName).delete();
    }
}
