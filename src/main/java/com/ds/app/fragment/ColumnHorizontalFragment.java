/*
 * Shows a column's child entries as a horizontal tab strip kept in step with a ViewPager of child
 * fragments, with an optional image banner above them. onCreate looks the column up by id in
 * ColumnBasicListManager's shared list and splits its dlist: the entry keyed "slider" feeds the
 * banner, and every other entry becomes a page. onViewCreated binds the views, links tab selection
 * and page selection both ways, then initData builds the pages and starts the banner request.
 * Banner results are cut to five items and turned into BannerItems by bannerDataHelper.
 */
package com.ds.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dfsx.core.common.act.BaseFragment;
import com.dfsx.core.common.view.banner.BannerDataHelper;
import com.dfsx.core.common.view.banner.BannerItem;
import com.dfsx.core.common.view.banner.SimpleImageBanner;
import com.dfsx.core.exception.ApiException;
import com.dfsx.core.network.datarequest.DataRequest;
import com.ds.app.R;
import com.ds.app.adapter.MyFragmentPagerAdapter;
import com.ds.app.business.ColumnBasicListManager;
import com.ds.app.business.ColumnFragmentManager;
import com.ds.app.business.HeadlineListManager;
import com.ds.app.model.ColumnCmsEntry;
import com.ds.app.model.ContentCmsEntry;
import com.ds.app.navigation.NavigationManager;
import com.ds.app.view.ColumnHorizontalView;
import com.ds.app.view.RatioRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ColumnHorizontalFragment extends BaseFragment
{

    /**
     * Cap on banner items; results past this count are removed from the end of the list.
     */
    private static final int SLIDER_PAGE_MAX_NUMBER=5;

    private RatioRelativeLayout bannerContainer;
    private SimpleImageBanner banner;
    private ViewPager pagerContent;
    /**
     * Stays null when the column is not found or has no dlist, and initData then builds no pages.
     */
    private List<ColumnCmsEntry> cmsEntries;
    /**
     * If several entries are keyed "slider", the last one seen is kept.
     */
    private ColumnCmsEntry bannerEntry;
    private ColumnHorizontalView columnHorizontalView;

    public static ColumnHorizontalFragment newInstance(long column_id){
        Bundle bundle=new Bundle();
        bundle.putLong("column_id",column_id);
        ColumnHorizontalFragment fragment=new ColumnHorizontalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            long column_id= getArguments().getLong("column_id");
            // Without a "column_id" argument the lookup never runs; with one, a null result or a
            // null dlist leaves both fields null.
            ColumnCmsEntry firstCmsEntry= ColumnBasicListManager.getInstance().findEntryById(column_id);
            if (firstCmsEntry!=null&&firstCmsEntry.getDlist()!=null){
                cmsEntries=new ArrayList<>();
                for (ColumnCmsEntry entry:firstCmsEntry.getDlist()){
                    // Calling equals on the literal means an entry with a null key goes to the
                    // pages instead of throwing.
                    if ("slider".equals(entry.getKey())){
                        bannerEntry=entry;
                    }else {
                        cmsEntries.add(entry);
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_column_horizontal,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bannerContainer=view.findViewById(R.id.id_move_header_top_view);
        banner=view.findViewById(R.id.simple_img_banner);
        columnHorizontalView=view.findViewById(R.id.column_horizontal_view);
        pagerContent=view.findViewById(R.id.pager_content);

        // Tab clicks move the pager, and page swipes move the tab highlight, so either control can
        // drive the other.
        columnHorizontalView.setSelectedChangeListener(position -> pagerContent.setCurrentItem(position));
        pagerContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                columnHorizontalView.setSelectedPosition(position);
            }
        });
        // Runs only after the views are bound and both listeners are attached, because it sets the
        // adapter and calls into the tab view.
        initData();
    }

    private void initData(){
        if (bannerEntry!=null){
            getLooperImageData();
        }
        if (cmsEntries!=null){
            ArrayList<Fragment> fragments=new ArrayList<>();
            for (int i=0;i<cmsEntries.size();i++){
                fragments.add(ColumnFragmentManager.getInstance()
                        .getScrollItemByCategory(cmsEntries.get(i),i)
                        .getFragment());
            }
            // The child fragment manager makes this fragment the owner of the page fragments.
            pagerContent.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),fragments));
            columnHorizontalView.setCmsEntries(cmsEntries);
            // Both the tab strip and the pager are set to the first page after the data is in
            // place.
            columnHorizontalView.setSelectedPosition(0);
            pagerContent.setCurrentItem(0);
        }

    }

    private void getLooperImageData() {
        // The banner entry's id is passed both as a string and as a number, with "slider" as the
        // type.
        HeadlineListManager headlineListManager=new HeadlineListManager(getContext(),bannerEntry.getId()+"",bannerEntry.getId(),"slider");
        headlineListManager.start(false,1);
        headlineListManager.setCallback(new DataRequest.DataCallback<ArrayList<ContentCmsEntry>>() {
            @Override
            public void onSuccess(boolean isSaveCache, ArrayList<ContentCmsEntry> data) {

                if (data!=null&&data.size()>0){
                    if (data.size()>SLIDER_PAGE_MAX_NUMBER){
                        // Walking down from the end keeps the indices valid; for 8 items it
                        // removes indices 7, 6 and 5, leaving 5.
                        for (int i=data.size();i>SLIDER_PAGE_MAX_NUMBER;i--){
                            data.remove(i-1);
                        }
                    }
                    bannerContainer.setVisibility(View.VISIBLE);
                    banner.setSource(bannerDataHelper.getBannerItems(data)).startScroll();
                    // The click position indexes the trimmed data list, which is in the same order
                    // as the banner items built from it.
                    banner.setOnItemClickL(position -> NavigationManager.navigation(getActivity(),data.get(position)));
                }else {
                    // A null or empty result hides the whole banner container.
                    bannerContainer.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(ApiException e) {
                // A failed request is only logged, so the banner container keeps its current
                // visibility.
                e.printStackTrace();
            }
        });
    }

    /**
     * Prefers the poster URL and falls back to the first thumbnail when the poster is null or
     * empty. If neither exists, imgUrl stays null or empty.
     */
    private BannerDataHelper<ContentCmsEntry> bannerDataHelper=new BannerDataHelper<ContentCmsEntry>() {
        @Override
        public BannerItem changeToBannerItem(ContentCmsEntry contentCmsEntry) {
            BannerItem item=new BannerItem();
            String poster_url=contentCmsEntry.getPoster_url();
            if ((poster_url==null||TextUtils.isEmpty(poster_url))&&contentCmsEntry.getThumbnail_urls()!=null&&contentCmsEntry.getThumbnail_urls().size()>0){
                poster_url=contentCmsEntry.getThumbnail_urls().get(0);
            }
            item.imgUrl=poster_url;
            item.title=contentCmsEntry.getTitle();
            return item;
        }
    };
}
