/*
 * Builds the start screen. It asks ColumnHelperManager for the column tree, and on success
 * ColumnFragmentManager turns each top-level column into a page fragment and a tab title. These
 * are bound to the pager and tab strip. The activity also owns the one VideoAdwarePlayView.
 * ListViewAdapter rows fetch it through getVideoPlayer and move it into whichever row plays.
 */
package com.ds.app.act;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dfsx.core.common.Util.ToastUtils;
import com.dfsx.core.exception.ApiException;
import com.dfsx.core.network.datarequest.DataRequest;
import com.dfsx.lzcms.liveroom.adapter.BasePasliderAdapter;
import com.dfsx.lzcms.liveroom.view.adwareVIew.VideoAdwarePlayView;
import com.ds.app.R;
import com.ds.app.business.ColumnFragmentManager;
import com.ds.app.business.ColumnHelperManager;
import com.ds.app.model.ColumnCmsEntry;
import com.ds.app.model.ScrollItem;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Start screen: one tab per top-level column, and the one player that list rows play videos in.
 */
public class MainTabActivity extends AppCompatActivity {
    private VideoAdwarePlayView videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        // Created once, before any list exists, so every row in every tab shares this player
        // instead of creating its own.
        videoPlayer = new VideoAdwarePlayView(this);
        ColumnHelperManager columnHelperManager = new ColumnHelperManager(this);
        columnHelperManager.setCallback(new DataRequest.DataCallback<ArrayList<ColumnCmsEntry>>() {
            @Override
            public void onSuccess(boolean isAppend, ArrayList<ColumnCmsEntry> data) {
                initPages(data);
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtils.toastApiexceFunction(MainTabActivity.this, e);
            }
        });
        // false asks for a replace, not an append. The pages exist only after onSuccess, so until
        // the request returns, or when it fails with just a toast, the pager stays empty.
        columnHelperManager.getAllColumns(false);
    }

    /**
     * Tab order follows the column list order. Fragments and titles are filled at the same index
     * i, so titles.length always equals the fragment count the adapter is given.
     */
    private void initPages(ArrayList<ColumnCmsEntry> columns) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        String[] titles = new String[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            ScrollItem item = ColumnFragmentManager.getInstance().getScrollItemByCategory(columns.get(i), i);
            fragments.add(item.getFragment());
            titles[i] = item.getItemTitle();
        }
        ViewPager pager = findViewById(R.id.main_pager);
        pager.setAdapter(new BasePasliderAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.main_tabs)).setupWithViewPager(pager);
    }

    public VideoAdwarePlayView getVideoPlayer() {
        return videoPlayer;
    }
}
