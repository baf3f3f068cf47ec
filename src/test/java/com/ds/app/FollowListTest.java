/*
 * Tests the follow list reached from the attention page. openFollowList signs in, follows two
 * authors on the server, taps the attention page's "all" button and returns the activity that tap
 * starts. The tests check the page's title, tab names and search button, unfollowing down to the
 * empty view, toggling follow on a column's authors, and that lists keep the right rows when loads
 * fail while the server is stopped. Each click is checked both on screen and through followed().
 */
package com.ds.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dfsx.core.common.act.DefaultFragmentActivity;
import com.dfsx.core.common.act.WhiteTopBarActivity;
import com.ds.app.fragment.AppSearchFragment;
import com.ds.app.fragment.GanZiHaoAllAttentionRecycleFragment;
import com.ds.app.fragment.GanZiHaoAllPagerFragment;
import com.ds.app.fragment.GanZiHaoAttentionFragment;
import com.ds.app.fragment.GanZiHaoMyAttentionRecycleFragment;

import org.junit.Test;

import java.util.List;

public class FollowListTest extends GanZiHaoTestBase {
    /**
     * Following 101 and 102 before the page opens makes "my follows" start with two rows. signIn
     * comes first because follow sends its token.
     */
    static WhiteTopBarActivity openFollowList() throws Exception {
        signIn();
        follow("101,102");
        GanZiHaoAttentionFragment page = openAttention();
        page.requireView().findViewById(R.id.frag_gzh_attention_all).performClick();
        return launchNext(page.requireActivity());
    }

    /**
     * Waits for an exact count, so a list that loads more or fewer rows times out instead of
     * passing early.
     */
    static RecyclerView authors(WhiteTopBarActivity activity, Class<? extends Fragment> type, int count) {
        RecyclerView list = find(activity, type).requireView().findViewById(R.id.ganzihao_all_atten_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /**
     * The follow toggle inside a row; its image resource tells a followed author from one not
     * followed.
     */
    static View button(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.shiting_attetion_img);
    }

    @Test
    public void allOpensTheFollowListPager() throws Exception {
        WhiteTopBarActivity activity = openFollowList();
        View pager = find(activity, GanZiHaoAllPagerFragment.class).requireView();
        assertEquals("关注列表", ((TextView) activity.findViewById(R.id.top_bar_title)).getText().toString());
        assertEquals(List.of("我的", "时政", "生活"), texts(pager.findViewById(R.id.id_tab_strip)));
        pager.findViewById(R.id.search_btn).performClick();
        DefaultFragmentActivity search = launchNext(activity);
        find(search, AppSearchFragment.class);
    }

    @Test
    public void myFollowsUnfollowDownToTheEmptyView() throws Exception {
        WhiteTopBarActivity activity = openFollowList();
        GanZiHaoMyAttentionRecycleFragment mine = find(activity, GanZiHaoMyAttentionRecycleFragment.class);
        RecyclerView list = authors(activity, GanZiHaoMyAttentionRecycleFragment.class, 2);
        assertEquals(List.of("作者1", "作者2"), column(list, R.id.shiting_attetion_name));
        // A row click opens that author's profile; row 1 is 102, the second id given to follow
        // during setup.
        row(list, 1).performClick();
        assertOpensProfile(activity, 102);
        // Each unfollow removes its row, so two clicks on position 0 empty the list and bring up
        // the empty view.
        button(list, 0).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("作者2"), column(list, R.id.shiting_attetion_name));
        assertEquals("102", followed());
        button(list, 0).performClick();
        waitFor(() -> shown(mine, R.id.attention_no_data));
        assertEquals("", followed());
    }

    @Test
    public void columnAuthorsToggleFollow() throws Exception {
        WhiteTopBarActivity activity = openFollowList();
        RecyclerView list = authors(activity, GanZiHaoAllAttentionRecycleFragment.class, 5);
        assertEquals(List.of("作者1", "作者2", "作者3", "作者4", "作者5"), column(list, R.id.shiting_attetion_name));
        // gzh_add marks an author who is already followed (102, from setup) and gzh_no_add one who
        // is not (103). Rows 0 to 4 hold authors 101 to 105, as the profile check at the end
        // confirms.
        assertEquals(R.drawable.gzh_add, imageRes(button(list, 1)));
        assertEquals(R.drawable.gzh_no_add, imageRes(button(list, 2)));
        // Following 103 adds it to the server's list, so "101,102,103" is expected; unfollowing
        // 101 afterwards leaves "102,103".
        button(list, 2).performClick();
        waitFor(() -> imageRes(button(list, 2)) == R.drawable.gzh_add);
        assertEquals("101,102,103", followed());
        button(list, 0).performClick();
        waitFor(() -> imageRes(button(list, 0)) == R.drawable.gzh_no_add);
        assertEquals("102,103", followed());
        row(list, 4).performClick();
        assertOpensProfile(activity, 105);
    }

    @Test
    public void myFollowsSurviveAFailedReloadAndQuickUnfollows() throws Exception {
        WhiteTopBarActivity activity = openFollowList();
        GanZiHaoMyAttentionRecycleFragment mine = find(activity, GanZiHaoMyAttentionRecycleFragment.class);
        RecyclerView list = authors(activity, GanZiHaoMyAttentionRecycleFragment.class, 2);
        // With the server stopped, the refresh fails. The two rows still shown and the hidden
        // empty view show that a failed reload keeps the old list.
        server.stop();
        pull(mine.requireView().findViewById(R.id.smart_refresh_layout), false);
        assertFalse(shown(mine, R.id.attention_no_data));
        assertEquals(2, list.getAdapter().getItemCount());
        // Signing in and following again on the restarted server make its follows match the two
        // rows still on screen.
        startServer();
        signIn();
        follow("101,102");
        // Both buttons are taken before any click, because the rows shift once the first unfollow
        // removes its row.
        View first = button(list, 0);
        View second = button(list, 1);
        // awaitAnswer lets the server handle each unfollow but keeps the answers queued, so the
        // second click lands before the list has changed. The final waitFor then runs the looper
        // and delivers both answers, and the list must end empty.
        first.performClick();
        awaitAnswer(() -> followed().equals("102"));
        second.performClick();
        awaitAnswer(() -> followed().isEmpty());
        waitFor(() -> shown(mine, R.id.attention_no_data));
    }

    @Test
    public void columnAuthorsStayRightAfterFailedLoads() throws Exception {
        WhiteTopBarActivity activity = openFollowList();
        ViewPager pager = find(activity, GanZiHaoAllPagerFragment.class).requireView().findViewById(R.id.pager);
        pager.setCurrentItem(2);
        Fragment life = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        waitFor(() -> life.getView() != null);
        RecyclerView list = life.requireView().findViewById(R.id.ganzihao_all_atten_recycler);
        View layout = life.requireView().findViewById(R.id.smart_refresh_layout);
        // Ten rows make up this column's first page; a load-more adds the rest.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // a refresh that fails while the answer to a load-more waits: the list stays at page 1
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        drag(layout, true);
        awaitAnswer(() -> true);
        server.stop();
        // Scrolled back to the top so that the pull is a refresh, which fails with the server down
        // while the load-more answer is still waiting.
        list.scrollBy(0, -100000);
        pull(layout, false);
        assertEquals(10, list.getAdapter().getItemCount());
        // a load-more that fails is asked for again
        list.scrollBy(0, 100000);
        pull(layout, true);
        startServer();
        pull(layout, true);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("作者16", ((TextView) row(list, 10).findViewById(R.id.shiting_attetion_name)).getText().toString());
    }
}
