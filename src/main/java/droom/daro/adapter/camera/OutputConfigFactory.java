/*
 * Static wrapper that builds a camera2 OutputConfiguration from a surface size and surface class,
 * adding no checks.
 */
package droom.daro.adapter.camera;

import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;

public final class OutputConfigFactory {
    public static OutputConfiguration createForClass(Size surfaceSize, Class klass) {
        return new OutputConfiguration(surfaceSize, klass);
    }
}
