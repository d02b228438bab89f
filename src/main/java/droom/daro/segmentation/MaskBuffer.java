/*
 * Final-field holder for a mask given as a float buffer, a bitmap or both, plus width, height and
 * row and pixel strides. The constructor stores these without checking them against each other.
 */
package droom.daro.segmentation;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.nio.FloatBuffer;

public class MaskBuffer {
    @Nullable
    public final FloatBuffer mask;

    @Nullable
    public final Bitmap bitmap;

    public final int width;

    public final int height;

    public final int rowStride;

    public final int pixelStride;

    public MaskBuffer(@Nullable FloatBuffer mask, @Nullable Bitmap bitmap, int width, int height, int rowStride, int pixelStride) {
        this.mask = mask;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.rowStride = rowStride;
        this.pixelStride = pixelStride;
    }
}
