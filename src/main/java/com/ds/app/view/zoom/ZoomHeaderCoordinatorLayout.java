/*
 * Adds nothing to CoordinatorLayout. The two-argument constructor is the one that layout inflation
 * calls, so the class can be named directly in XML.
 */
package com.ds.app.view.zoom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The profile page's root: a CoordinatorLayout holding the collapsing header and the pages.
 */
public class ZoomHeaderCoordinatorLayout extends CoordinatorLayout {

    public ZoomHeaderCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
