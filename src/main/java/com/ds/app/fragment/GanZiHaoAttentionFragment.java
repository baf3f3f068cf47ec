/*
 * Shows a feed built around the signed-in user's followed authors, or, when there are none, a grid
 * of recommended authors to follow. After the view is created, initView finds the views, initData
 * builds both author adapters and starts the follow-list request, and setListener wires refresh,
 * paging, clicks, scrolling and the RxBus reload triggers. The follow list is fetched off the main
 * thread; a non-empty result fills the horizontal strip and starts the paged feed for the joined
 * ids, and an empty one loads the recommendation grid. Each feed page is enriched off the main
 * thread with ads, live status and video duration before the adapter is updated. The fields offset
 * and isLoadingOrEnd are shared by refresh, load-more, scroll-stop preloading and the page
 * callbacks, and together they decide which page is requested next and how the refresh indicator
 * is finished.
 */
package com.ds.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dfsx.core.CoreApp;
import com.dfsx.core.common.Util.ToastUtils;
import com.dfsx.core.common.Util.Util;
import com.dfsx.core.common.act.DefaultFragmentActivity;
import com.dfsx.core.common.act.WhiteTopBarActivity;
import com.dfsx.core.common.model.Account;
import com.dfsx.core.common.view.CircleImageView;
import com.dfsx.core.exception.ApiException;
import com.dfsx.core.network.JsonHelper;
import com.dfsx.core.network.datarequest.DataRequest;
import com.dfsx.core.rx.RxBus;
import com.dfsx.lzcms.liveroom.business.AppManager;
import com.dfsx.lzcms.liveroom.util.IsLoginCheck;
import com.dfsx.lzcms.liveroom.view.adwareVIew.VideoAdwarePlayView;
import com.ds.app.R;
import com.ds.app.act.MainTabActivity;
import com.ds.app.adapter.ListViewAdapter;
import com.ds.app.business.CommuntyDatailHelper;
import com.ds.app.business.ContentCmsApi;
import com.ds.app.business.HeadlineListManager;
import com.ds.app.business.IGetPriseManager;
import com.ds.app.business.NewsDatailHelper;
import com.ds.app.business.TopicalApi;
import com.ds.app.model.AdsEntry;
import com.ds.app.model.ContentCmsEntry;
import com.ds.app.model.ContentCmsInfoEntry;
import com.ds.app.model.Follows;
import com.ds.app.model.PraistmpType;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fragment holding two layouts that swap visibility: the followed-author strip with its feed, or
 * the recommended-author grid with follow and change-batch buttons.
 */
public class GanZiHaoAttentionFragment extends Fragment {
    /**
     * Pages the feed. Each start passes a page number and the comma-joined followed ids; its
     * callback is installed by setMyAttentionData before the first page is requested.
     */
    private HeadlineListManager dataRequester;
    private ImageView frag_gzh_attention_all;
    private RecyclerView frag_gzh_attention_recycle;
    private LinearLayout frag_gzh_attention_ll;
    private TextView frag_gzh_no_attention_more;
    private TextView frag_gzh_no_attention_a;
    private TextView frag_gzh_no_attention_change;
    private RecyclerView frag_gzh_no_attention_recycle;
    private BaseQuickAdapter<Account.UserBean, BaseViewHolder> userAdapter;
    private BaseQuickAdapter<Account.UserBean, BaseViewHolder> noAttentionAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout frag_gzh_no_attention_ll;
    private ListView listView;
    protected ListViewAdapter adapter;
    private View attentionView;
    private List<Account.UserBean> recommendData = new ArrayList<>();
    /**
     * Column id from the arguments, or -1 when none were given. It selects the content that
     * recommendations are read from and the ads merged into the feed.
     */
    private long id = -1L;
    boolean isScrolling = false;
    protected NewsDatailHelper newsDatailHelper;
    private ContentCmsApi mContentCmsApi;
    /**
     * Maps feed positions to ads. Written on an io thread while a page is enriched, then read by
     * createRowAdware on the main thread after that page reaches the adapter.
     */
    private Map<Integer, AdsEntry> adRowMap;
    /**
     * Comma-joined ids of the followed authors, set each time the follow list loads; load-more and
     * scroll preloading reuse it for later pages.
     */
    private String userIds = "";
    /**
     * The full pool of recommended authors that "change batch" draws from. getData refills it on
     * each load.
     */
    private List<Account.UserBean> noAttentionListAll = new ArrayList<>();
    /**
     * Backing list of noAttentionAdapter, the up to six authors currently in the grid. It is
     * changed in place with clear and addAll because the adapter holds this same list object.
     */
    private List<Account.UserBean> noAttentionList = new ArrayList<>();
    /**
     * Backing list of userAdapter, filled in place by the follow-list result.
     */
    private List<Account.UserBean> userAttentionList = new ArrayList<>();
    private CommuntyDatailHelper communtyDatailHelper;
    private IsLoginCheck isLoginCheck;
    private TopicalApi mTopicalApi;
    private int columnSelectPosition = 0;
    /**
     * Not changed anywhere in this class, so the follow-list and recommendation requests always
     * ask for their first page.
     */
    private int page = 1;
    /**
     * Value 1 means the first page, a pull-to-refresh or a reload. onComplate uses it to choose
     * between finishing a refresh and finishing a load-more.
     */
    private int offset = 1;
    /**
     * True while a load-more is in flight and once the last page is in, so a scroll stop near the
     * end then loads nothing.
     */
    private boolean isLoadingOrEnd = false;
    protected ViewPager pager;

    protected ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    //Disposable对象，请在onDestroy中dispose
    Disposable mSubscription = null;
    /** The follow-list, recommendation and feed requests, disposed in onDestroy. */
    private final CompositeDisposable requests = new CompositeDisposable();

    /**
     * Builds the fragment with the column id and a key; onViewCreated reads them back, and the key
     * is forwarded to the full follow-list screen.
     */
    public static GanZiHaoAttentionFragment newInstance(long colId, String key) {
        Bundle args = new Bundle();
        args.putLong("id", colId);
        args.putString("key", key);
        GanZiHaoAttentionFragment fragment = new GanZiHaoAttentionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String key;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in attentionView because initView looks every child up through it.
        attentionView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ganzihao_attention, container, false);
        return attentionView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, id keeps -1 and key stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getLong("id");
            key = bundle.getString("key");
        }
        newsDatailHelper = new NewsDatailHelper(getContext());
        mContentCmsApi = new ContentCmsApi(getActivity());
        communtyDatailHelper = new CommuntyDatailHelper(getContext());
        mTopicalApi = new TopicalApi(getContext());
        isLoginCheck = communtyDatailHelper.getMloginCheck();
        // Created once and reused for every feed page; it sends nothing until start is called.
        dataRequester = new HeadlineListManager(getActivity(), "-1", -1, "");
        // initView must run first because initData and setListener use the views it looks up.
        initView();
        initData();
        setListener();
    }

    public void initView() {
        frag_gzh_no_attention_ll = attentionView.findViewById(R.id.frag_gzh_no_attention_ll);
        frag_gzh_attention_ll = attentionView.findViewById(R.id.frag_gzh_attention_ll);
        frag_gzh_no_attention_more = attentionView.findViewById(R.id.frag_gzh_no_attention_more);
        frag_gzh_no_attention_a = attentionView.findViewById(R.id.frag_gzh_no_attention_a);
        frag_gzh_no_attention_change = attentionView.findViewById(R.id.frag_gzh_no_attention_change);
        frag_gzh_no_attention_recycle = attentionView.findViewById(R.id.frag_gzh_no_attention_recycle);
        smartRefreshLayout = attentionView.findViewById(R.id.smart_refresh_layout);
        listView = attentionView.findViewById(R.id.frag_gzh_attention_list);
        adapter = new ListViewAdapter(getActivity());
        listView.setAdapter(adapter);
        // The header holds the followed-author strip. Because it takes ListView position 0, the
        // click and scroll code shift positions by getHeaderViewsCount to reach adapter rows.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_ganzihao_att, null);
        listView.addHeaderView(header);
        frag_gzh_attention_all = header.findViewById(R.id.frag_gzh_attention_all);
        frag_gzh_attention_recycle = header.findViewById(R.id.frag_gzh_attention_recycle);
    }

    public void initData() {
        // Three columns, so a full batch of six recommended authors fills two rows.
        frag_gzh_no_attention_recycle.setLayoutManager(new GridLayoutManager(getContext(), 3));
        noAttentionAdapter = new BaseQuickAdapter<Account.UserBean, BaseViewHolder>(R.layout.ganzihao_attention_item, noAttentionList) {
            @Override
            protected void convert(BaseViewHolder helper, Account.UserBean item) {
                // The check mark reflects isCheck, which getData and the change-batch button set
                // to true; each cell is fixed at 100 by 130 dp.
                helper.itemView.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                CircleImageView iview = helper.getView(R.id.item_tj_attention_img);
                Glide.with(getContext())
                        .load(item.getAvatar_url())
                        .placeholder(R.drawable.glide_default_image)      // 占位图
                        .error(R.drawable.glide_default_image)     // 错误占位图
                        .centerCrop()
                        .into(iview);
                helper.setText(R.id.item_tj_attention_name, item.getNickname());
                if (item.isCheck()) {
                    helper.setImageResource(R.id.item_tj_attention_check, R.drawable.gzh_check);
                } else {
                    helper.setImageResource(R.id.item_tj_attention_check, R.drawable.gzh_no_check);
                }
                RelativeLayout ll = helper.getView(R.id.item_tj_attention_ll);
                ViewGroup.LayoutParams lp_ll = new LinearLayout.LayoutParams(Util.dp2px(getContext(),100), Util.dp2px(getContext(),130));
                ll.setLayoutParams(lp_ll);

            }
        };
        noAttentionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the tapped author, then scans for any checked one. For example,
                // unchecking one of six leaves five checked and the follow button enabled;
                // unchecking the last disables it.
                if (noAttentionList.get(position).isCheck()) {
                    noAttentionList.get(position).setCheck(false);
                } else {
                    noAttentionList.get(position).setCheck(true);
                }
                boolean isNoneChecked = true;
                for (int i = 0; i < noAttentionList.size(); i++) {
                    if (noAttentionList.get(i).isCheck()) {
                        isNoneChecked = false;
                        break;
                    }
                }
                canAttentionNoUse(isNoneChecked);
                noAttentionAdapter.notifyDataSetChanged();
            }
        });
        frag_gzh_no_attention_recycle.setAdapter(noAttentionAdapter);
        // The result is delivered on the main thread after onViewCreated returns, so userAdapter,
        // created just below, already exists when onNext uses it.
        getAttentionData();//获取关注列表(默认是第一部分布局)

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        frag_gzh_attention_recycle.setLayoutManager(manager);
        // Horizontal strip of followed authors; the check mark is hidden and cells are 90 dp tall
        // with 10 dp of right padding.
        userAdapter = new BaseQuickAdapter<Account.UserBean, BaseViewHolder>(R.layout.ganzihao_attention_item, userAttentionList) {
            @Override
            protected void convert(BaseViewHolder helper, Account.UserBean item) {
                helper.itemView.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                CircleImageView iview = helper.getView(R.id.item_tj_attention_img);
                Glide.with(getContext())
                        .load(item.getAvatar_url())
                        .placeholder(R.drawable.glide_default_image)      // 占位图
                        .error(R.drawable.glide_default_image)     // 错误占位图
                        .centerCrop()
                        .into(iview);
                helper.setText(R.id.item_tj_attention_name, item.getNickname());
                helper.setGone(R.id.item_tj_attention_check, false);
                RelativeLayout ll = helper.getView(R.id.item_tj_attention_ll);
                ViewGroup.LayoutParams lp_ll = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, Util.dp2px(getContext(), 90));
                ll.setLayoutParams(lp_ll);
                ll.setPadding(0,0,Util.dp2px(getContext(),10),0);
            }
        };
        frag_gzh_attention_recycle.setAdapter(userAdapter);
        userAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Opens the tapped author's page, passing that author's id as the "id" extra.
                intent.putExtra("id", userAdapter.getData().get(position).getId());
                DefaultFragmentActivity.start(getActivity(), GanZihaoInfoFragment.class.getName(), intent);
            }
        });

    }

    //置灰 关注按钮
    public void canAttentionNoUse(boolean isNoneChecked) {
        if (isNoneChecked) {
            frag_gzh_no_attention_a.setBackground(getActivity().getResources().getDrawable(R.drawable.gzh_no_attention_corner__bg));
            frag_gzh_no_attention_a.setEnabled(false);
        } else {
            frag_gzh_no_attention_a.setBackground(getActivity().getResources().getDrawable(R.drawable.gzh_attention_corner__bg));
            frag_gzh_no_attention_a.setEnabled(true);
        }
    }

    public void setListener() {
        // Follow changes, login and logout all lead to the same reload. The null check skips the
        // reload while the fragment is detached, and onDestroy disposes this subscription.
        mSubscription = RxBus.getInstance().toObserverable(Intent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(intent -> {
                    if (intent.getAction().equals("com.ds.app.util.IntentConstants_UPDTA_ATTEION") || intent.getAction().equals("com.ds.app.util.IntentConstants_UPDTA_ATTEION_Def")) {//更新关注
                        if (getActivity() != null) {
                            getAttentionData();
                        }
                    } else if (intent.getAction().equals("com.ds.app.util.IntentConstants_LOGIN_OK_ACTION") || intent.getAction().equals("com.dfsx.core.common.Util.platform.logout")) {
                        if (getActivity() != null) {
                            getAttentionData();
                        }
                    }
                });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Setting offset to 1 makes onComplate finish this as a refresh rather than a
                // load-more.
                offset = 1;
                getAttentionData();
            }
        });


        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the next page for the same followed ids saved in userIds.
                offset++;
                // Blocks scroll-stop preloading from asking for another page while this one is in
                // flight.
                isLoadingOrEnd = true;
                dataRequester.start(true, false, offset, userIds);
            }
        });

        frag_gzh_no_attention_more.setOnClickListener(new View.OnClickListener() {//关注更多
            @Override
            public void onClick(View v) {
                // Without a login the full follow list is not opened.
                if (!isLoginCheck.checkLogin()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("key", key);
                WhiteTopBarActivity.startAct(getActivity(), GanZiHaoAllPagerFragment.class.getName(), "关注列表", "", bundle);
            }
        });

        frag_gzh_no_attention_change.setOnClickListener(new View.OnClickListener() {//换一批
            @Override
            public void onClick(View v) {
                // Draws up to six authors from the whole pool into the grid. Every drawn author
                // starts checked, so the follow button is enabled to match.
                noAttentionList.clear();
                List<Account.UserBean> batch = Util.getRandomList(6, noAttentionListAll);
                for (int i = 0; i < batch.size(); i++) {
                    batch.get(i).setCheck(true);
                }
                frag_gzh_no_attention_a.setBackground(getActivity().getResources().getDrawable(R.drawable.gzh_attention_corner__bg));
                frag_gzh_no_attention_a.setEnabled(true);
                noAttentionList.addAll(batch);
                noAttentionAdapter.notifyDataSetChanged();
            }
        });

        frag_gzh_no_attention_a.setOnClickListener(new View.OnClickListener() {//关注选中的人员
            @Override
            public void onClick(View v) {
                // Joins checked ids with commas and trims the trailing one; for example, checked
                // ids 12 and 34 give "12,34," and then "12,34".
                String ids = "";
                for (int i = 0; i < noAttentionList.size(); i++) {
                    if (noAttentionList.get(i).isCheck()) {
                        ids = ids + noAttentionList.get(i).getId() + ",";
                    }
                }
                if (ids.endsWith(",")) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                // isCancel false asks the server to follow; a true result reloads the follow list,
                // which then switches the layout to the feed.
                onFollow(ids, false, 0);
            }
        });

        //关注了一些人
        frag_gzh_attention_all.setOnClickListener(view -> { //关注列表
            Bundle bundle = new Bundle();
            bundle.putString("key", key);
            WhiteTopBarActivity.startAct(getActivity(), GanZiHaoAllPagerFragment.class.getName(), "关注列表", "", bundle);
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // For example, with one header, ListView position 1 is adapter row 0 and position 0 is
            // the header.
            int dataIndex = position - listView.getHeaderViewsCount();
            // 点击的是头部布局
            if (dataIndex < 0) {
                return;
            }
            ContentCmsEntry entry = adapter.getData().get(dataIndex);
            // Playback stops before leaving the list so the inline player does not keep running
            // behind the detail screen.
            adapter.stopPlay();
            if (entry != null) {
                gotoAct(view, entry);
            }

        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state checks for preloading, so a fling never loads and the check
                // runs once scrolling settles.
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        isScrolling = false;
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        isScrolling = true;
                        break;
                    case SCROLL_STATE_IDLE:
                        isScrolling = false;
                        proLoadListData(6);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // An index of -1 means nothing is playing, so there is nothing to stop.
                int stopPlayIndex = adapter.getPlayVideoIndex();
                if (stopPlayIndex == -1)
                    return;
                // The adapter's row index is turned into a ListView position so it can be compared
                // with firstVisibleItem.
                stopPlayIndex = stopPlayIndex + listView.getHeaderViewsCount();//加上HeaderView个数
                boolean needStop = false;

                // The playing row is at the top edge: it stops once less than a quarter of it is
                // visible. For example, height 400 and top -320 leave 80 px, below 100, so
                // playback stops.
                if (stopPlayIndex == firstVisibleItem) {
                    View stopPlayItemView = listView.getChildAt(0);
                    int top = stopPlayItemView.getTop();
                    int itemHeight = stopPlayItemView.getHeight();
                    if (top != listView.getPaddingTop()) {
                        if (itemHeight - Math.abs(top) < itemHeight / 4) {
                            needStop = true;
                            adapter.setPlayVideoIndex(-1);
                        }
                    }

                } else if (stopPlayIndex == firstVisibleItem + visibleItemCount - 1) {
                    int lastChildPos = listView.getChildCount();
                    View stopPlayItemView = listView.getChildAt(lastChildPos - 1);
                    int top = stopPlayItemView.getTop();
                    int itemHeight = stopPlayItemView.getHeight();
                    int listViewHeight = listView.getHeight();
                    if (top != listView.getHeight()) {
                        if (listViewHeight - Math.abs(top) < itemHeight / 4) {
                            needStop = true;
                            adapter.setPlayVideoIndex(-1);
                        }
                    }
                }
                if (needStop) {
                    stopVideo();
                }

            }
        });
    }

    public void gotoAct(View view, ContentCmsEntry entry) {

        // Only a tapped row has a view. Its title is recoloured to the read colour and the praise
        // token for the entry id is updated before opening the detail.
        if (view != null) {
            TextView title = view.findViewById(R.id.news_list_item_title);
            if (title != null) {
                title.setTextColor(getActivity().getResources().getColor(
                        R.color.news_item_title_forget_color));
            }

            IGetPriseManager.getInstance().getProseToken(PraistmpType.PRISE_NEWS)
                    .updateValuse(entry.getId(), false, false, true);

        }
        goDetail(entry);
    }

    public void goDetail(ContentCmsEntry entry) {
        newsDatailHelper.goDetail(entry);
    }

    void proLoadListData(int pos) {
        // getCount() includes the header. For example, with count 30 and pos 6, loading starts
        // once the last visible position reaches 24. Each call that loads advances offset by one
        // page; none loads while a page is loading or after the last page.
        if (!isLoadingOrEnd && listView.getLastVisiblePosition() >= listView.getCount() - pos) {
            isLoadingOrEnd = true;
            offset++;
            dataRequester.start(true, false, offset, userIds);

        }
    }

    /**
     * The player belongs to the host activity; outside MainTabActivity this returns null and
     * stopVideo does nothing.
     */
    public VideoAdwarePlayView getVideoPlayer() {
        if (getActivity() instanceof MainTabActivity)
            return ((MainTabActivity) getActivity()).getVideoPlayer();
        return null;
    }

    /**
     * Stops and releases the player, detaches it from its row, and shows again the view stored in
     * its tag.
     */
    public void stopVideo() {
        if (getVideoPlayer() != null) {
            getVideoPlayer().stop();
            getVideoPlayer().release();

            removeVideoPlayer();

            if (getVideoPlayer().getTag() != null) {
                View view = (View) getVideoPlayer().getTag();
                view.setVisibility(View.VISIBLE);
            }


        }
    }

    private void removeVideoPlayer() {
        if (getVideoPlayer() != null) {
            ViewGroup parent = (ViewGroup) getVideoPlayer().getParent();
            if (parent != null) {
                parent.removeView(getVideoPlayer());
            }
        }

    }

    /**
     * offset 1 ends a refresh and calls resetNoMoreData so load-more works again after an earlier
     * page reported the end; any other offset ends a load-more.
     */
    public void onComplate() {
        if (offset == 1) {
            smartRefreshLayout.resetNoMoreData();
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    public void setMyAttentionData() {
        // Installed again on each non-empty follow list, and always before dataRequester.start, so
        // the first page reaches this callback.
        dataRequester.setCallback(new DataRequest.DataCallback<ArrayList<ContentCmsEntry>>() {
            @Override
            public void onSuccess(final boolean isAppend, final ArrayList<ContentCmsEntry> data) {
                // The indicator stops as soon as a response arrives, before the slower enrichment.
                onComplate();
                Log.d("TAG", "onSuccess: data: " + data);
                // An empty page after a load-more marks the end. isLoadingOrEnd stays true, so
                // scroll preloading stops until a refresh brings a non-empty first page.
                if (data == null || data.isEmpty()) {
                    if (offset != 1) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    return;
                }
                Observable.just(data)
                        .subscribeOn(Schedulers.io())
                        .flatMap(list -> {
                            // Ads are asked for the rows this page will cover. For example, an
                            // append onto 20 rows with 10 new entries asks for range 20 to 30, and
                            // a first page with 10 entries asks for 0 to 10.
                            int start = isAppend ? adapter.getCount() : 0;
                            int end = list.size() + start;
                            adRowMap = mContentCmsApi.getListAdsEntry(id, start, end);
                            return Observable.fromIterable(list);
                        })
                        .map(entry -> {
                            // Entries of mode type 3 whose show id is -1 or 0 take the live id
                            // from their detail first, then get live info for that show id. These
                            // calls block, which is why the chain runs on an io thread.
                            if (entry != null && entry.getModeType() == 3) {
                                if (entry.getShow_id() == -1 || entry.getShow_id() == 0) {
                                    ContentCmsInfoEntry infoEntry = mContentCmsApi.getEnteyFromJson(entry.getId());
                                    if (infoEntry != null)
                                        entry.setShow_id(infoEntry.getLiveId());
                                }
                                entry.setLiveInfo(mContentCmsApi.getLiveInfoStatus(entry.getShow_id()));
                            }
                            if (entry != null) {
                                // Video entries get their duration from a further detail lookup,
                                // one per entry on the same io thread.
                                if (TextUtils.equals(entry.getType(), "video")) {
                                    ContentCmsInfoEntry content = mContentCmsApi.getEnteyFromJson(entry.getId());
                                    // The duration is taken from the first video group of the
                                    // content. One without its detail or a group shows none.
                                    if (content != null && content.getVideoGroups() != null && !content.getVideoGroups().isEmpty()) {
                                        ContentCmsInfoEntry.VideosBean videosBean = mContentCmsApi.getWebVideoBeanById(content.getVideoGroups().get(0).getId());
                                        if (videosBean != null) {
                                            entry.setVideoDuration(videosBean.getDuration());
                                        }
                                    }
                                }
                            }
                            return entry;
                        })
                        .toList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<ContentCmsEntry>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Kept in requests so onDestroy can dispose the chain and a late
                                // page never touches views that are gone.
                                requests.add(d);
                            }

                            @Override
                            public void onSuccess(List<ContentCmsEntry> contentCmsEntries) {
                                // The list is updated before createRowAdware so ads are placed
                                // among the new rows; clearing isLoadingOrEnd afterwards lets the
                                // next scroll stop request another page.
                                updateList(isAppend, contentCmsEntries);
                                createRowAdware();
                                isLoadingOrEnd = false;
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // A failed enrichment drops the page but clears the flag so paging
                                // can go on.
                                isLoadingOrEnd = false;
                            }
                        });
            }

            @Override
            public void onFail(ApiException e) {
                e.printStackTrace();
                // The indicator stops, and a failed load-more asks for the same page next time.
                onComplate();
                if (offset > 1) {
                    offset--;
                }
                isLoadingOrEnd = false;
            }
        });

    }

    /**
     * Inserts each ad at the position of its map key, skipping null ads and any that convert to
     * null. It returns early when the feed is empty or this page had no ads.
     */
    protected void createRowAdware() {
        if (adapter == null || adapter.getCount() == 0)
            return;
        if (adRowMap == null || adRowMap.isEmpty())
            return;
        for (Map.Entry<Integer, AdsEntry> entry : adRowMap.entrySet()) {
            int pos = entry.getKey();
            AdsEntry adsEntry = entry.getValue();
            if (adsEntry != null) {
                ContentCmsEntry cmsEntry = newsDatailHelper.covertToContent(adsEntry);
                if (cmsEntry != null)
                    adapter.insertAd(pos, cmsEntry);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The cast needs the caller to pass an ArrayList; a null or empty list leaves the adapter as
     * it is.
     */
    public void updateList(boolean isAppend, List<ContentCmsEntry> data) {

        if (data != null && !data.isEmpty()) {
            adapter.update((ArrayList<ContentCmsEntry>) data, isAppend);
        }
    }

    private void getAttentionData() {//获取关注的文章数据
        // Asks for up to 999 follows in one request using the current user's token.
        Observable.just(CoreApp.getInstance().getPotrtServerUrl() + "/public/users/current/follows?page=" + page + "&size=999")
                .subscribeOn(Schedulers.io())
                .map(s -> {
                    List<Account.UserBean> userBeans = new ArrayList<>();
                    try {
                        // Any exception while fetching or parsing yields an empty list, which the
                        // observer treats as no follows and answers with the recommendation grid.
                        JSONObject jsonObject = JsonHelper.httpGetJson(s, CoreApp.getInstance().getUser_2().getToken());
                        Follows follows = new Gson().fromJson(jsonObject.toString(), Follows.class);
                        List<Follows.DataBean> ds = follows.getData();
                        for (int i = 0; i < ds.size(); i++) {
                            // Follows with user id 0 are skipped; each remaining id costs one more
                            // user-info request, and the user is marked as followed.
                            if (ds.get(i).getUserId() != 0) {
                                Account.UserBean userBean = mContentCmsApi.getUserInfo(ds.get(i).getUserId());
                                userBean.setAttionAuthor(true);
                                userBeans.add(userBean);
                            }
                        }
                        return userBeans;
                    } catch (Exception e) {
                        return new ArrayList<Account.UserBean>();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<List<Account.UserBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        requests.add(d);
                    }

                    @Override
                    public void onNext(List<Account.UserBean> userBeans) {
                        // Either outcome swaps which of the two layouts is visible.
                        if (userBeans != null && !userBeans.isEmpty()) {
                            frag_gzh_no_attention_ll.setVisibility(View.GONE);
                            frag_gzh_attention_ll.setVisibility(View.VISIBLE);
                            userAttentionList.clear();
                            userAttentionList.addAll(userBeans);
                            userAdapter.notifyDataSetChanged();
                            // The callback is set before start so the first page lands in it.
                            setMyAttentionData();
                            // getIds needs a non-empty list, which the enclosing check ensures.
                            userIds = getIds(userBeans);
                            // The first page replaces the feed (isAppend false), so a reload
                            // starts again at page 1.
                            offset = 1;
                            dataRequester.start(false, false, offset, userIds);
                        } else {
                            frag_gzh_no_attention_ll.setVisibility(View.VISIBLE);
                            frag_gzh_attention_ll.setVisibility(View.GONE);
                            // A pull-to-refresh that finds no follows ends here.
                            onComplate();
                            getData(id);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Adds a comma before each id and drops the first character. For example, ids 5 and 9 give
     * ",5,9" and then "5,9". The list must not be empty, because substring(1) needs that leading
     * comma.
     */
    private String getIds(List<Account.UserBean> userBeans) {
        String res = "";
        for (Account.UserBean bean : userBeans) {
            res = res + "," + bean.getId();
        }

        return res.substring(1);

    }

    //获取关注及签约作者

    @SuppressLint("CheckResult")
    private void getData(long id) {
        // Reads up to 100 content entries of the column and turns every entry whose fields carry
        // site_user_id into a recommended author.
        Observable.just(id)
                .subscribeOn(Schedulers.io())
                .map(s -> {
                    List<Account.UserBean> list = new ArrayList<>();
                    List<ContentCmsEntry> data = mContentCmsApi.getContentEntryInPage(id, page, 100);
                    if (null != data && data.size() > 0) {
                        if (null != data.get(0)) {
                            for (ContentCmsEntry contentCmsEntry : data) {
                                HashMap<String, Object> maps = contentCmsEntry.getFieldsMap();
                                if (null != maps && maps.size() > 0) {
                                    String siteUserId="";
                                    if(maps.get("site_user_id") != null){
                                        // The field arrives as a double; BigDecimal.toPlainString
                                        // writes it without exponent notation, so 1.2345678E7
                                        // becomes "12345678" for parseLong.
                                        siteUserId = new BigDecimal((double)maps.get("site_user_id")).toPlainString();
                                    }

                                    if (!TextUtils.isEmpty(siteUserId)) {
                                        Account.UserBean userBean = mContentCmsApi.getUserInfo(Long.parseLong(siteUserId));
                                        // Only a logged-in user gets a per-author follow check;
                                        // otherwise the flag is left as the user-info call
                                        // returned it.
                                        if (AppManager.getInstance().getIApp().isLogin()) {
                                            userBean.setAttionAuthor(mTopicalApi.isAttentionOther(userBean.getId()) == 1);
                                        }
                                        list.add(userBean);
                                    }
                                }
                            }
                        }
                    }
                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(requests::add)
                .subscribe(new Consumer<List<Account.UserBean>>() {
                    @Override
                    public void accept(List<Account.UserBean> userBeans) throws Exception {
                        // A non-empty result replaces the whole pool and the shown grid; an empty
                        // one leaves both lists as they were.
                        if (userBeans != null && !userBeans.isEmpty()) {
                            noAttentionListAll.clear();
                            noAttentionListAll.addAll(userBeans);
                            noAttentionList.clear();
                            // More than six authors: the first six are shown checked and
                            // change-batch is enabled. For example, 10 authors show 6 and leave
                            // all 10 in the pool; 6 or fewer show all and disable change-batch.
                            if (userBeans.size() > 6) {
                                for (int i=0;i<6;i++){
                                    userBeans.get(i).setCheck(true);
                                    noAttentionList.add(userBeans.get(i));
                                }
                                frag_gzh_no_attention_change.setTextColor(Color.parseColor("#888888"));
                                frag_gzh_no_attention_change.setEnabled(true);
                            } else {
                                for (int i=0;i<userBeans.size();i++){
                                    userBeans.get(i).setCheck(true);
                                }
                                noAttentionList.addAll(userBeans);
                                frag_gzh_no_attention_change.setTextColor(Color.parseColor("#cccccc"));
                                frag_gzh_no_attention_change.setEnabled(false);
                            }
                            noAttentionAdapter.notifyDataSetChanged();
                            // Every shown author starts checked, so the follow button starts
                            // enabled.
                            canAttentionNoUse(false);
                        } else {
                            frag_gzh_no_attention_change.setTextColor(Color.parseColor("#cccccc"));
                            frag_gzh_no_attention_change.setEnabled(false);
                            // With no recommendations, change-batch and follow are both disabled.
                            canAttentionNoUse(true);
                        }

                    }
                }, throwable -> {
                    // A failed load leaves the grid as it was.
                    throwable.printStackTrace();
                });

    }

    public void onFollow(String ids, boolean isCancel, int pos) {
        addFollowed(ids, isCancel, new DataRequest.DataCallback() {
            @Override
            public void onSuccess(boolean append, Object data) {
                // The result is cast to boolean; only true reloads the follow list.
                if ((boolean) data) {
                    getAttentionData();
                }

            }

            @Override
            public void onFail(ApiException e) {
                e.printStackTrace();
                // A failed follow request is reported with a toast.
                ToastUtils.toastApiexceFunction(getContext(), e);
            }
        });
    }

    public void addFollowed(String ids, boolean isCancel, DataRequest.DataCallback callback) {
        // When not logged in, nothing is sent and the callback is never called.
        if (!isLoginCheck.checkLogin()) {
            return;
        }
        // isCancel is sent as 1 to unfollow and 0 to follow, along with the comma-joined ids.
        communtyDatailHelper.setNewAttentionUser(ids, isCancel ? 1 : 0, callback);
    }

    @Override
    public void onDestroy() {
        // Disposing the bus subscription and every tracked request stops their results from
        // reaching views after the fragment is destroyed.
        super.onDestroy();
        if (null != mSubscription) mSubscription.dispose();
        requests.dispose();
    }
}
