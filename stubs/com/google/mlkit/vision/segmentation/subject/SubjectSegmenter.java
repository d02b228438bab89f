// Stand-in for ML Kit's SubjectSegmenter (ML Kit and its model are not served). No model: the
// background is taken to be the colour of the image's top-left pixel, and every pixel near that
// colour becomes transparent in the foreground bitmap; the rest is kept as the subject. An image
// that is all background has no subject (null foreground).
package com.google.mlkit.vision.segmentation.subject;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

public class SubjectSegmenter {
    private static final int TOLERANCE = 32;
    private final SubjectSegmenterOptions options;

    SubjectSegmenter(SubjectSegmenterOptions options) {
        this.options = options;
    }

    public Task<SubjectSegmentationResult> process(InputImage image) {
        Bitmap source = image.getBitmapInternal();
        if (source == null) return Tasks.forException(new IllegalArgumentException("no bitmap"));
        if (!options.foregroundBitmap) return Tasks.forResult(new SubjectSegmentationResult(null));
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int background = pixels[0];
        boolean subject = false;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            boolean near = Math.abs(Color.red(p) - Color.red(background)) <= TOLERANCE
                    && Math.abs(Color.green(p) - Color.green(background)) <= TOLERANCE
                    && Math.abs(Color.blue(p) - Color.blue(background)) <= TOLERANCE;
            if (near) pixels[i] = Color.TRANSPARENT;
            else subject = true;
        }
        if (!subject) return Tasks.forResult(new SubjectSegmentationResult(null));
        Bitmap foreground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        foreground.setPixels(pixels, 0, width, 0, 0, width, height);
        return Tasks.forResult(new SubjectSegmentationResult(foreground));
    }
}
