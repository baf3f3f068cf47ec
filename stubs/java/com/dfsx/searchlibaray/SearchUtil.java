// Stand-in for the vendor's com.dfsx.searchlibaray: SearchUtil (opens the search page).
package com.dfsx.searchlibaray;

import android.app.Activity;

import com.dfsx.core.common.act.DefaultFragmentActivity;

public class SearchUtil {
    public static void goSearch(Activity activity, String fragmentClass) {
        DefaultFragmentActivity.start(activity, fragmentClass);
    }
}
