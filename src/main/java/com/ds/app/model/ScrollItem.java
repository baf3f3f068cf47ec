/*
 * An immutable pair of a page title and the Fragment shown for it. Both are fixed at construction,
 * and the same Fragment instance is returned on every call.
 */
package com.ds.app.model;

import androidx.fragment.app.Fragment;

/** A titled page of a pager. */
public class ScrollItem {
    private final String itemTitle;
    private final Fragment fragment;

    public ScrollItem(String itemTitle, Fragment fragment) {
        this.itemTitle = itemTitle;
        this.fragment = fragment;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
