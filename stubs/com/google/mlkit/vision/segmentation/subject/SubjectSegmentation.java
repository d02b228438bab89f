// Stand-in for ML Kit subject segmentation (not served by any registry): hands out the plain
// segmenter of this folder.
package com.google.mlkit.vision.segmentation.subject;

public final class SubjectSegmentation {
    private SubjectSegmentation() {}

    public static SubjectSegmenter getClient(SubjectSegmenterOptions options) {
        return new SubjectSegmenter(options);
    }
}
