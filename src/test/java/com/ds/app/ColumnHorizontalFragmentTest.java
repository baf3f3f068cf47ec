/*
 * Checks the first top-level tab end to end against the CmsServer. The banner gets five items and
 * its header is shown. The column strip lists two names and moves the inner pager when a name is
 * tapped, and the strip's colours follow the pager when it is moved in code. Clicking a list row
 * or a banner item opens the matching content page in the browser.
 */
package com.ds.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dfsx.core.common.view.banner.SimpleImageBanner;

import org.junit.Test;

import java.util.Arrays;

public class ColumnHorizontalFragmentTest extends AppTestBase {
    @Test
    public void newsTabShowsBannerSelectorAndPages() {
        Fragment news = openTab(0);
        Activity activity = news.requireActivity();
        View page = news.requireView();
        SimpleImageBanner banner = page.findViewById(R.id.simple_img_banner);
        // Waits for both the adapter and more than one child view, because the banner click
        // further down needs the item views to exist.
        waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 1);
        assertEquals(5, banner.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.id_move_header_top_view).getVisibility());

        View selector = page.findViewById(R.id.column_horizontal_view);
        ViewGroup names = (ViewGroup) ((ViewGroup) selector).getChildAt(0);
        ViewPager pager = page.findViewById(R.id.pager_content);
        assertEquals(Arrays.asList("要闻", "本地"), texts(selector));
        names.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Moving the pager in code, not through the strip, checks that the strip's colours follow
        // the pager back to position 0.
        pager.setCurrentItem(0);
        assertEquals(ContextCompat.getColor(activity, R.color.public_purple_bkg), ((TextView) names.getChildAt(0)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.color_text_gray), ((TextView) names.getChildAt(1)).getCurrentTextColor());

        ListView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).requireView().findViewById(R.id.content_list);
        // Rows exist only after the column's first page has loaded and the list has been laid out.
        waitFor(() -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertOpened(activity, 1201);
        // Clicks every child whose texts include that item's title, so the click does not depend
        // on the child's position.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (texts(banner.getChildAt(i)).contains("轮播2")) banner.getChildAt(i).performClick();
        }
        assertOpened(activity, 1102);
    }

    private static void assertOpened(Activity activity, long id) {
        // getNextStartedActivity takes the oldest started intent, so successive calls see the
        // navigations in the order they happened.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.mobile_web_url) + "/content/" + id, intent.getDataString());
    }
}
