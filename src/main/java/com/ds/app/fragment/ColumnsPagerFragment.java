/*
 * Builds a tabbed pager of a column's child entries on top of AbsPagerFragment, which supplies the
 * fragments, titles, tab, header and status bar fields used here. The column id and ShowType come
 * from the arguments; the show type decides the back button, the header height and whether the
 * status bar is hidden. initData uses the cached column tree from ColumnBasicListManager and
 * fetches all columns through ColumnHelperManager only when the entry or its dlist is missing.
 * getData then turns each child entry into a ScrollItem's fragment and title and calls initView.
 */
package com.ds.app.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dfsx.core.common.Util.ToastUtils;
import com.dfsx.core.exception.ApiException;
import com.dfsx.core.network.datarequest.DataRequest;
import com.ds.app.R;
import com.ds.app.business.ColumnBasicListManager;
import com.ds.app.business.ColumnFragmentManager;
import com.ds.app.business.ColumnHelperManager;
import com.ds.app.model.ColumnCmsEntry;
import com.ds.app.model.ScrollItem;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ColumnsPagerFragment extends AbsPagerFragment {

    private static final String TAG = "ColumnsPagerFragment";

    public static final String BUNDLE_COLUMN_ID = "bundle_column_id";
    /**
     * show_middle turns on the back button and hides the status bar, show_top sets a header height
     * of 32, and show_bottom changes nothing here.
     */
    public enum ShowType{
        show_top,show_bottom,show_middle
    }
    public static final String BUNDLE_SHOW_TYPE = "bundle_show_type";

    private long columnId;
    private ShowType showType;
    private boolean isShowBack = false;

    public static ColumnsPagerFragment newInstance(long column_id, ShowType showType) {
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_COLUMN_ID, column_id);
        bundle.putSerializable(BUNDLE_SHOW_TYPE, showType);
        ColumnsPagerFragment fragment = new ColumnsPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Relies on arguments set through newInstance, since getArguments() is read without a null
        // check.
        columnId = bundle.getLong(BUNDLE_COLUMN_ID);
        showType = (ShowType) bundle.getSerializable(BUNDLE_SHOW_TYPE);
        // Runs in onCreate, so isShowBack and headerHeight are set before onViewCreated runs.
        handleShowType(showType);
    }

    private void handleShowType(ShowType type)
    {
        if(type == ShowType.show_middle)
        {
            isShowBack = true;
        }

        if(type == ShowType.show_top)
        {
            // Only show_top changes headerHeight; the other types keep the value from the base
            // class.
            headerHeight = 32;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setTabTextColors(ContextCompat.getColor(getActivity(), R.color.color_text_gray), ContextCompat.getColor(getActivity(), R.color.public_purple_bkg));
        setHeaderBackground(new ColorDrawable(Color.WHITE));
        super.onViewCreated(view, savedInstanceState);
        if(ShowType.show_middle == showType)
        {
            stutasBar.setVisibility(View.GONE);
        }
        if (fragments.size()>4){
            // scrollable tabs when there are more than four
            tabText.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    @Override
    protected void initData() {
        // The cached entry is used when present, so the network fetch happens only when the column
        // or its children are missing.
        ColumnCmsEntry firstCmsEntry = ColumnBasicListManager.getInstance().findEntryById(columnId);
        if(firstCmsEntry != null && firstCmsEntry.getDlist() != null)
        {
            getData(firstCmsEntry);
        }else {

            //如果没有获取到数据，去获取数据
            ColumnHelperManager columnsManager = new ColumnHelperManager(getActivity());
            columnsManager.setCallback(new DataRequest.DataCallback<ArrayList<ColumnCmsEntry>>() {
                @Override
                public void onSuccess(boolean isSaveCache, ArrayList<ColumnCmsEntry> data) {
                    // Looks the id up again in the shared list rather than searching data. If it
                    // is still missing, no tabs are built; a failed fetch is shown as a toast.
                    ColumnCmsEntry firstCmsEntry = ColumnBasicListManager.getInstance().findEntryById(columnId);
                    if(firstCmsEntry != null && firstCmsEntry.getDlist() != null)
                    {
                        getData(firstCmsEntry);
                    }
                }

                @Override
                public void onFail(ApiException e) {
                    e.printStackTrace();
                    if (getContext() != null) ToastUtils.toastApiexceFunction(getContext(), e);
                }
            });
            columnsManager.getAllColumns(false);
        }
    }

    private void getData(ColumnCmsEntry firstCmsEntry){
        // Fresh lists replace any earlier ones, so a second call does not add duplicate tabs.
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        List<ColumnCmsEntry> columnCmsEntries = firstCmsEntry.getDlist();
        for (int i=0;i<columnCmsEntries.size();i++){
            // The child's position is passed along with the entry to build its ScrollItem.
            ScrollItem scrollItem = ColumnFragmentManager.getInstance().getScrollItemByCategory(columnCmsEntries.get(i),i);
            fragments.add(scrollItem.getFragment());
            titles.add(scrollItem.getItemTitle());
        }
        // Must come after both lists are filled, because the tabs are built from fragments and
        // titles.
        initView();
    }


    @Override
    public boolean isShowBack() {
        return isShowBack;
    }
}
