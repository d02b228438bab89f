/*
 * Provides a static factory that wraps construction of an ImageReader.Builder for given
 * dimensions.
 */
package droom.daro.a.render;

import android.media.ImageReader;

public final class ImageReaderHelper {

    public static ImageReader.Builder createImageReaderBuilder(int width, int height) {
        // Returns an unconfigured builder; callers must set any other options and then call build.
        return new ImageReader.Builder(width, height);
    }
}
