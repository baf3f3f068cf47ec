/*
 * Sets up a header and a pager in onViewCreated. It applies the stored height, background and tab
 * colors, shows the back button only if isShowBack says so, then calls initData. Subclasses fill
 * fragments and titles in initData and call initView to bind the pager and tabs. The setters take
 * effect only when called before the view is created, because their values are read only in
 * onViewCreated.
 */
package com.ds.app.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dfsx.core.common.Util.Util;
import com.dfsx.lzcms.liveroom.adapter.BasePasliderAdapter;
import com.ds.app.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * A header (optional back button and tabs) over a pager. Subclasses fill fragments and titles in
 * initData, then call initView.
 */
public abstract class AbsPagerFragment extends Fragment {
    protected ArrayList<Fragment> fragments = new ArrayList<>();
    protected ArrayList<String> titles = new ArrayList<>();
    /**
     * Height of the header in dp.
     */
    protected int headerHeight = 48;
    protected View stutasBar;
    protected TabLayout tabText;
    protected ViewPager pager;
    /**
     * Index 0 is the normal color and index 1 the selected one, which also colors the indicator.
     */
    private int[] tabTextColors;
    private Drawable headerBackground;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_abs_pager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stutasBar = view.findViewById(R.id.abs_status_bar);
        tabText = view.findViewById(R.id.abs_tabs);
        pager = view.findViewById(R.id.abs_pager);
        View header = view.findViewById(R.id.abs_header);
        // The height is set before the first layout pass, so no requestLayout is needed.
        header.getLayoutParams().height = Util.dp2px(getActivity(), headerHeight);
        if (headerBackground != null) {
            header.setBackground(headerBackground);
        }
        if (tabTextColors != null) {
            tabText.setTabTextColors(tabTextColors[0], tabTextColors[1]);
            tabText.setSelectedTabIndicatorColor(tabTextColors[1]);
        }
        View back = view.findViewById(R.id.abs_back);
        back.setVisibility(isShowBack() ? View.VISIBLE : View.GONE);
        // Closes the whole host activity, not just this fragment.
        back.setOnClickListener(v -> getActivity().finish());
        // Runs last, so pager and tabs are already bound when subclasses use them.
        initData();
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        tabTextColors = new int[]{normalColor, selectedColor};
    }

    public void setHeaderBackground(Drawable drawable) {
        headerBackground = drawable;
    }

    protected abstract void initData();

    protected void initView() {
        // The child fragment manager keeps the pages nested under this fragment. fragments and
        // titles must have matching sizes and order.
        pager.setAdapter(new BasePasliderAdapter(getChildFragmentManager(), fragments, titles.toArray(new String[0])));
        tabText.setupWithViewPager(pager);
    }

    public boolean isShowBack() {
        return false;
    }
}
