/*
 * Static wrapper that builds a camera2 OutputConfiguration from an image format and a surface
 * size, with the format argument first.
 */
package droom.daro.adapter.camera;

import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;

public final class OutputConfigSizeFactory {
    public static OutputConfiguration createForFormat(int format, Size surfaceSize) {
        return new OutputConfiguration(format, surfaceSize);
    }
}
