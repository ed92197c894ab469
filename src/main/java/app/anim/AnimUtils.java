/*
 * Provides shared, reusable interpolator instances and lerp, which blends linearly between two
 * floats.
 */
package app.anim;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class AnimUtils {
    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();
    public static final TimeInterpolator interpolatorOne = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
    public static final TimeInterpolator interpolatorTwo = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();
    public static final TimeInterpolator interpolatorThree = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

    public static float lerp(float a, float b, float fraction) {
        // A fraction of 0 gives a and 1 gives b, and values outside 0..1 extrapolate; for example,
        // lerp(10, 20, 0.25) = 10 + 0.25 * 10 = 12.5.
        return a + fraction * (b - a);
    }
}
