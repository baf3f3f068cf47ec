/*
 * Starts MainTabActivity against the local CmsServer, visits every top-level tab in turn and
 * prints each tab's title followed by the visible texts of its page, to be read by eye.
 */
package com.ds.app;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ds.app.act.MainTabActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start, not a test (asserts nothing; the test run leaves it out): opens MainTabActivity
 * against the CMS stand-in and prints what each tab shows. Run: see README.
 */
public class AppStart extends AppTestBase {
    @Test
    public void start() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        ViewPager pager = activity.findViewById(R.id.main_pager);
        // Waits until at least one tab exists; the loop condition below reads the tab count again
        // on every pass.
        waitFor(() -> tabs.getTabCount() > 0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            pager.setCurrentItem(i);
            // A fixed 1.5 s of looper running instead of a condition, because no single text marks
            // a page as done. It gives each page's requests time to answer before its texts are
            // printed.
            long until = System.currentTimeMillis() + 1500;
            waitFor(() -> System.currentTimeMillis() > until);
            System.out.println("== " + tabs.getTabAt(i).getText() + " ==");
            System.out.println(String.join(" | ", texts(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).requireView())));
        }
    }
}
