/*
 * Builds a tabbed pager of author lists for the columns found under the "key" argument.
 * onViewCreated reads the key, initView measures the screen and finds the pager, search button and
 * tab strip, and initData looks up the columns and passes them to initAction. initAction puts an
 * entry with id -1 first and creates one child fragment per column,
 * GanZiHaoMyAttentionRecycleFragment for that entry and GanZiHaoAllAttentionRecycleFragment for
 * the rest. It then sums estimated tab widths to choose between a full-width and a wrapping strip,
 * and binds the adapter, pager and strip. onClick opens the search dialog or moves the pager to a
 * tagged page.
 */
package com.ds.app.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dfsx.core.common.Util.Util;
import com.dfsx.core.common.act.DefaultFragmentActivity;
import com.dfsx.lzcms.liveroom.adapter.BasePasliderAdapter;
import com.dfsx.procamera.view.PagerSlidingTabStrip;
import com.ds.app.R;
import com.ds.app.business.ColumnBasicListManager;
import com.ds.app.model.ColumnCmsEntry;
import com.ds.app.model.ScrollItem;
import com.ds.app.util.UtilHelp;

import java.util.ArrayList;
import java.util.List;

public class GanZiHaoAllPagerFragment  extends Fragment implements View.OnClickListener{

    /**
     * Column codes handed to findColumnListByCodes; null when there are no arguments.
     */
    private String key;
    private View rootView;
    ImageButton mSearchBtn;
    ImageButton mAddVideoBtn;
    int mScreenWidth;

    protected static final int BAR_TEXT_SIZE_SP = 16; //index的字体大小
    protected static final int  ITEM_MIN_SPACE_DP= 5; //index可以看到的最小空隙
    private int item_width;
    protected PagerSlidingTabStrip tabs;
    protected ViewPager pager;
    /**
     * Child fragments, in the same order as the tab titles built in initAction.
     */
    protected ArrayList<Fragment> fragments = new ArrayList<>();
    protected ArrayList<Integer> itemWidthList = new ArrayList<>();
    protected ArrayList<ScrollItem> itemList;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are ignored.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_zhengku_head_layout, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            key = bundle.getString("key");
        }
        initView();
        initData();
    }

    protected void initView() {
        rootView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        // item_width starts at 0, so it is always set here. For example, at density 2,
        // tab_min_width is 32 dp = 64 px, and item_width becomes 64 + 2 × 10 = 84 px.
        int tab_min_width = Util.dp2px(getActivity(), BAR_TEXT_SIZE_SP * 2);
        if (item_width < tab_min_width) {
            item_width = tab_min_width + Util.dp2px(getActivity(), ITEM_MIN_SPACE_DP) * 2;
        }
        // This is the private helper below, which searches rootView, so onCreateView must have
        // run.
        pager = (ViewPager) findViewById(R.id.pager);
        mSearchBtn = (ImageButton) findViewById(R.id.search_btn);
        mSearchBtn.setOnClickListener(this);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.id_tab_strip);
    }

    private View findViewById(int resId) {
        return rootView.findViewById(resId);
    }

    public void initData() {
        // When no columns are found, initAction returns early and no tabs are built.
        List<ColumnCmsEntry> columnCmsEntries = ColumnBasicListManager.getInstance().findColumnListByCodes(key);
        initAction(columnCmsEntries);
    }

    private void initAction(List<ColumnCmsEntry> entries) {
        if (entries == null || entries.isEmpty()) {
            return;
        }
        ColumnCmsEntry columnCmsEntry = new ColumnCmsEntry();
        columnCmsEntry.setId(-1);columnCmsEntry.setName("我的");
        // The entry with id -1 is inserted into the list returned by the manager, so it becomes
        // tab 0.
        entries.add(0,columnCmsEntry);
        int size = entries.size();
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        // Clearing first keeps a second call from adding duplicate pages.
        if (fragments != null && !fragments.isEmpty()) {
            fragments.clear();
        }
        ArrayList<String> mTitles = new ArrayList<>();
        int itemWidth = 0;
        try {
            for (int i = 0; i < size; i++) {
                ColumnCmsEntry columnCms = entries.get(i);
                if (columnCms != null) {
                    // Only the entry with id -1 gets the fragment for the user's own follows.
                    if (columnCms.getId() == -1) {
                        fragments.add(GanZiHaoMyAttentionRecycleFragment.newInstance(columnCms.getId()));
                        mTitles.add(columnCms.getName());
                        // Width estimate: the name length times 16 dp, plus 5 dp of gap. A
                        // two-character name adds dp2px(32) + dp2px(5), about 37 dp.
                        itemWidth += Util.dp2px(getActivity(), (columnCms.getName().length() * BAR_TEXT_SIZE_SP)) + Util.dp2px(getActivity(), ITEM_MIN_SPACE_DP);
                    } else {
                        fragments.add(GanZiHaoAllAttentionRecycleFragment.newInstance(columnCms.getId()));
                        mTitles.add(columnCms.getName());
                        itemWidth += Util.dp2px(getActivity(), (columnCms.getName().length() * BAR_TEXT_SIZE_SP)) + Util.dp2px(getActivity(), ITEM_MIN_SPACE_DP);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the summed width reaches the screen width the strip fills the parent; otherwise it
        // wraps, so a few short tabs (for example, five of 37 dp, about 185 dp) keep their natural
        // width.
        if (itemWidth>=UtilHelp.getScreenWidth(getActivity())) {
            ViewGroup.LayoutParams layoutParams = tabs.getLayoutParams();
            if (layoutParams!=null){
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // setLayoutParams is what applies the changed width.
            tabs.setLayoutParams(layoutParams);
        }else {
            ViewGroup.LayoutParams layoutParams = tabs.getLayoutParams();
            if (layoutParams!=null){
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            tabs.setLayoutParams(layoutParams);
        }
        // Pages are owned by the child fragment manager, with titles passed as an array parallel
        // to fragments.
        BasePasliderAdapter mAdapter = new BasePasliderAdapter(getChildFragmentManager(), fragments, mTitles.toArray(new String[mTitles.size()]));
        pager.setAdapter(mAdapter);
        pager.setOnPageChangeListener(new MyPageChangeListener());
        // The first tab, the entry with id -1, is selected.
        pager.setCurrentItem(0, true);
        // The strip is bound only after the pager has its adapter.
        tabs.setViewPager(pager);
    }

    /**
     * The listener only logs scroll and selection events.
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.d("TAG", "onPageScrolled: "+position+"  "+positionOffset+"   "+positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            Log.d("TAG", "onPageSelected: "+position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


    @Override
    public void onClick(View view){
        if (view == mAddVideoBtn) {
            DefaultFragmentActivity.start(getActivity(), FileFragment.class.getName());
        } else if (view == mSearchBtn) {
            // The dialog is created once on first use and reused afterwards.
            if (dialogWnd == null) {
                dialogWnd = new SearchWnd(getActivity());
            }
            dialogWnd.showDialog();
        } else {
            // Any other clicked view is expected to carry its page index as an Integer tag.
            int  pos = (Integer) view.getTag();
            pager.setCurrentItem(pos);
        }
    }
    SearchWnd dialogWnd = null;
}
