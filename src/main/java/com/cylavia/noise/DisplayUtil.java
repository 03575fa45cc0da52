/*
 * Reads the screen's density scale factor from the default display's metrics, through the window
 * manager of a context.
 */
package com.cylavia.noise;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {

    /**
     * 获取屏幕密度
     */
    public static float getDensity(Context context) {
        // An Activity is swapped for its application context; any other context is used as given.
        Context appContext = context instanceof Activity ? context.getApplicationContext() : context;
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm  = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }
}
