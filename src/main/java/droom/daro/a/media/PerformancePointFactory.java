/*
 * Static helper that passes width, height and rate unchanged to the platform PerformancePoint
 * constructor and returns the new instance.
 */
package droom.daro.a.media;

import android.media.MediaCodecInfo;

public final class PerformancePointFactory {
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int rate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, rate);
    }
}
