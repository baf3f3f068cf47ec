/*
 * Checks that the main screen builds its tabs from the column tree the server sends, with a title
 * and page class for each tab.
 */
package com.ds.app;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ds.app.act.MainTabActivity;
import com.ds.app.fragment.ColumnHorizontalFragment;
import com.ds.app.fragment.ColumnsPagerFragment;
import com.ds.app.fragment.GanZiHaoBasicFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartTest extends AppTestBase {
    @Test
    public void tabsFollowTheColumnTree() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        // Tabs appear only after the column tree loads, so this polls for the first tab.
        waitFor(() -> tabs.getTabCount() > 0);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.main_pager)).getAdapter();
        List<String> titles = new ArrayList<>();
        List<Class<?>> pages = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
            pages.add(adapter.getItem(i).getClass());
        }
        assertEquals(Arrays.asList("新闻", "视听", "干字号"), titles);
        // Each tab's pager item has a fixed page class; 干字号 is index 2, the one the other tests
        // open.
        assertEquals(Arrays.asList(ColumnHorizontalFragment.class, ColumnsPagerFragment.class, GanZiHaoBasicFragment.class), pages);
    }
}
