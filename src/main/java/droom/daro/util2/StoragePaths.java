package droom.daro.util2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public final class StoragePaths {

    /**
     * Tries the code cache dir, then the regular cache dir, then "cache" under the data dir.
     */
    public static @NonNull String getCacheDirPath(@NonNull Context context) {
        @Nullable File cacheDir = context.getCodeCacheDir();
        if (cacheDir == null) {
            // Fall back to the regular cache dir.
            cacheDir = context.getCacheDir();
        }
        // Fall back to a path under the data dir.
        if (cacheDir == null) {
            cacheDir = new File(getDataDirPath(context), "cache");
        }

        return cacheDir.getPath();
    }

    /** Path to the app's root directory where all app code and data is stored. */
    public static @NonNull String getDataDirPath(@NonNull Context context) {
        return context.getDataDir().getPath();
    }

    public static @NonNull String getFlutterDirPath(@NonNull Context context) {
        // getDir creates the directory if it does not exist. The fallback uses the same "app_"
        // prefix that getDir adds to the name.
        File filesDir = context.getDir("flutter", Context.MODE_PRIVATE);
        if (filesDir == null) {
            // Fall back to a path under the data dir.
            filesDir = new File(getDataDirPath(context), "app_flutter");
        }

        return filesDir.getPath();
    }

    public static @NonNull String getFilesDirPath(@NonNull Context context) {
        // A null files dir falls back to "files" under the data dir rather than failing.
        @Nullable File filesDir = context.getFilesDir();

        if (filesDir == null) {
            // Fall back to a path under the data dir.
            filesDir = new File(getDataDirPath(context), "files");
        }

        return filesDir.getPath();
    }
}
