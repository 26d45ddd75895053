/*
 * Maps a value to its fraction between min and max, which equals (value-min)/(max-min).
 */
package app.geometry;

import androidx.annotation.FloatRange;

public abstract class RangeMath {

    @FloatRange(from = 0, to = 1)
    public static float invertedLerp(
            final float value,
            final float min,
            final float max) {
        // Value 5 between 0 and 10 gives 1-(-5)/(-10) = 0.5. There is no clamping, so 15 gives
        // 1.5, and min equal to max divides by zero.
        return 1f - (value - max) / (min - max);
    }
}
