/*
 * Segmenter contract that is also a Detector, ModuleApi and Closeable; segment returns a Task that
 * later yields a SegmentationResult.
 */
package droom.daro.segmentation;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.tasks.Task;

import droom.daro.core.detector.Detector;
import droom.daro.core.image.InputImage;
import droom.daro.core.module.ModuleApi;

import java.io.Closeable;

public interface Segmenter
        extends Closeable, Detector, ModuleApi {
    @NonNull
    Task<SegmentationResult> segment(@NonNull InputImage image);


    /**
     * Declares no checked IOException, and the lifecycle annotation runs it on ON_DESTROY once the
     * segmenter is registered as an observer.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();
}
