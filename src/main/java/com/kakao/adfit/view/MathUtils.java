/*
 * Linear interpolation; for example, lerp(10, 20, 0.25) returns 12.5.
 */
package com.kakao.adfit.view;

public abstract class MathUtils {
    public static final float lerp(float start, float stop, float fraction) {
        return start + (stop - start) * fraction;
    }
}
