/*
 * Cubic easing curves that map elapsed time t over duration d to a value moving from b by change
 * c.
 */
package droom.daro.adapter.easing;

public final class CubicEasing {

	public static float easeInOutCubic(float t, final float b, final float c, final float d) {
		t /= d / 2f;
		return t < 1f ? c / 2f * t * t * t + b :
				c / 2f * ((t -= 2f) * t * t + 2f) + b;
	}

	public static float easeOutCubic(float t, final float b, final float c, final float d) {
		t = t / d - 1f;
		return c * ((t) * t * t + 1f) + b;
	}

}
