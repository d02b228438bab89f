/*
 * Builds a Segmenter by fetching the SegmenterProvider from the ComponentContext singleton and
 * handing it the options.
 */
package droom.daro.segmentation;

import androidx.annotation.NonNull;

import droom.daro.core.components.ComponentContext;
import droom.daro.core.segmentationinternal.SegmenterProvider;

public class SegmenterFactory {

    @NonNull
    public static Segmenter createSegmenter(@NonNull SegmenterOptions options) {
        return ComponentContext.getInstance()
                .get(SegmenterProvider.class)
                .create(options);
    }
}
