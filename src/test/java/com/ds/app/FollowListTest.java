package com.ds.app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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
    static WhiteTopBarActivity openFollowList() throws Exception {
        signIn();
        follow("101,102");
        GanZiHaoAttentionFragment page = openAttention();
        page.requireView().findViewById(R.id.frag_gzh_attention_all).performClick();
        return launchNext(page.requireActivity());
    }

    static RecyclerView authors(WhiteTopBarActivity activity, Class<? extends Fragment> type, int count) {
        RecyclerView list = find(activity, type).requireView().findViewById(R.id.ganzihao_all_atten_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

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
        row(list, 1).performClick();
        assertOpensProfile(activity, 102);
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
        assertEquals(R.drawable.gzh_add, imageRes(button(list, 1)));
        assertEquals(R.drawable.gzh_no_add, imageRes(button(list, 2)));
        button(list, 2).performClick();
        waitFor(() -> imageRes(button(list, 2)) == R.drawable.gzh_add);
        assertEquals("101,102,103", followed());
        button(list, 0).performClick();
        waitFor(() -> imageRes(button(list, 0)) == R.drawable.gzh_no_add);
        assertEquals("102,103", followed());
        row(list, 4).performClick();
        assertOpensProfile(activity, 105);
    }
}
