/*
 * Contract for receiving a horizontal mask position as a 0-to-1 fraction.
 */
package app.geometry;

import androidx.annotation.FloatRange;

public interface MaskXPercentageSetter {

    void setMaskXPercentage(@FloatRange(from = 0, to = 1) float percentage);
}
