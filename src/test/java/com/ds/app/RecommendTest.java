/*
 * Tests of the recommendation grid that the 关注 page shows when nothing is followed. A batch holds
 * six of eight authors, all checked at first, in a three-column grid. Tapping a cell toggles its
 * check, the follow button is enabled only while some cell is checked, and the change button
 * brings a fresh, fully checked batch. Signed out, both follow and more open login. Signed in,
 * follow subscribes to exactly the checked authors and switches to the feed. Failed loads and
 * leaving mid-load are also covered.
 */
package com.ds.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ds.app.act.MainTabActivity;
import com.ds.app.fragment.GanZiHaoAttentionFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class RecommendTest extends GanZiHaoTestBase {
    static RecyclerView grid(GanZiHaoAttentionFragment page) {
        RecyclerView grid = page.requireView().findViewById(R.id.frag_gzh_no_attention_recycle);
        // Six cells is a full batch, so this waits until the grid has loaded.
        waitFor(() -> grid.getAdapter().getItemCount() == 6);
        return grid;
    }

    static List<String> checkedNames(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View cell = row(grid, i);
            // The check state is read from the drawable resource set on the check image.
            if (imageRes(cell.findViewById(R.id.item_tj_attention_check)) == R.drawable.gzh_check) {
                names.add(((TextView) cell.findViewById(R.id.item_tj_attention_name)).getText().toString());
            }
        }
        return names;
    }

    static void assertSixOfTheEight(List<String> names) {
        assertEquals(6, names.size());
        // Six distinct names, each one of 作者1 to 作者8, means the batch repeats no author and draws
        // only from the eight.
        assertEquals(6, names.stream().distinct().filter(n -> n.matches("作者[1-8]")).count());
    }

    @Test
    public void signedOutPicksAuthorsButFollowingNeedsSignIn() {
        GanZiHaoAttentionFragment page = openAttention();
        RecyclerView grid = grid(page);
        View follow = page.requireView().findViewById(R.id.frag_gzh_no_attention_a);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertSixOfTheEight(checkedNames(grid));
        // Every cell starts checked, so one tap each unchecks all six.
        for (int i = 0; i < 6; i++) row(grid, i).performClick();
        waitFor(() -> checkedNames(grid).isEmpty());
        assertFalse(follow.isEnabled());
        // With nothing checked, the button is disabled and takes the no-attention background.
        assertEquals(R.drawable.gzh_no_attention_corner__bg, shadowOf(follow.getBackground()).getCreatedFromResId());
        // One checked cell is enough to enable the button; unchecking it disables it again.
        row(grid, 3).performClick();
        assertTrue(follow.isEnabled());
        assertEquals(R.drawable.gzh_attention_corner__bg, shadowOf(follow.getBackground()).getCreatedFromResId());
        row(grid, 3).performClick();
        assertFalse(follow.isEnabled());
        // The change button brings a new batch, all checked, which enables follow again.
        page.requireView().findViewById(R.id.frag_gzh_no_attention_change).performClick();
        waitFor(() -> checkedNames(grid).size() == 6);
        assertSixOfTheEight(checkedNames(grid));
        assertTrue(follow.isEnabled());
        follow.performClick();
        assertOpensLogin(page.requireActivity());
        page.requireView().findViewById(R.id.frag_gzh_no_attention_more).performClick();
        assertOpensLogin(page.requireActivity());
    }

    @Test
    public void signedInFollowsExactlyTheCheckedAuthors() throws Exception {
        signIn();
        GanZiHaoAttentionFragment page = openAttention();
        RecyclerView grid = grid(page);
        // Unchecks cells 2 to 5, leaving the first two; the next line confirms these are 作者1 and
        // 作者2.
        for (int i = 2; i < 6; i++) row(grid, i).performClick();
        waitFor(() -> checkedNames(grid).equals(List.of("作者1", "作者2")));
        page.requireView().findViewById(R.id.frag_gzh_no_attention_a).performClick();
        waitFor(() -> shown(page, R.id.frag_gzh_attention_ll));
        // The server holds exactly the two checked authors.
        assertEquals("101,102", followed());
        RecyclerView strip = page.requireView().findViewById(R.id.frag_gzh_attention_recycle);
        waitFor(() -> texts(strip).equals(List.of("作者1", "作者2")));
    }

    static ViewPager startApp(ActivityController<MainTabActivity> app) {
        // setup runs the full lifecycle; the pager adapter arrives later, so this waits for it.
        ViewPager pager = app.setup().get().findViewById(R.id.main_pager);
        waitFor(() -> pager.getAdapter() != null);
        return pager;
    }

    @Test
    public void aFailedLoadLeavesAnEmptyGrid() {
        ActivityController<MainTabActivity> app = Robolectric.buildActivity(MainTabActivity.class);
        ViewPager pager = startApp(app);
        // The server stops after the main tabs are built, so only the grid's load fails.
        server.stop();
        pager.setCurrentItem(2);
        GanZiHaoAttentionFragment page = find(app.get(), GanZiHaoAttentionFragment.class);
        waitFor(() -> shown(page, R.id.frag_gzh_no_attention_ll));
        settle();
        RecyclerView grid = page.requireView().findViewById(R.id.frag_gzh_no_attention_recycle);
        // After the failure the grid stays empty rather than showing stale cells.
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void leavingWhileLoadingIsQuiet() {
        ActivityController<MainTabActivity> app = Robolectric.buildActivity(MainTabActivity.class);
        startApp(app).setCurrentItem(2);
        GanZiHaoAttentionFragment page = find(app.get(), GanZiHaoAttentionFragment.class);
        RecyclerView grid = page.requireView().findViewById(R.id.frag_gzh_no_attention_recycle);
        // Whatever the grid held at destroy must not change when late answers arrive.
        int shown = grid.getAdapter().getItemCount();
        app.destroy();
        settle();
        assertEquals(shown, grid.getAdapter().getItemCount());
    }
}
