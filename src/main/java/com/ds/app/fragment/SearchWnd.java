/*
 * Wraps an Activity so that callers can open the search page with SearchUtil.goSearch, which
 * receives AppSearchFragment by its class name.
 */
package com.ds.app.fragment;

import android.app.Activity;

import com.dfsx.searchlibaray.SearchUtil;

/**
 * The search window: opens the search page.
 */
public class SearchWnd {
    private final Activity activity;

    public SearchWnd(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        SearchUtil.goSearch(activity, AppSearchFragment.class.getName());
    }
}
