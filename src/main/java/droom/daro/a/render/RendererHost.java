package droom.daro.a.render;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

/**
 * Each attachRenderer should be matched by a detachRenderer, after which getAttachedRenderer
 * returns null.
 */
public interface RendererHost {
    void attachRenderer(@NonNull FlutterRenderer renderer);

    void detachRenderer();

    void pause();

    void resume();

    /** Returns the renderer currently attached, or {@code null} if none. */
    @Nullable
    FlutterRenderer getAttachedRenderer();
}
