/*
 * Final-field segmentation result: a raw, untyped list of categories plus an optional float mask
 * and an optional bitmap. Its one getter exposes only the bitmap.
 */
package droom.daro.segmentation;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.FloatBuffer;
import java.util.List;

public class SegmentationResult {
    public final List categories;

    @Nullable
    public final FloatBuffer mask;

    @Nullable
    public final Bitmap bitmap;

    public SegmentationResult(@NonNull List categories, @Nullable FloatBuffer mask, @Nullable Bitmap bitmap) {
        this.categories = categories;
        this.mask = mask;
        this.bitmap = bitmap;
    }

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }
}
