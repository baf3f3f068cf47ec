/*
 * Shows the users the signed-in account follows and lets each be unfollowed from its row.
 * getAttentionData fetches a page of follow entries on an io thread and looks up each user's
 * profile. Back on the main thread it replaces recommendData on page 1 or appends to it otherwise;
 * the shared page field decides which, and which spinner to finish. Pull-to-refresh, load-more and
 * two RxBus actions all lead to that method. A follow toggle goes through CommuntyDatailHelper,
 * then broadcasts one of those actions and removes the row.
 */
package com.ds.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dfsx.core.CoreApp;
import com.dfsx.core.common.Util.ToastUtils;
import com.dfsx.core.common.Util.Util;
import com.dfsx.core.common.act.DefaultFragmentActivity;
import com.dfsx.core.common.model.Account;
import com.dfsx.core.exception.ApiException;
import com.dfsx.core.network.JsonHelper;
import com.dfsx.core.network.datarequest.DataRequest;
import com.dfsx.core.rx.RxBus;
import com.dfsx.lzcms.liveroom.util.IsLoginCheck;
import com.ds.app.R;
import com.ds.app.business.CommuntyDatailHelper;
import com.ds.app.business.ContentCmsApi;
import com.ds.app.business.TopicalApi;
import com.ds.app.model.Follows;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GanZiHaoMyAttentionRecycleFragment extends Fragment {
    /**
     * Read from the arguments in onViewCreated, with 0 as the default.
     */
    private long id;
    private View mainView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private ContentCmsApi mContentCmsApi;
    private TextView attention_no_data;

    public static GanZiHaoMyAttentionRecycleFragment newInstance(long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        GanZiHaoMyAttentionRecycleFragment fragment = new GanZiHaoMyAttentionRecycleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_all_ganzihao_recycle, null);
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getLong("id", 0);
        }
        // These helpers are created before initView and initData because the first fetch uses
        // mContentCmsApi and the follow buttons use isLoginCheck and communtyDatailHelper.
        mContentCmsApi = new ContentCmsApi(getActivity());
        communtyDatailHelper = new CommuntyDatailHelper(getContext());
        isLoginCheck = communtyDatailHelper.getMloginCheck();
        mTopicalApi = new TopicalApi(getContext());
        initView();
        initData();
    }

    /**
     * The RxBus subscription made in initData; onDestroy disposes it.
     */
    Disposable mSubscription = null;
    /** The page request in flight; a newer request or onDestroy disposes it. */
    Disposable pageRequest = null;

    public void initView() {
        smartRefreshLayout = mainView.findViewById(R.id.smart_refresh_layout);
        recyclerView = mainView.findViewById(R.id.ganzihao_all_atten_recycler);
        attention_no_data = mainView.findViewById(R.id.attention_no_data);
    }

    private BaseQuickAdapter<Account.UserBean, BaseViewHolder> userAdapter;
    /**
     * One-based page number, shared by refresh, load-more, the RxBus listener and the reply
     * handler. The handler replaces the list on page 1 and appends on any other page.
     */
    private int page = 1;
    /**
     * Backing list passed to the adapter, so changes to it show once notifyDataSetChanged is
     * called.
     */
    private List<Account.UserBean> recommendData = new ArrayList<>();
    private CommuntyDatailHelper communtyDatailHelper;
    private IsLoginCheck isLoginCheck;
    private TopicalApi mTopicalApi;


    public void initData() {
        // Either update action resets to page 1 and fetches again. The reset is skipped when the
        // fragment has no activity, but the fetch still runs. Events are observed on the main
        // thread because the callbacks touch page and the views.
        mSubscription = RxBus.getInstance().toObserverable(Intent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(intent -> {
                    if (intent.getAction().equals("com.ds.app.util.IntentConstants_UPDTA_ATTEION")
                            || intent.getAction().equals("com.ds.app.util.IntentConstants_UPDTA_ATTEION_Def")) {
                        if (getActivity() != null) {
                            page =1;
                        }
                        getAttentionData();
                    }
                });
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getAttentionData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // page is advanced before the fetch and is stepped back when that fetch fails.
            page++;
            getAttentionData();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        userAdapter = new BaseQuickAdapter<Account.UserBean, BaseViewHolder>(R.layout.item_shiting_attention, recommendData) {
            @Override
            protected void convert(BaseViewHolder helper, Account.UserBean item) {
                // Each row is given full width and wrapped height.
                helper.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                Glide.with(GanZiHaoMyAttentionRecycleFragment.this.getContext())
                        .load(item.getAvatar_url())
                        .placeholder(R.drawable.glide_default_image)
                        .error(R.drawable.glide_default_image)
                        .centerCrop()
                        .into((ImageView) helper.getView(R.id.shiting_attetion_icon));
                helper.setText(R.id.shiting_attetion_name, item.getNickname())
                        .setText(R.id.shiting_attetion_des, item.getSignature())
                        .setText(R.id.shiting_attetion_fans, "粉丝 " + Util.formatNum("" + item.getFan_count(), false));
                // The button passes the row's current follow state and its adapter position to
                // onFollow.
                helper.getView(R.id.shiting_attetion_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onFollow(item.getId(), item.isAttionAuthor(), helper.getPosition());
                    }
                });
                // Followed rows show gzh_add and the others gzh_no_add. Every loaded user is
                // marked followed, so rows start with gzh_add.
                if (item.isAttionAuthor()) {
                    helper.setImageResource(R.id.shiting_attetion_img, R.drawable.gzh_add);
                } else {
                    helper.setImageResource(R.id.shiting_attetion_img, R.drawable.gzh_no_add);
                }
            }
        };
        // Opens GanZihaoInfoFragment in a DefaultFragmentActivity, with the tapped user's id as
        // the "id" extra.
        userAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.putExtra("id", userAdapter.getData().get(position).getId());
            DefaultFragmentActivity.start(getActivity(), GanZihaoInfoFragment.class.getName(), intent);
        });
        userAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.shiting_attetion_img:
                        // Looks the row up by position in recommendData, which is also the
                        // adapter's data.
                        Account.UserBean user = recommendData.get(position);
                        onFollow(user.getId(), user.isAttionAuthor(), position);
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.setAdapter(userAdapter);
        getAttentionData();
    }

    private void getAttentionData() {
        // The URL asks for the current page with size 999. The request carries the token of
        // CoreApp's getUser_2.
        Observable.just(CoreApp.getInstance().getPotrtServerUrl() + "/public/users/current/follows?page=" + page + "&size=999")
                .subscribeOn(Schedulers.io())
                .map(url -> {
                    List<Account.UserBean> list = new ArrayList<>();
                    // Any failure here, for example a missing user or token, a network
                    // or parse error, or a failed per-user lookup, goes to onError, so it
                    // is not taken for "no follows".
                    JSONObject jsonObject = JsonHelper.httpGetJson(url, CoreApp.getInstance().getUser_2().getToken());
                    Follows follows = new Gson().fromJson(jsonObject.toString(), Follows.class);
                    List<Follows.DataBean> followsData = follows.getData();
                    Account.UserBean user;
                    Follows.DataBean item;
                    // One profile lookup per entry runs in turn on the io thread, and entries with
                    // userId 0 are skipped. For example, follows 12, 0 and 40 give two lookups and
                    // a list of two users.
                    for (int i = 0; i < followsData.size(); i++) {
                        item = followsData.get(i);
                        if (item.getUserId() != 0) {
                            user = mContentCmsApi.getUserInfo(item.getUserId());
                            // Every user here comes from the follow list, so each one is marked
                            // followed.
                            user.setAttionAuthor(true);
                            list.add(user);
                        }
                    }
                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Account.UserBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // A refresh or reload replaces a load-more still in flight, whose reply
                        // would otherwise be taken for page 1.
                        if (pageRequest != null) {
                            pageRequest.dispose();
                        }
                        pageRequest = d;
                    }

                    @Override
                    public void onNext(List<Account.UserBean> list) {
                        Log.d("TAG", "onNext1: " + list.size());
                        // On an empty page 1 the refresh ends and the empty-state layout is shown;
                        // recommendData itself is left as it was. On a later page the footer is
                        // switched to no more data.
                        if (list == null || list.isEmpty()) {
                            //没有更多数据了
                            if (page == 1) {
                                onComplate();
                                userAdapter.notifyDataSetChanged();
                                handler.sendEmptyMessage(0);
                            } else {
                                userAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // Message 1 hides the empty-state layout through handler.
                            handler.sendEmptyMessage(1);
                            //有数据
                            if (page == 1) {
                                recommendData.clear();
                                recommendData.addAll(list);
                                userAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                // Resetting the no-more-data state lets load-more run again after
                                // a refresh that follows a used-up list.
                                smartRefreshLayout.resetNoMoreData();
                            } else {
                                recommendData.addAll(list);
                                userAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onComplate reads page before it is stepped back. So a failed load of
                        // page 3 finishes the load-more animation and then leaves page at 2.
                        onComplate();
                        // A failed load-more asks for the same page again next time.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onComplete() {
                        onComplate();
                    }
                });
    }

    /**
     * Ends the spinner that matches page: the refresh on page 1, load-more on any other page. It
     * runs both on error and when a successful stream completes.
     */
    public void onComplate() {
        if (page == 1) {
            smartRefreshLayout.finishRefresh();
            return;
        }
        smartRefreshLayout.finishLoadMore();
    }

    /**
     * Message 0 shows the empty-state layout and message 1 hides it; other codes do nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showNoDataLayout();
                    break;
                case 1:
                    dismissNoDataLayout();
                    break;
            }
        }
    };

    public void showNoDataLayout() {
        attention_no_data.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void dismissNoDataLayout() {
        attention_no_data.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void onFollow(long userId, boolean isAttend, int itemPosition) {
        addFollowed(userId, isAttend, new DataRequest.DataCallback() {
            @Override
            public void onSuccess(boolean submitSuccess, Object o) {
                // The callback's object is cast to boolean, so it must be a Boolean; false leaves
                // the list unchanged.
                if ((boolean) o) {
                    if (!isAttend) {
                        // Following broadcasts the UPDTA_ATTEION action and unfollowing broadcasts
                        // the _Def action. This fragment listens to both, so each successful
                        // toggle also reloads its own list from page 1.
                        RxBus.getInstance().post(new Intent("com.ds.app.util.IntentConstants_UPDTA_ATTEION"));
                    } else {
                        RxBus.getInstance().post(new Intent("com.ds.app.util.IntentConstants_UPDTA_ATTEION_Def"));
                    }
                    // The row is found by user id, since another removal or a reload may have
                    // moved it since the tap. That row is updated and then removed.
                    for (Account.UserBean user : recommendData) {
                        if (user.getId() == userId) {
                            user.setAttionAuthor(!isAttend);
                            // The loop breaks right after the removal, so the for-each iterator is
                            // never advanced over the changed list, which would throw
                            // ConcurrentModificationException.
                            recommendData.remove(user);
                            break;
                        }
                    }
                    userAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(ApiException e) {
                e.printStackTrace();
                ToastUtils.toastApiexceFunction(getContext(), e);
            }
        });
    }

    public void addFollowed(long userId, boolean isAttend, DataRequest.DataCallback callback) {
        // When checkLogin returns false the callback is never called, so no broadcast, list change
        // or toast follows.
        if (!isLoginCheck.checkLogin()) return;
        // The flag is 1 when the user is currently followed and 0 otherwise.
        communtyDatailHelper.setNewAttentionUser(userId, isAttend ? 1 : 0, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing both stops RxBus events and a late page reply from reaching the adapter and
        // views after destruction.
        if (mSubscription != null) {
            mSubscription.dispose();
        }
        if (pageRequest != null) {
            pageRequest.dispose();
        }
    }
}
