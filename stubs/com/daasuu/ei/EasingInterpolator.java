/*
 * Stand-in for the easing library's EasingInterpolator, which no registry here serves: it computes
 * the quadratic ease-in-out curve of Ease.QUAD_IN_OUT, the only curve there is.
 */
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {

    /**
     * The ease argument is ignored here, unlike the library, which picks its curve from it.
     */
    public EasingInterpolator(Ease ease) {
    }

    @Override
    public float getInterpolation(float input) {
        if (input < 0.5f) {
            return 2 * input * input;
        }
        return 1 - 2 * (1 - input) * (1 - input);
    }
}
