package com.velretro.app.Utils;

import android.content.Context;

public class SizeConverter {

    /**
     * Pixels to scale-independent pixels, rounded, at the screen's density and font scale.
     */
    public static int pxToSp(int px, Context context) {
        return Math.round(px / context.getResources().getDisplayMetrics().scaledDensity);
    }
}
