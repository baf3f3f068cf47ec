/*
 * Tests ColumnsPagerFragment in its two layouts. As the second top-level tab, its tabs list the
 * child columns, each page shows its articles, and the header is 32dp with a status bar spacer and
 * no back button. Opened alone in a DefaultFragmentActivity with show_middle after the column
 * cache is cleared, it must fetch column 2 itself, uses a 48dp header without the spacer, and
 * shows a back button that finishes the activity.
 */
package com.ds.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dfsx.core.common.Util.Util;
import com.dfsx.core.common.act.DefaultFragmentActivity;
import com.ds.app.business.ColumnBasicListManager;
import com.ds.app.fragment.ColumnsPagerFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColumnsPagerFragmentTest extends AppTestBase {
    @Test
    public void mediaTabShowsColumnsWithTheirArticles() {
        View page = openTab(1).requireView();
        assertEquals(Arrays.asList("音频", "视频"), tabTitles(page));
        ViewPager pager = page.findViewById(R.id.abs_pager);
        // Both pages are checked in one condition because either may load last. shown returns an
        // empty list while a page has no view, so the wait simply goes on.
        waitFor(() -> shown(pager, 0).equals(Arrays.asList("音频1", "音频2")) && shown(pager, 1).equals(Arrays.asList("视频1", "视频2")));
        assertEquals(Util.dp2px(page.getContext(), 32), page.findViewById(R.id.abs_header).getLayoutParams().height);
        assertEquals(View.GONE, page.findViewById(R.id.abs_back).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.abs_status_bar).getVisibility());
    }

    @Test
    public void uncachedColumnIsFetchedAndMiddleShowsBack() {
        // Clearing the shared column list means the fragment cannot read the column from memory
        // and must request it from the server.
        ColumnBasicListManager.getInstance().setAllColumns(null);
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments that newInstance builds for column 2 and show_middle are copied into the
        // intent extras, so the page receives exactly what newInstance would store.
        DefaultFragmentActivity.start(launcher, ColumnsPagerFragment.class.getName(),
                new Intent().putExtras(ColumnsPagerFragment.newInstance(2, ColumnsPagerFragment.ShowType.show_middle).getArguments()));
        // The started intent is taken from the launcher's record and used to build the activity,
        // because Robolectric does not launch it.
        DefaultFragmentActivity activity = Robolectric.buildActivity(DefaultFragmentActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        TabLayout tabs = activity.findViewById(R.id.abs_tabs);
        waitFor(() -> tabs.getTabCount() > 0);
        // The decor view is passed because tabTitles looks up its TabLayout by id under whatever
        // view it is given.
        assertEquals(Arrays.asList("音频", "视频"), tabTitles(activity.getWindow().getDecorView()));
        assertEquals(View.GONE, activity.findViewById(R.id.abs_status_bar).getVisibility());
        assertEquals(Util.dp2px(activity, 48), activity.findViewById(R.id.abs_header).getLayoutParams().height);
        View back = activity.findViewById(R.id.abs_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    private static List<String> tabTitles(View page) {
        TabLayout tabs = page.findViewById(R.id.abs_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        return titles;
    }

    private static List<String> shown(ViewPager pager, int position) {
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        return fragment.getView() == null ? new ArrayList<>() : texts(fragment.getView());
    }
}
