// Stand-in for the vendor's com.dfsx.core: Util (size, number, list and image helpers).
package com.dfsx.core.common.Util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Util {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 12345 -> "1.2万"; smaller numbers are returned as they are. */
    public static String formatNum(String num, boolean unused) {
        long n = Long.parseLong(num);
        return n >= 10000 ? String.format(Locale.US, "%.1f万", n / 10000.0) : num;
    }

    public static <T> List<T> getRandomList(int n, List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.shuffle(copy);
        return copy.subList(0, Math.min(n, copy.size()));
    }

    public static void LoadImageErrorUrl(ImageView view, String url, Drawable placeholder, int errorRes) {
        Glide.with(view.getContext()).load(url).placeholder(placeholder).error(errorRes).into(view);
    }

    public static SystemBarTintManager applyKitKatTranslucency(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
        return new SystemBarTintManager(activity);
    }
}
