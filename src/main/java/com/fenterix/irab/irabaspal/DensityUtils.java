/*
 * Converts density-independent dp values to pixels for a context's display. INSTANCE holds no
 * state.
 */
package com.fenterix.irab.irabaspal;

import android.content.Context;
import android.content.res.Resources;

public final class DensityUtils {
    public static final DensityUtils INSTANCE = new DensityUtils();

    private DensityUtils() {
    }

    public static float dpToPx(float dp, Context context) {
        Resources resources = context.getResources();
        // densityDpi/160 is the scale factor; for example, 10 dp at 480 dpi gives 10 × 3 = 30 px.
        return dp * (resources.getDisplayMetrics().densityDpi / 160.0F);
    }
}
