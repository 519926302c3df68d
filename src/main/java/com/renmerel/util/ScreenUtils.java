/*
 * Display-metric helpers; dpToPx adds 0.5 before truncating so it rounds, e.g. 1.5dp at density 3
 * gives 5px.
 */
package com.renmerel.util;

import android.content.Context;

public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
