/*
 * Robolectric tests of the 关注 feed, the page a signed-in reader sees once they follow authors.
 * openFeed signs in, follows authors on the test server, opens the page and waits until the list
 * holds exactly PAGE_1, so every test starts from a settled first page. The tests then drive
 * pulls, scroll-state events and RxBus posts and poll the rows until the expected titles appear.
 * Rows are read through the list's adapter with the header offset applied, so the checks see the
 * whole data set and not only the rows on screen.
 */
package com.ds.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dfsx.core.rx.RxBus;
import com.ds.app.fragment.GanZiHaoAttentionFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class FollowedFeedTest extends GanZiHaoTestBase {
    /**
     * The first page expected after following 101 to 106: eleven titles, with the 广告一 entry third,
     * between author 1 and author 2. Author 6 is followed but its articles only come with the
     * second page.
     */
    static final List<String> PAGE_1 = List.of("作者1文章1", "作者1文章2", "广告一", "作者2文章1", "作者2文章2",
            "作者3文章1", "作者3文章2", "作者4文章1", "作者4文章2", "作者5文章1", "作者5文章2");

    static GanZiHaoAttentionFragment openFeed() throws Exception {
        // Follows six authors, yet the first page still equals PAGE_1, because author 6's articles
        // only arrive on page two.
        return openFeed("101,102,103,104,105,106");
    }

    /** Signs in, follows those authors and waits for the 关注 page to show PAGE_1. */
    static GanZiHaoAttentionFragment openFeed(String ids) throws Exception {
        signIn();
        follow(ids);
        GanZiHaoAttentionFragment page = openAttention();
        // The feed layout must be the one shown, not the no-follow grid, or the follow call did
        // not reach the server.
        assertTrue(shown(page, R.id.frag_gzh_attention_ll));
        ListView list = page.requireView().findViewById(R.id.frag_gzh_attention_list);
        waitFor(() -> titles(list).equals(PAGE_1));
        return page;
    }

    static View row(ListView list, int index) {
        // Passes a null convertView, so the adapter builds a fresh row from its current data
        // whatever the scroll position. Index 0 maps past the header views to the first data row.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // getCount includes header views, so they are subtracted to count data rows only. For
        // PAGE_1 this reads 11 titles.
        for (int i = 0; i < list.getCount() - list.getHeaderViewsCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(R.id.news_list_item_title)).getText().toString());
        }
        return out;
    }

    static void pull(GanZiHaoAttentionFragment page, boolean up) {
        ListView list = page.requireView().findViewById(R.id.frag_gzh_attention_list);
        // Moves the list to the end that the drag acts on: the last row before a load-more drag,
        // the first row before a refresh drag.
        list.setSelection(up ? list.getCount() - 1 : 0);
        // Waits for the selection's layout pass to finish, so the drag starts from the new scroll
        // position.
        waitFor(() -> !list.isLayoutRequested());
        pull(page.requireView().findViewById(R.id.smart_refresh_layout), up);
    }

    @Test
    public void showsTheFollowedAuthorsAndTheirArticles() throws Exception {
        GanZiHaoAttentionFragment page = openFeed();
        RecyclerView strip = page.requireView().findViewById(R.id.frag_gzh_attention_recycle);
        // The strip lists the followed authors in follow order, including author 6, whose articles
        // are not on page one.
        assertEquals(List.of("作者1", "作者2", "作者3", "作者4", "作者5", "作者6"), column(strip, R.id.item_tj_attention_name));
        row(strip, 0).performClick();
        assertOpensProfile(page.requireActivity(), 101);
        ListView list = page.requireView().findViewById(R.id.frag_gzh_attention_list);
        // Row 1 (作者1文章2) carries a duration, and row 4 (作者2文章2) carries the live mark.
        assertEquals("02:05", ((TextView) row(list, 1).findViewById(R.id.news_list_item_duration)).getText().toString());
        assertEquals("直播中", ((TextView) row(list, 4).findViewById(R.id.news_list_item_live)).getText().toString());
        // Load more appends author 6's two articles: 11 + 2 = 13 titles.
        pull(page, true);
        List<String> twoPages = new ArrayList<>(PAGE_1);
        twoPages.addAll(List.of("作者6文章1", "作者6文章2"));
        waitFor(() -> titles(list).equals(twoPages));
        list.setSelection(0);
        waitFor(() -> !list.isLayoutRequested());
        // Takes the on-screen child, not a fresh row(...) view, so the click reaches the view the
        // list shows and its colour change can be read back.
        View first = list.getChildAt(list.getHeaderViewsCount());
        list.performItemClick(first, list.getHeaderViewsCount(), 0);
        // A clicked item's title switches to the news_item_title_forget_color colour.
        assertEquals(ContextCompat.getColor(page.requireContext(), R.color.news_item_title_forget_color),
                ((TextView) first.findViewById(R.id.news_list_item_title)).getCurrentTextColor());
        Intent open = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().endsWith("/m/content/4011"));
    }

    @Test
    public void pullDownOrAReloadStartsOverAndEveryLoadEnds() throws Exception {
        GanZiHaoAttentionFragment page = openFeed();
        ListView list = page.requireView().findViewById(R.id.frag_gzh_attention_list);
        pull(page, true);
        // 13 = PAGE_1's 11 titles plus author 6's two.
        waitFor(() -> titles(list).size() == 13);
        // A second load more must still end, with the list held at 13, before the refresh drag can
        // start.
        pull(page, true);
        pull(page, false);
        // Pulling down starts over from page one, so the list shrinks back to PAGE_1.
        waitFor(() -> titles(list).equals(PAGE_1));
        pull(page, true);
        waitFor(() -> titles(list).size() == 13);
        // This broadcast on RxBus also reloads the feed from page one.
        RxBus.getInstance().post(new Intent("com.ds.app.util.IntentConstants_UPDTA_ATTEION"));
        waitFor(() -> titles(list).equals(PAGE_1));
        // With the server down the load fails, but pull still returns, because it only waits for
        // the content to spring back.
        server.stop();
        pull(page, true);
        startServer();
        // After the failed load, load more works again and reaches 13 titles.
        pull(page, true);
        waitFor(() -> titles(list).size() == 13);
        // the new server knows no sign-in: the follow list fails, the refresh ends on the grid
        pull(page, false);
        assertTrue(shown(page, R.id.frag_gzh_no_attention_ll));
    }

    @Test
    public void scrollStopsLoadOnePageAtATime() throws Exception {
        // Author 108 is also followed, so the second page holds 10 titles: author 6's two and
        // author 8's eight.
        GanZiHaoAttentionFragment page = openFeed("101,102,103,104,105,106,108");
        ListView list = page.requireView().findViewById(R.id.frag_gzh_attention_list);
        list.setSelection(list.getCount() - 1);
        waitFor(() -> !list.isLayoutRequested());
        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        // Two idle events arrive back to back at the bottom. The exact comparison below proves
        // they add only one page, not two.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        List<String> twoPages = new ArrayList<>(PAGE_1);
        twoPages.addAll(List.of("作者6文章1", "作者6文章2", "作者8文章1", "作者8文章2", "作者8文章3", "作者8文章4",
                "作者8文章5", "作者8文章6", "作者8文章7", "作者8文章8"));
        waitFor(() -> titles(list).size() >= twoPages.size());
        // Lets any late second request finish, so a duplicate page would show up in the assertion.
        settle();
        assertEquals(twoPages, titles(list));
        list.setSelection(list.getCount() - 1);
        waitFor(() -> !list.isLayoutRequested());
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Another idle at the bottom fetches exactly one more page of two titles.
        waitFor(() -> titles(list).size() == twoPages.size() + 2);
    }

    @Test
    public void aVideoWithoutItsGroupStillShows() throws Exception {
        signIn();
        follow("107");
        GanZiHaoAttentionFragment page = openAttention();
        ListView list = page.requireView().findViewById(R.id.frag_gzh_attention_list);
        // The only followed author has one video whose group is missing, and it must still be
        // listed.
        waitFor(() -> titles(list).equals(List.of("作者7文章1")));
    }
}
