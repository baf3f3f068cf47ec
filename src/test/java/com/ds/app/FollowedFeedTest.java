package com.ds.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.app.fragment.GanZiHaoAttentionFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class FollowedFeedTest extends GanZiHaoTestBase {
    static final List<String> PAGE_1 = List.of("作者1文章1", "作者1文章2", "广告一", "作者2文章1", "作者2文章2",
            "作者3文章1", "作者3文章2", "作者4文章1", "作者4文章2", "作者5文章1", "作者5文章2");

    static GanZiHaoAttentionFragment openFeed() throws Exception {
        signIn();
        follow("101,102,103,104,105,106");
        GanZiHaoAttentionFragment page = openAttention();
        assertTrue(shown(page, R.id.frag_gzh_attention_ll));
        ListView list = page.requireView().findViewById(R.id.frag_gzh_attention_list);
        waitFor(() -> titles(list).equals(PAGE_1));
        return page;
    }

    static View row(ListView list, int index) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount() - list.getHeaderViewsCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(R.id.news_list_item_title)).getText().toString());
        }
        return out;
    }

    static void pull(GanZiHaoAttentionFragment page, boolean up) {
        ListView list = page.requireView().findViewById(R.id.frag_gzh_attention_list);
        list.setSelection(up ? list.getCount() - 1 : 0);
        waitFor(() -> !list.isLayoutRequested());
        View layout = page.requireView().findViewById(R.id.smart_refresh_layout);
        float from = up ? 400 : 100;
        float to = up ? 100 : 400;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (from + to) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, to, 0));
        assertTrue(list.getTranslationY() != 0);
        waitFor(() -> list.getTranslationY() == 0);
    }

    @Test
    public void showsTheFollowedAuthorsAndTheirArticles() throws Exception {
        GanZiHaoAttentionFragment page = openFeed();
        RecyclerView strip = page.requireView().findViewById(R.id.frag_gzh_attention_recycle);
        assertEquals(List.of("作者1", "作者2", "作者3", "作者4", "作者5", "作者6"), column(strip, R.id.item_tj_attention_name));
        row(strip, 0).performClick();
        assertOpensProfile(page.requireActivity(), 101);
        ListView list = page.requireView().findViewById(R.id.frag_gzh_attention_list);
        assertEquals("02:05", ((TextView) row(list, 1).findViewById(R.id.news_list_item_duration)).getText().toString());
        assertEquals("直播中", ((TextView) row(list, 4).findViewById(R.id.news_list_item_live)).getText().toString());
        pull(page, true);
        List<String> twoPages = new ArrayList<>(PAGE_1);
        twoPages.addAll(List.of("作者6文章1", "作者6文章2"));
        waitFor(() -> titles(list).equals(twoPages));
        list.setSelection(0);
        waitFor(() -> !list.isLayoutRequested());
        View first = list.getChildAt(list.getHeaderViewsCount());
        list.performItemClick(first, list.getHeaderViewsCount(), 0);
        assertEquals(ContextCompat.getColor(page.requireContext(), R.color.news_item_title_forget_color),
                ((TextView) first.findViewById(R.id.news_list_item_title)).getCurrentTextColor());
        Intent open = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().endsWith("/m/content/4011"));
    }

    @Test
    public void pullDownStartsOverAndLoadMoreWorksAgain() throws Exception {
        GanZiHaoAttentionFragment page = openFeed();
        ListView list = page.requireView().findViewById(R.id.frag_gzh_attention_list);
        pull(page, true);
        waitFor(() -> titles(list).size() == 13);
        pull(page, true);
        pull(page, false);
        waitFor(() -> titles(list).equals(PAGE_1));
        pull(page, true);
        waitFor(() -> titles(list).size() == 13);
    }
}
