// Stand-in for the vendor's com.dfsx.lzcms.liveroom: EnhanceTabLayout (wraps a TabLayout).
package com.dfsx.lzcms.liveroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class EnhanceTabLayout extends LinearLayout {
    private final TabLayout tabLayout;

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout = new TabLayout(context);
        addView(tabLayout, new LayoutParams(-1, -2));
    }

    public void addTab(String title) {
        tabLayout.addTab(tabLayout.newTab().setText(title));
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void setupWithViewPager(ViewPager pager) {
        tabLayout.setupWithViewPager(pager);
    }
}
