/*
 * Static helpers: the screen width in pixels, a short text form of a count, and a direct
 * pass-through to the core library's image loader with a placeholder and an error image.
 */
package com.ds.app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dfsx.core.common.Util.Util;

import java.util.Locale;

public class UtilHelp {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 1500 gives "1.5k"; below 1000 the number as is.
     */
    public static String getNumForK(int num) {
        // Values of 1000 and above are divided as floats and shown with one decimal, so 1000 gives
        // "1.0k" and 12345 gives "12.3k". Locale.ROOT keeps the decimal point a dot in every
        // device language. Negative numbers are below 1000 and stay as they are.
        return num < 1000 ? String.valueOf(num) : String.format(Locale.ROOT, "%.1fk", num / 1000f);
    }

    public static void LoadImageErrorUrl(ImageView view, String url, Drawable placeholder, int errorRes) {
        Util.LoadImageErrorUrl(view, url, placeholder, errorRes);
    }
}
