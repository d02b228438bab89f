/*
 * Turns an encoded image sent over a Flutter method channel into a PNG of its foreground subject,
 * using ML Kit subject segmentation. The handler decodes the "image" bytes and feeds the bitmap to
 * a segmenter that is built on first use and then reused. It replies from the task's success or
 * failure listener. Bad input, an empty foreground and a segmentation failure all reply with null,
 * never an error.
 */
package droom.daro.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmentation;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmenter;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmenterOptions;
import com.google.mlkit.vision.common.InputImage;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class SubjectLiftPlugin {

    private static final String CHANNEL = "briletia.com/profileSubjectLift";

    public SubjectSegmenter segmenter;

    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);

        return output.toByteArray();
    }

    /**
     * Null is replied when the arguments are not a map, the "image" key is absent, or the bytes do
     * not decode. A value under "image" that is not a byte[] throws ClassCastException before any
     * reply.
     */
    public final void handleLiftSubject(MethodCall call, final MethodChannel.Result result) {
        if (!"liftSubject".equals(call.method)) {
            result.notImplemented();

            return;
        }

        byte[] input = null;

        if (call.arguments instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> params = (Map<String, Object>) call.arguments;

            input = (byte[]) params.get("image");
        }

        Bitmap bitmap = input == null
                ? null
                : BitmapFactory.decodeByteArray(input, 0, input.length);

        if (bitmap == null) {
            result.success(null);

            return;
        }

        // Rotation 0 treats the bitmap as already upright. The reply is sent later from a
        // listener, not before this method returns.
        getSegmenter().process(InputImage.fromBitmap(bitmap, 0))
                      .addOnSuccessListener(mask -> {
                          Bitmap cutout = mask.getForegroundBitmap();
                          result.success(cutout == null ? null : toPngBytes(cutout));
                      })
                      .addOnFailureListener(error -> {
                          Log.w("ProfileSubjectLift", "subject segmentation failed", error);
                          result.success(null);
                      });
    }

    /**
     * The client is built on the first call and kept in the field, so later calls reuse the same
     * client with foreground bitmaps enabled.
     */
    public final SubjectSegmenter getSegmenter() {
        if (segmenter == null) {
            segmenter = SubjectSegmentation.getClient(
                    new SubjectSegmenterOptions.Builder()
                            .enableForegroundBitmap().build()
            );
        }

        return segmenter;
    }

    public void register(Context context, BinaryMessenger messenger) {
        new MethodChannel(messenger, CHANNEL).setMethodCallHandler((call, result) -> handleLiftSubject(call, result));
    }
}
