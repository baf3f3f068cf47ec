/*
 * Builds a tabbed page of columns. The arguments give a lookup key, an id and whether the header
 * buttons show. onViewCreated reads them, binds the header views in initView, then makes one child
 * fragment and one tab title per column in initData and initAction. The pages go to a ViewPager
 * through BasePasliderAdapter, and the PagerSlidingTabStrip is bound to that pager; the strip's
 * width is chosen from an estimate of the titles' total width. The back button finishes the host
 * activity and the search button opens the search screen.
 */
package com.ds.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dfsx.core.common.Util.Util;
import com.dfsx.lzcms.liveroom.adapter.BasePasliderAdapter;
import com.dfsx.procamera.view.PagerSlidingTabStrip;
import com.dfsx.searchlibaray.SearchUtil;
import com.ds.app.R;
import com.ds.app.business.ColumnBasicListManager;
import com.ds.app.business.ColumnFragmentManager;
import com.ds.app.model.ColumnCmsEntry;
import com.ds.app.model.ScrollItem;
import com.ds.app.util.UtilHelp;

import java.util.ArrayList;
import java.util.List;

public class GanZiHaoBasicFragment extends Fragment implements View.OnClickListener {
    protected ArrayList<ScrollItem> itemList;
    protected ArrayList<Integer> itemWidthList = new ArrayList<>();
    protected static final int ITEM_MIN_SPACE_DP = 5;
    protected static final int BAR_TEXT_SIZE_SP = 16;
    protected ViewPager pager;
    protected PagerSlidingTabStrip tabs;
    protected ArrayList<Fragment> fragments = new ArrayList<>();
    private int item_width;
    private String key;
    private long id;
    ImageButton mSearchBtn;
    ImageButton mBackBtn;
    SearchWnd dialogWnd = null;

    int mScreenWidth;
    private boolean isShowBack = false;

    /**
     * Stores the three values in the argument bundle, so onViewCreated reads them back, and they
     * are kept when the system recreates the fragment.
     */
    public static GanZiHaoBasicFragment newInstance(String key, long id,boolean isShowBack) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putLong("id", id);
        bundle.putBoolean("isShowBack", isShowBack);
        GanZiHaoBasicFragment fragment = new GanZiHaoBasicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root's layout attributes are not applied
        // from a container. rootView is kept for the private findViewById below.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_gzh_head_layout, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            key = bundle.getString("key");
            id = bundle.getLong("id");
            isShowBack = bundle.getBoolean("isShowBack");
        }
        // initView must run first. It assigns mSearchBtn and mBackBtn, which the visibility check
        // below reads, and tabs and pager, which initAction uses.
        initView();
        initData();
        // With isShowBack false the buttons become INVISIBLE rather than GONE, so they still take
        // up their space in the header.
        if(!isShowBack){
            mSearchBtn.setVisibility(View.INVISIBLE);
            mBackBtn.setVisibility(View.INVISIBLE);
        }
    }

    protected void initView() {
        rootView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;

        // item_width starts at 0, so this branch is taken on the first call. It sets item_width to
        // Util.dp2px of 32 plus twice Util.dp2px of 5; the 32 is two characters at
        // BAR_TEXT_SIZE_SP.
        int minWidth = Util.dp2px(getActivity(), BAR_TEXT_SIZE_SP * 2);
        if (item_width < minWidth) {
            item_width = minWidth;
            item_width += Util.dp2px(getActivity(), ITEM_MIN_SPACE_DP) * 2;
        }
        pager = (ViewPager) findViewById(R.id.pager);
        mSearchBtn = (ImageButton) findViewById(R.id.search_btn);
        mSearchBtn.setOnClickListener(this);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.id_tab_strip);
        mBackBtn = (ImageButton) findViewById(R.id.header_back_btn);
        mBackBtn.setOnClickListener(this);
    }

    /**
     * Looks up views inside rootView, so it only works after onCreateView has set it.
     */
    private View findViewById(int resId) {
        return rootView.findViewById(resId);
    }

    public void initData() {
        // The column list comes from ColumnBasicListManager by the key argument. A null or empty
        // result leaves the pager with no adapter and the tabs unbound.
        List<ColumnCmsEntry> list = ColumnBasicListManager.getInstance().findColumnListByCodes(key);
        initAction(list);
    }

    private void initAction(List<ColumnCmsEntry> categoryList) {
        if (categoryList == null || categoryList.isEmpty()) {
            return;
        }
        int count = categoryList.size();
        int itemWidth = 0;
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        // The list is cleared so that a second call rebuilds the pages rather than adding to the
        // old ones.
        if (fragments != null && !fragments.isEmpty()) {
            fragments.clear();
        }
        ArrayList<String> titleName = new ArrayList<>();
        ColumnCmsEntry categoryVO;
        // Each entry adds its fragment and its title in the same branch, so pages and titles line
        // up by index; a null entry adds neither.
        for (int i = 0; i < count; i++) {
            // a failing column stops the loop; the tabs built so far are still shown
            try {
                categoryVO = categoryList.get(i);
                if (categoryVO == null) {
                    continue;
                }
                // A column keyed "attention" gets a GanZiHaoAttentionFragment built from this
                // fragment's id and the column's machine code. Every other column gets its
                // fragment from getFragmentByCmsEntity.
                if (TextUtils.equals(categoryVO.getKey(), "attention")) {
                    fragments.add(GanZiHaoAttentionFragment.newInstance(id, categoryVO.getMachine_code()));
                    titleName.add(categoryVO.getName());
                    // Width estimate per tab is the name length times 16 dp, plus 5 dp. For
                    // example, two titles of two characters each add up to twice the sum of
                    // Util.dp2px of 32 and Util.dp2px of 5.
                    itemWidth += Util.dp2px(getActivity(), categoryVO.getName().length() * BAR_TEXT_SIZE_SP) + Util.dp2px(getActivity(), ITEM_MIN_SPACE_DP);
                } else {
                    fragments.add(getFragmentByCmsEntity(categoryVO));
                    titleName.add(categoryVO.getName());
                    itemWidth += Util.dp2px(getActivity(), categoryVO.getName().length() * BAR_TEXT_SIZE_SP) + Util.dp2px(getActivity(), ITEM_MIN_SPACE_DP);
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        // If the estimate reaches the screen width, the strip fills its parent; otherwise it wraps
        // its content.
        if (itemWidth >= UtilHelp.getScreenWidth(getActivity())) {
            ViewGroup.LayoutParams lp = tabs.getLayoutParams();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            tabs.setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp = tabs.getLayoutParams();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            tabs.setLayoutParams(lp);
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        BasePasliderAdapter pagerAdapter = new BasePasliderAdapter(getChildFragmentManager(), fragments, titleName.toArray(new String[titleName.size()]));
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0, true);
        tabs.setViewPager(pager);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn) {
            getActivity().finish();
        } else if (v == mSearchBtn) {
            SearchUtil.goSearch(getActivity(),AppSearchFragment.class.getName());
        } else {
            // Any other view sent here must carry an Integer tag holding a page index, or the cast
            // fails.
            int position = (int) v.getTag();
            pager.setCurrentItem(position);
        }

    }

    /**
     * Asks ColumnFragmentManager for the column's scroll item and returns its fragment. A null
     * scroll item throws here; initAction's try catches it and the loop ends.
     */
    public Fragment getFragmentByCmsEntity(ColumnCmsEntry column) {
       return ColumnFragmentManager.getInstance().getScrollItemByCategory(column,-1).getFragment();
    }

}
