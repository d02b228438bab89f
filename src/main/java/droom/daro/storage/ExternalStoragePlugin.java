/*
 * Serves a Flutter method channel whose only supported call, moveExtPath, copies an app file into
 * a YPT folder under public Downloads and replies with where it landed. onAttachedToEngine must
 * run first: it creates the static channel, runs the handler on a background task queue and routes
 * calls to onMethodCall. On Android Q and later the copy goes through MediaStore as a pending
 * entry that is published afterward. Older versions require WRITE_EXTERNAL_STORAGE, write the file
 * directly, then ask the media scanner to index it. The copy methods report success themselves,
 * and any exception they throw becomes a FILE_OPERATION_FAILED error.
 */
package droom.daro.storage;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ExternalStoragePlugin {

    public static MethodChannel channel;

    /**
     * Takes the lowercased text after the last dot, so "Report.PDF" maps to application/pdf and
     * "a.tar.gz" to application/gzip. A name without a dot is looked up whole and usually falls to
     * application/octet-stream.
     */
    public final String mimeTypeFor(final String filePath) {
        final String fileType = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
        return switch (fileType) {
            case "txt" -> "text/plain";
            case "csv" -> "text/csv";
            case "rtf" -> "application/rtf";
            case "doc" -> "application/msword";
            case "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "hwp" -> "application/x-hwp";
            case "hwpx" -> "application/x-hwpx";
            case "pages" -> "application/x-iwork-pages-sffpages";
            case "ppt" -> "application/vnd.ms-powerpoint";
            case "pptx" -> "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            case "xls" -> "application/vnd.ms-excel";
            case "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "numbers" -> "application/x-iwork-numbers-sffnumbers";
            case "key" -> "application/x-iwork-keynote-sffkey";
            case "odf" -> "application/vnd.oasis.opendocument.formula";
            case "pdf" -> "application/pdf";
            case "7z" -> "application/x-7z-compressed";
            case "alz" -> "application/x-alz";
            case "bz2" -> "application/x-bzip2";
            case "gz" -> "application/gzip";
            case "lzh" -> "application/x-lzh";
            case "rar" -> "application/x-rar-compressed";
            case "zip" -> "application/zip";
            default -> "application/octet-stream";
        };
    }

    public final void onMethodCall(final Context context, final MethodCall call, final MethodChannel.Result result) {
        Log.d("ExternalStoragePlugin", "onMethodCall: " + call.method);
        switch (call.method) {
            case "moveExtPath":
                final String filePath = call.argument("filePath");
                final String displayName = call.argument("displayName");
                Log.e("ExternalStoragePlugin", "moveExtPath:" + filePath + ":" + displayName);

                // Both arguments must be non-empty, and either one missing yields the same
                // INVALID_ARGUMENT reply.
                if (filePath == null || filePath.isEmpty() || displayName == null || displayName.isEmpty()) {
                    result.error("INVALID_ARGUMENT", "filePath is required", null);
                    return;
                }

                // getName keeps only the last path segment, so "sub/../report.pdf" becomes
                // "report.pdf" and directory parts never reach the destination. Names reducing to
                // empty, "." or ".." are rejected.
                final String fileName = new File(displayName).getName();
                if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
                    result.error("INVALID_ARGUMENT", "Invalid display name", null);
                    return;
                }

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        copyToMediaStore(context, filePath, fileName, result);
                    } else {
                        copyToLegacyDownloads(context, filePath, fileName, result);
                    }
                } catch (final Exception e) {
                    Log.e("ExternalStoragePlugin", "Error in moveExtPath: " + e.getMessage());
                    result.error("FILE_OPERATION_FAILED", e.getMessage(), null);
                }
                break;
            default:
                // Any other method name is answered with notImplemented.
                result.notImplemented();
        }
    }

    public void onAttachedToEngine(final Context context, final BinaryMessenger binaryMessenger) {
        final Context appContext = context.getApplicationContext();
        channel = new MethodChannel(
            binaryMessenger,
            "com.briletia.passiontimerscoped.externalStorage",
            StandardMethodCodec.INSTANCE,
            binaryMessenger.makeBackgroundTaskQueue());
        channel.setMethodCallHandler((call, result) -> onMethodCall(appContext, call, result));
    }

    public final void copyToLegacyDownloads(
        final Context context,
        final String sourcePath,
        final String fileName,
        final MethodChannel.Result result
    ) throws Exception {
        // Without the runtime grant the copy throws, which onMethodCall reports as
        // FILE_OPERATION_FAILED.
        if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            throw new Exception("Storage permission not granted");
        }

        final File downloadDir = new File(Environment.getExternalStorageDirectory(), "Download/YPT");
        // isDirectory is checked after a failed mkdirs because the folder may have appeared in
        // between. Only a path that still isn't a directory fails.
        if (!downloadDir.exists() && !downloadDir.mkdirs() && !downloadDir.isDirectory()) {
            throw new Exception("Failed to create directory");
        }

        File destinationFile = new File(downloadDir, fileName);
        int duplicateCopy = 0;
        // createNewFile claims a name only if it is free, so no existing file is overwritten. Each
        // retry inserts (n) before the last dot of the original name, giving notes(1).txt, then
        // notes(2).txt. A name whose only dot is first, like .env, becomes .env(1).
        while (!destinationFile.createNewFile()) {
            duplicateCopy++;
            final int extensionIndex = fileName.lastIndexOf(".");
            final String copiedName = extensionIndex > 0
                ? fileName.substring(0, extensionIndex)
                    + "(" + duplicateCopy + ")"
                    + fileName.substring(extensionIndex)
                : fileName + "(" + duplicateCopy + ")";
            destinationFile = new File(downloadDir, copiedName);
        }

        // A failure mid-copy deletes the partial file and rethrows, logging a warning if the
        // delete fails.
        try (FileInputStream inputStream = new FileInputStream(sourcePath);
             FileOutputStream outputStream = new FileOutputStream(destinationFile)) {
            final byte[] buffer = new byte[8192];
            int nBytes;
            // read returns -1 at end of stream and never 0 for a non-empty buffer, so this test
            // stops only at the end.
            while ((nBytes = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, nBytes);
            }
            outputStream.flush();
        } catch (final Exception e) {
            if (!destinationFile.delete()) {
                Log.w("ExternalStoragePlugin", "Could not remove incomplete download");
            }
            throw e;
        }

        // The scan broadcast lets media apps see the new file, and the reply is its absolute path.
        final Intent mediaScanIntent = new Intent(
            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
            Uri.fromFile(destinationFile));
        context.sendBroadcast(mediaScanIntent);
        result.success(destinationFile.getAbsolutePath());
    }

    public final void copyToMediaStore(
        final Context context,
        final String sourcePath,
        final String fileName,
        final MethodChannel.Result result
    ) throws Exception {
        // IS_PENDING 1 keeps the entry hidden while bytes are written. The MIME type is derived
        // from the cleaned file name.
        final ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.Downloads.MIME_TYPE, mimeTypeFor(fileName));
        contentValues.put(
            MediaStore.Downloads.RELATIVE_PATH,
            Environment.DIRECTORY_DOWNLOADS + "/YPT");
        contentValues.put(MediaStore.Downloads.IS_PENDING, 1);

        final Uri destinationUri = context.getContentResolver().insert(
            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
            contentValues);
        if (destinationUri == null) {
            throw new Exception("Failed to create file entry");
        }

        Log.d("ExternalStoragePlugin", "Created new file entry with URI: " + destinationUri);

        try {
            try (OutputStream outputStream = context.getContentResolver().openOutputStream(destinationUri);
                 FileInputStream inputStream = new FileInputStream(sourcePath)) {
                // try-with-resources skips closing a null resource, so throwing here still closes
                // the input stream and reaches the cleanup below.
                if (outputStream == null) {
                    throw new IOException("Could not open destination");
                }

                final byte[] buffer = new byte[8192];
                int nBytes;
                long totalBytes = 0;
                while ((nBytes = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, nBytes);
                    // A long count avoids overflow on files over 2 GiB; the total is only logged.
                    totalBytes += nBytes;
                }
                outputStream.flush();
                Log.d("ExternalStoragePlugin", "Successfully copied " + totalBytes + " bytes");
            }

            // clear the pending flag once the streams are closed, so the file becomes visible
            contentValues.clear();
            contentValues.put(MediaStore.Downloads.IS_PENDING, 0);
            final int updatedRows = context.getContentResolver()
                .update(destinationUri, contentValues, null, null);
            // No updated row means the entry stays unpublished, so it is treated as a failure and
            // deleted below.
            if (updatedRows < 1) {
                throw new IOException("Could not publish saved file");
            }
            result.success(destinationUri.toString());
        } catch (final Exception e) {
            Log.e("ExternalStoragePlugin", "Error copying file: " + e.getMessage());
            try {
                // Deleting the entry removes a partial or unpublished file. A cleanup failure is
                // attached as suppressed, and the original exception is rethrown for onMethodCall
                // to report.
                context.getContentResolver().delete(destinationUri, null, null);
            } catch (final Exception cleanupError) {
                e.addSuppressed(cleanupError);
            }
            throw e;
        }
    }
}
