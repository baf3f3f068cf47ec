/*
 * Checks the 干字号 host page in its two settings. Inside MainTabActivity, as tab 2, it shows the 关注
 * and 推荐 tabs, with the search and back buttons INVISIBLE and the first pager item being the 关注
 * fragment. Started on its own through DefaultFragmentActivity with the arguments from
 * newInstance("ganzihao", 3, true), the same tabs appear, but search and back are VISIBLE. Search
 * then opens AppSearchFragment, and back finishes the activity.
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

import com.dfsx.core.common.act.DefaultFragmentActivity;
import com.ds.app.fragment.AppSearchFragment;
import com.ds.app.fragment.GanZiHaoAttentionFragment;
import com.ds.app.fragment.GanZiHaoBasicFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class GanZiHaoBasicFragmentTest extends AppTestBase {
    @Test
    public void ganzihaoTabThenBackAndSearchWhenShown() {
        Fragment ganzihao = openTab(2);
        Activity main = ganzihao.requireActivity();
        View page = ganzihao.requireView();
        assertEquals(Arrays.asList("关注", "推荐"), texts(page.findViewById(R.id.id_tab_strip)));
        ViewPager pager = page.findViewById(R.id.pager);
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof GanZiHaoAttentionFragment);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.search_btn).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.header_back_btn).getVisibility());

        // start only records the intent on main. Robolectric does not launch it, so the next line
        // builds the activity from that recorded intent.
        DefaultFragmentActivity.start(main, GanZiHaoBasicFragment.class.getName(),
                new Intent().putExtras(GanZiHaoBasicFragment.newInstance("ganzihao", 3, true).getArguments()));
        DefaultFragmentActivity home = Robolectric.buildActivity(DefaultFragmentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("关注", "推荐"), texts(home.findViewById(R.id.id_tab_strip)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_btn).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.header_back_btn).getVisibility());
        home.findViewById(R.id.search_btn).performClick();
        // Search is started from home, so its intent is taken from home's queue, not main's.
        DefaultFragmentActivity search = Robolectric.buildActivity(DefaultFragmentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(search.getSupportFragmentManager().getFragments().get(0) instanceof AppSearchFragment);
        home.findViewById(R.id.header_back_btn).performClick();
        // Back finishes the standalone activity rather than switching tabs.
        assertTrue(home.isFinishing());
    }
}
