/*
 * Shows the authors behind one content column as a paged list, with pull-to-refresh and load-more.
 * newInstance stores the column id in the arguments, and onViewCreated reads it back and builds
 * the API helpers. initData then wires the RxBus listener, the two refresh listeners and the
 * adapter, and loads page 1. getData turns each CMS entry of a page into a user on the io thread,
 * then replaces or extends recommendData on the main thread, depending on the shared page field.
 * Follow taps go through onFollow and addFollowed, whose success posts an action that this
 * fragment's own RxBus listener answers with a reload from page 1.
 */
package com.ds.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dfsx.core.common.Util.ToastUtils;
import com.dfsx.core.common.Util.Util;
import com.dfsx.core.common.act.DefaultFragmentActivity;
import com.dfsx.core.common.model.Account;
import com.dfsx.core.exception.ApiException;
import com.dfsx.core.network.datarequest.DataRequest;
import com.dfsx.core.rx.RxBus;
import com.dfsx.lzcms.liveroom.business.AppManager;
import com.dfsx.lzcms.liveroom.util.IsLoginCheck;
import com.ds.app.App;
import com.ds.app.R;
import com.ds.app.business.CommuntyDatailHelper;
import com.ds.app.business.ContentCmsApi;
import com.ds.app.business.TopicalApi;
import com.ds.app.model.ContentCmsEntry;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the authors of one column, 10 entries per page, each with a follow toggle. The
 * list also reloads whenever either follow-change action is posted on RxBus.
 */
public class GanZiHaoAllAttentionRecycleFragment extends Fragment {

    private ContentCmsApi mContentCmsApi;
    private CommuntyDatailHelper communtyDatailHelper;
    private TopicalApi mTopicalApi;
    private IsLoginCheck isLoginCheck;
    private View mainView;
    /**
     * Column whose entries are listed; it stays 0 when the fragment has no arguments.
     */
    private long id;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<Account.UserBean, BaseViewHolder> userAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * RxBus subscription made in initData and disposed in onDestroy.
     */
    Disposable mSubscription = null;
    /** The page request in flight; a newer request or onDestroy disposes it. */
    Disposable pageRequest = null;
    /**
     * 1-based page number shared by the listeners, getData and onComplate; map reads it when it
     * runs on the io thread, not when getData is called.
     */
    private int page = 1;

    /**
     * The id is stored under "id", the key onViewCreated reads back.
     */
    public static GanZiHaoAllAttentionRecycleFragment newInstance(long id) {
        Bundle args = new Bundle();
        args.putLong("id", id);
        GanZiHaoAllAttentionRecycleFragment fragment = new GanZiHaoAllAttentionRecycleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the layout_ attributes of the layout's root are ignored.
        mainView = inflater.inflate(R.layout.fragment_all_ganzihao_recycle, null);
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            id = data.getLong("id", 0);
        }
        mContentCmsApi = new ContentCmsApi(getActivity());
        communtyDatailHelper = new CommuntyDatailHelper(getContext());
        // The login check comes from the same helper that sends follow requests; addFollowed uses
        // it.
        isLoginCheck = communtyDatailHelper.getMloginCheck();
        mTopicalApi = new TopicalApi(getContext());
        // initView must run first, because initData uses the views it finds.
        initView();
        initData();
    }

    public void initView() {
        smartRefreshLayout = mainView.findViewById(R.id.smart_refresh_layout);
        recyclerView = mainView.findViewById(R.id.ganzihao_all_atten_recycler);
    }

    public void initData() {
        // Each posted Intent is checked, and only the two follow-change actions trigger a reload,
        // including those posted by this fragment's own onFollow.
        mSubscription = RxBus.getInstance()
                .toObserverable(Intent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(intent -> {
                    if (intent.getAction().equals("com.ds.app.util.IntentConstants_UPDTA_ATTEION") ||
                            intent.getAction().equals("com.ds.app.util.IntentConstants_UPDTA_ATTEION_Def")) {
                        // page is reset only while the fragment is attached; getData runs in
                        // either case.
                        if (getActivity() != null) {
                            page = 1;
                        }
                        getData(id);
                    }

                });
        // A refresh restarts at page 1, so onNext replaces the list.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getData(id);
        });
        // page is advanced before the request; if the request fails, onError steps it back.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getData(id);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built on recommendData itself, so changing that list and calling
        // notifyDataSetChanged updates the rows.
        userAdapter = new BaseQuickAdapter<Account.UserBean, BaseViewHolder>(R.layout.item_shiting_attention, recommendData) {
            @Override
            protected void convert(BaseViewHolder helper, final Account.UserBean item) {
                // Each row fills the width and wraps its content in height.
                helper.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                Glide.with(GanZiHaoAllAttentionRecycleFragment.this.getContext())
                        .load(item.getAvatar_url())
                        .placeholder(R.drawable.glide_default_image)
                        .error(R.drawable.glide_default_image)
                        .centerCrop()
                        .into((ImageView) helper.getView(R.id.shiting_attetion_icon));
                helper.setText(R.id.shiting_attetion_name, item.getNickname())
                        .setText(R.id.shiting_attetion_des, item.getSignature())
                        .setText(R.id.shiting_attetion_fans, "粉丝 " + Util.formatNum(item.getFan_count() + "", false));

                // The follow button's click listener passes the row's user id, its current follow
                // state and the adapter position.
                helper.getView(R.id.shiting_attetion_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onFollow(item.getId(), item.isAttionAuthor(), helper.getPosition());
                    }
                });
                // setGone with false hides the view, so the follow button is hidden on the
                // logged-in user's own row.
                if (App.getInstance().getUser_2().getUser().getId() == item.getId()) {
                    helper.setGone(R.id.shiting_attetion_img, false);
                } else {
                    helper.setGone(R.id.shiting_attetion_img, true);
                }

                // gzh_add is shown for a followed author and gzh_no_add for one not followed.
                if (item.isAttionAuthor()) {
                    helper.setImageResource(R.id.shiting_attetion_img, R.drawable.gzh_add);
                } else {
                    helper.setImageResource(R.id.shiting_attetion_img, R.drawable.gzh_no_add);
                }
            }

        };
        // A row tap opens GanZihaoInfoFragment with that row's user id in the "id" extra.
        userAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.putExtra("id", userAdapter.getData().get(position).getId());
            DefaultFragmentActivity.start(getActivity(), GanZihaoInfoFragment.class.getName(), intent);
        });

        userAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The button is looked up by view id, and the row's user is read from
                // recommendData at the reported position.
                switch (view.getId()) {
                    case R.id.shiting_attetion_img:
                        Account.UserBean item = recommendData.get(position);
                        onFollow(item.getId(), item.isAttionAuthor(), position);
                        break;

                }
            }
        });
        recyclerView.setAdapter(userAdapter);
        // First load, with page still at 1.
        getData(id);
    }

    /**
     * Stops the indicator that belongs to the current page: the refresh one for page 1 and the
     * load-more one otherwise.
     */
    public void onComplate() {
        if (page == 1) {
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Backing list of the adapter; it is changed only on the main thread, in onNext and onFollow.
     */
    private List<Account.UserBean> recommendData = new ArrayList<>();

    /**
     * Builds one page of users on the io thread and applies the result on the main thread. Any
     * exception thrown inside map goes to onError, which stops the indicator, steps a failed
     * load-more back and leaves the list as it was.
     */
    private void getData(long columnId) {
        // The lambda parameter id shadows the field id but carries the same column id.
        Observable.just(columnId)
                .subscribeOn(Schedulers.io())
                .map(id -> {
                    List<Account.UserBean> user = new ArrayList<>();
                    // Asks for 10 entries of the current page; the page number is read at this
                    // moment.
                    List<ContentCmsEntry> entryInPage = mContentCmsApi.getContentEntryInPage(id, page, 10);
                    // A page whose first element is null is treated as empty.
                    if (entryInPage != null && entryInPage.size() > 0 && entryInPage.get(0) != null) {
                        for (ContentCmsEntry cms : entryInPage) {
                            HashMap<String, Object> fieldsMap = cms.getFieldsMap();
                            if (fieldsMap != null && fieldsMap.size() > 0) {
                                String site_user_id = "";
                                if (fieldsMap.get("site_user_id") != null) {
                                    // The user id arrives as a Double, and BigDecimal's plain
                                    // string avoids exponent notation: for example, 1.2345678E7
                                    // becomes "12345678", which parseLong accepts.
                                    site_user_id = new BigDecimal((Double) fieldsMap.get("site_user_id")).toPlainString();
                                }
                                if (!TextUtils.isEmpty(site_user_id)) {
                                    // Each entry costs one user-info request, made one after
                                    // another on the io thread.
                                    Account.UserBean userInfo = mContentCmsApi.getUserInfo(Long.parseLong(site_user_id));
                                    if (AppManager.getInstance().getIApp().isLogin()) {
                                        // The follow state is fetched only when logged in, and a
                                        // reply of 1 means followed; otherwise the flag stays as
                                        // getUserInfo returned it.
                                        userInfo.setAttionAuthor(mTopicalApi.isAttentionOther(userInfo.getId()) == 1);
                                    }
                                    user.add(userInfo);
                                }
                            }
                        }
                    }
                    return user;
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
                    public void onNext(List<Account.UserBean> data) {
                        // An empty page 1 only stops the refresh indicator and keeps the current
                        // rows. An empty load-more leaves page advanced and blocks further loads
                        // until a non-empty page 1 calls resetNoMoreData.
                        if (data == null || data.isEmpty()) {
                            if (page == 1) {
                                onComplate();
                                userAdapter.notifyDataSetChanged();
                            } else {
                                userAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            if (page == 1) {
                                recommendData.clear();
                                recommendData.addAll(data);
                                userAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                // Re-enables load-more after an earlier page reported no more
                                // data.
                                smartRefreshLayout.resetNoMoreData();
                            } else {
                                recommendData.addAll(data);
                                userAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onComplate();
                        // A failed load-more asks for the same page again next time.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext and stops the indicator that matches page.
                        onComplate();
                    }
                });
    }

    /**
     * isAttend is the state before the toggle. Only a Boolean true result flips the local flag of
     * that user and posts the matching action, which makes every subscriber reload.
     */
    public void onFollow(final long uid, final boolean isAttend, final int pos) {
        addFollowed(uid, isAttend, new DataRequest.DataCallback() {
            @Override
            public void onSuccess(boolean success, Object data) {
                if ((Boolean) data == true) {
                    // isAttend false means the author has just been followed, so that action is
                    // posted; unfollowing posts the _Def action.
                    if (!isAttend) {
                        RxBus.getInstance().post(new Intent("com.ds.app.util.IntentConstants_UPDTA_ATTEION"));
                    } else {
                        RxBus.getInstance().post(new Intent("com.ds.app.util.IntentConstants_UPDTA_ATTEION_Def"));
                    }
                    // The row is found by user id: a reload may have moved it since the tap.
                    for (Account.UserBean user : recommendData) {
                        if (user.getId() == uid) {
                            user.setAttionAuthor(!isAttend);
                        }
                    }
                    userAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(ApiException e) {
                // On failure the local state stays unchanged, and only a toast reports the error.
                e.printStackTrace();
                ToastUtils.toastApiexceFunction(getContext(), e);
            }
        });
    }

    public void addFollowed(long uid, boolean isAttend, DataRequest.DataCallback callback) {
        // When not logged in, the method returns without calling back, so onFollow changes
        // nothing.
        if (!isLoginCheck.checkLogin()) {
            return;
        }
        // The prior state is sent as 1 when currently following and 0 otherwise.
        communtyDatailHelper.setNewAttentionUser(uid, isAttend ? 1 : 0, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both subscriptions are disposed, so neither RxBus events nor a page reply reach the
        // views after destroy.
        if (mSubscription != null) {
            mSubscription.dispose();
        }
        if (pageRequest != null) {
            pageRequest.dispose();
        }
    }
}
