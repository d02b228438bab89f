/*
 * Answers Flutter method-channel calls about clipboard images. "hasImage" replies at once with
 * whether the primary clip is described as any image type. "readImage" resolves the first clip
 * item's URI on the calling thread, then a background thread decodes the image, shrinks it to fit
 * 1024 pixels, re-encodes it as PNG and posts the bytes back to the main looper. A missing
 * clipboard, clip, URI or decodable image, and any read failure, all reply with null rather than
 * an error.
 */
package droom.daro.imaging;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClipboardImagePlugin {

    private static final String CHANNEL = "briletia.com/profileClipboardImage";

    /**
     * There is a single worker thread, so concurrent readImage requests decode in the order they
     * were submitted. Nothing here shuts it down.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean hasClipboardImage(Context context) {
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard == null) {
            return false;
        }

        ClipDescription description = clipboard.getPrimaryClipDescription();

        return description != null
                && description.hasMimeType("image/*");
    }

    /**
     * Only the first clip item is used. Its getUri can still return null when that item carries
     * text or an intent instead of a URI.
     */
    public static Uri getClipboardImageUri(Context context) {
        if (!hasClipboardImage(context)) {
            return null;
        }

        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = clipboard.getPrimaryClip();

        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }

        return clip.getItemAt(0).getUri();
    }

    public static byte[] readPngBytes(Context context, Uri uri) {
        try (InputStream source = context.getContentResolver().openInputStream(uri)) {
            if (source == null) {
                return null;
            }

            Bitmap bitmap = BitmapFactory.decodeStream(source);

            if (bitmap == null) {
                return null;
            }

            // Downscale so that the longer edge is at most maxEdge pixels.

            int maxDimension = Math.max(bitmap.getWidth(), bitmap.getHeight());
            // For a 4000x3000 image, scale is 1024/4000 = 0.256, giving 1024x768. Images whose
            // longer edge is already 1024 or less keep their size.
            final int maxEdge = 1024;

            if (maxDimension > maxEdge) {
                float scale = (float) maxEdge / maxDimension;
                // Math.max keeps a very thin edge from reaching zero: in a 5000x2 image the 2
                // scales to 0.41, which rounds to 0 and is raised to 1.
                int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
                int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }

            ByteArrayOutputStream output = new ByteArrayOutputStream();

            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);

            return output.toByteArray();
        } catch (Exception error) {
            Log.e("ProfileClipboardImage", "readPng: " + error.getMessage());

            return null;
        }
    }

    public final void replyWithImage(final Context context, final Uri uri, final MethodChannel.Result result) {
        final byte[] png = readPngBytes(context, uri);

        // The reply is posted to the main looper because this method runs on the executor thread.
        // A null png becomes a null reply.
        mainHandler.post(() -> result.success(png));
    }

    public final void onMethodCall(final Context context, MethodCall call, final MethodChannel.Result result) {
        switch (call.method) {
        case "hasImage": {
            result.success(hasClipboardImage(context));

            return;
        }
        case "readImage": {
            final Uri uri = getClipboardImageUri(context);

            if (uri == null) {
                result.success(null);

                return;
            }

            executor.execute(() -> replyWithImage(context, uri, result));

            return;
        }
        default:
            result.notImplemented();
        }
    }

    public void register(final Context context, BinaryMessenger messenger) {
        new MethodChannel(messenger, CHANNEL).setMethodCallHandler((call, result) -> onMethodCall(context, call, result));
    }
}
