/*
 * Wraps a bitmap with its size and rotation as a FrameSource. The constructor copies width and
 * height from the bitmap and checks the rotation. The static of() builds the same frame and then
 * sends a telemetry record through logFrame. Bitmap-backed frames set format to -1 and transform
 * to null, and getImage and getPlanes always return null, so consumers get pixels only through
 * getBitmap or, if a caller assigns it, getBuffer.
 */
package droom.daro.vision;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import droom.daro.adapter.common.ConnectionResultUtils;
import droom.daro.adapter.image.FrameSource;
import droom.daro.adapter.telemetry.Telemetry;
import droom.daro.adapter.telemetry.TelemetryLogger;

import java.nio.ByteBuffer;

public class VisionFrame implements FrameSource {
    @Nullable
    public volatile Bitmap bitmap;
    @Nullable
    public volatile ByteBuffer buffer;

    public final int width;
    public final int height;
    public final int rotation;
    public final int format;
    @Nullable
    public final Matrix transform;

    /**
     * Create a VisionFrame backed by a bitmap.
     *
     * @param bitmap Bitmap image of this frame, must not be null.
     * @param rotation Rotation of this frame, one of 0, 90, 180 or 270.
     */
    public VisionFrame(@NonNull Bitmap bitmap, int rotation) {
        this.bitmap = ConnectionResultUtils.checkNotNull(bitmap);
        // The size is read once here, so a later change to the bitmap field does not update width
        // or height.
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.rotation = validateRotation(rotation);
        this.format = -1;
        this.transform = null;
    }

    @NonNull
    public static VisionFrame of(@NonNull Bitmap bitmap, int rotation) {
        int imageFormat = -1;
        long timestamp = SystemClock.elapsedRealtime();
        // The frame is built before logFrame runs, so a check that throws in the constructor stops
        // the call before any telemetry is sent.
        VisionFrame frame = new VisionFrame(bitmap, rotation);
        logFrame(imageFormat, 1, timestamp, bitmap.getHeight(), bitmap.getWidth(),
                bitmap.getAllocationByteCount(), rotation);
        return frame;
    }

    public static int validateRotation(int rotation) {
        boolean valid;
        // Only the four right-angle values pass; 360 or -90 fail rather than being normalized, and
        // a value that passes is returned unchanged.
        switch (rotation) {
            case 0:
            case 90:
            case 180:
            case 270:
                valid = true;
                break;
            default:
                valid = false;
        }
        ConnectionResultUtils.checkArgument(valid,
                "Invalid rotation. Only 0, 90, 180, 270 are supported currently.");

        return rotation;
    }

    public static void logFrame(int imageId, int orientation, long eventTime,
                                int width, int height, int format, int rotation) {
        // logFrame forwards its seven arguments to TelemetryLogger, unchanged and in order, under
        // the "vision-common" telemetry instance.
        Telemetry telemetry = Telemetry.getInstance("vision-common");
        TelemetryLogger.log(telemetry, imageId, orientation, eventTime,
                width, height, format, rotation);
    }

    @Nullable
    public ByteBuffer getBuffer() {
        return buffer;
    }

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Nullable
    public Image getImage() {
        return null;
    }

    @Nullable
    public Image.Plane[] getPlanes() {
        return null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public int getFormat() {
        return format;
    }

}
