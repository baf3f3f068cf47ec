/*
 * Shows a user's public profile page. It reads a user id from the arguments, fetches the public
 * user record and fills a collapsing header with the avatar, a blurred copy of it as the
 * background, the name, the signature, and the fan and content counts. Below the header, a
 * ViewPager holds three child fragments tied to a tab bar. Follow state is queried in the
 * background after the profile loads and is changed through TopicalApi. Each change is posted on
 * RxBus, and the "_Def" intent that this fragment hears makes it reload the profile. The app bar
 * offset is kept in a field so the pull callbacks can tell whether the header is fully open or
 * fully collapsed.
 */
package com.ds.app.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.dfsx.core.CoreApp;
import com.dfsx.core.common.Util.SystemBarTintManager;
import com.dfsx.core.common.Util.ToastUtils;
import com.dfsx.core.common.Util.Util;
import com.dfsx.core.common.model.Account;
import com.dfsx.core.common.view.CircleButton;
import com.dfsx.core.exception.ApiException;
import com.dfsx.core.network.datarequest.DataRequest;
import com.dfsx.core.rx.RxBus;
import com.dfsx.logonproject.act.LoginActivity;
import com.dfsx.lzcms.liveroom.util.ConcernChanegeInfo;
import com.dfsx.lzcms.liveroom.util.RXBusUtil;
import com.dfsx.lzcms.liveroom.view.EnhanceTabLayout;
import com.dfsx.lzcms.liveroom.view.PullToRefreshRecyclerView;
import com.dfsx.lzcms.liveroom.view.SharePopupwindow;
import com.dfsx.procamera.fragment.ActivityGridFragment;
import com.dfsx.thirdloginandshare.share.ShareContent;
import com.dfsx.thirdloginandshare.share.ShareFactory;
import com.dfsx.thirdloginandshare.share.SharePlatform;
import com.ds.app.App;
import com.ds.app.R;
import com.ds.app.act.MainTabActivity;
import com.ds.app.business.MyDataManager;
import com.ds.app.business.TopicalApi;
import com.ds.app.model.ScrollItem;
import com.ds.app.util.UtilHelp;
import com.ds.app.view.zoom.IPullZoom;
import com.ds.app.view.zoom.ZoomHeaderCoordinatorLayout;
import com.fivehundredpx.android.blur.BlurringView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 干字号自媒体
 */
public class GanZihaoInfoFragment extends Fragment implements IPullZoom, View.OnClickListener,PullToRefreshRecyclerView.PullRecyclerHelper {
    /**
     * GET_USERIMG is the only message code myHandler acts on; the message's obj is read as an
     * avatar URL string.
     */
    private static final int GET_USERIMG = 49;

    View rootView;

    BlurringView mBlurringView;
    ImageView mImgTopBackground;
    ImageButton mBackBtn;
    ImageButton mShareBtn;
    boolean bLogon = false;

    private AppBarLayout barLayout;
    private EnhanceTabLayout change_bar_tablayout;

    int screenWidth;

    private ZoomHeaderCoordinatorLayout zoomHeaderCoordinatorLayout;

    private RelativeLayout scroll_snap_view;
    private CircleButton mUserImage;
    private TextView mPersonName;
    private TextView mTxtSignature;

    private LinearLayout personal_header_ll;

    private TextView person_info_attention_btn;

    private TextView slider_person_name_two;
    private TextView slider_person_attation_two;

    private static final int BAR_TEXT_SIZE_SP = 15;
    private static final int ITEM_MIN_SPACE_DP = 20;
    private ViewPager pager;
    /**
     * Starts at 0 and is set in onViewCreated to the width of two characters plus both side
     * margins. The page listener uses it as the underline width when centring the underline in a
     * tab.
     */
    private int item_width;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Pixel width of each tab, in the same order as fragments and the pager pages.
     * getItemLeftXPosition sums these widths to find a tab's left edge.
     */
    private ArrayList<Integer> itemWidthList = new ArrayList<>();

    TextView myFansNumberTx;
    TextView myContentsNumberTx;

    SharePopupwindow sharePopupwindow;
    private MyDataManager dataManager;
    /**
     * Last vertical offset reported by the app bar. It is 0 when the bar is fully expanded and
     * grows more negative as the bar collapses.
     */
    private int headerOffSetSize;

    MainTabActivity activity;
    /**
     * -1 means no id was passed in. onViewCreated and both follow actions skip their work for it.
     */
    private long userId = -1;

    /**
     * startScrollPosition, endPosition and beginPosition are underline x positions in pixels.
     * currentFragmentIndex is the selected page. isEnd marks that the finger has been lifted
     * during a page swipe.
     */
    private int startScrollPosition;// 起始滑动的开始位置
    private int endPosition;

    private int beginPosition;
    private int currentFragmentIndex;
    private boolean isEnd;

    private Disposable updateInfoSubscription;
    private Disposable concernSubscription;


    TopicalApi mTopicalApi = null;
    /**
     * isAttionAuthor is filled by the background follow query in initLoginInfo and flipped by
     * AddAttionAutor. isAttention is kept by setAttentionTextStatus and setAttionAutor, so the two
     * flags can differ.
     */
    boolean isAttionAuthor = false;

    private boolean isAttention = false;

    private boolean isTop = false;



    private int come = 0;

    protected SystemBarTintManager systemBarTintManager;
    /**
     * Built when the fragment is constructed, so it uses that thread's looper.
     * invalidateBlurringView also posts its delayed redraw through this handler.
     */
    private Handler myHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_USERIMG:
                    bLogon = true;
                    String strImage=msg.obj.toString().trim();
                    // An empty or blank URL shows the default logo instead of trying a load.
                    if(strImage==null || TextUtils.isEmpty(strImage))
                    {
                        mUserImage.setImageResource(R.drawable.icon_defalut_no_login_logo);
                    }
                    else
                    {
                        UtilHelp.LoadImageErrorUrl(mUserImage,strImage,null,R.drawable.icon_defalut_no_login_logo);
                    }


                    break;

            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The translucent status bar is applied before the layout is inflated, with a transparent
        // tint.
        systemBarTintManager = Util.applyKitKatTranslucency(getActivity(),getResources().getColor(R.color.transparent));
        dataManager = new MyDataManager(getActivity());
        rootView = inflater.inflate(R.layout.activity_ganzihao_info_home, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getLong("id");
            come = bundle.getInt("come");
        }
        zoomHeaderCoordinatorLayout = view.findViewById(R.id.main_content);
        barLayout = view.findViewById(R.id.appbar);
        mBackBtn = view.findViewById(R.id.slider_fg_back);
        mBackBtn.setOnClickListener(this);
        mShareBtn = view.findViewById(R.id.slider_fg_share);
        mShareBtn.setOnClickListener(this);

        mUserImage = view.findViewById(R.id.slider_person_img);
        mUserImage.setOnClickListener(this);
        scroll_snap_view = view.findViewById(R.id.scroll_snap_view);

        mPersonName = view.findViewById(R.id.slider_person_name);
        mTxtSignature = view.findViewById(R.id.slider_person_mark);


        // BAR_TEXT_SIZE_SP is reused here as a width in dp for each character, so two characters
        // count as 30 dp.
        int textWidth = Util.dp2px(getActivity(),BAR_TEXT_SIZE_SP * 2);
        // On a first view item_width is 0, so it becomes 30 dp plus 2 × 20 dp, about 70 dp in
        // pixels. On a recreated view the field already holds that value and is left alone.
        if (item_width < textWidth)
            item_width = textWidth + Util.dp2px(getActivity(),ITEM_MIN_SPACE_DP) * 2;

        pager = view.findViewById(R.id.pager);
        mTopicalApi = new TopicalApi(getContext());


        mImgTopBackground = view.findViewById(R.id.top_bangrond_view);
        mBlurringView = view.findViewById(R.id.room_home_filter);
        // The blur is drawn from mImgTopBackground and is not redrawn by itself when that image
        // changes; invalidateBlurringView does the redraw.
        mBlurringView.setBlurredView(mImgTopBackground);
        screenWidth = UtilHelp.getScreenWidth(getActivity());

        myFansNumberTx = view.findViewById(R.id.user_fans_num_text);
        myContentsNumberTx = view.findViewById(R.id.user_content_num_text);

        personal_header_ll = view.findViewById(R.id.personal_header_ll);

        slider_person_name_two = view.findViewById(R.id.slider_person_name_two);
        slider_person_attation_two = view.findViewById(R.id.slider_person_attation_two);

        person_info_attention_btn = view.findViewById(R.id.person_info_attention_btn);


        change_bar_tablayout = view.findViewById(R.id.change_bar_tablayout);

        person_info_attention_btn.setOnClickListener(this);
        slider_person_attation_two.setOnClickListener(this);
        // On one's own profile the large follow button is hidden.
        if (CoreApp.getInstance().isSameId(userId)){
            person_info_attention_btn.setVisibility(View.GONE);
        }else {
            person_info_attention_btn.setVisibility(View.VISIBLE);
        }


        barLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                headerOffSetSize = verticalOffset;
                // At offset 0 neither branch runs, so the views keep the visibility that the last
                // nonzero offset set.
                if (verticalOffset != 0) {
                    // Example: if scroll_snap_view is 200 px tall, an offset of -200 or less shows
                    // the compact name and follow button and hides the large name. An offset of
                    // -150 reverses that.
                    if (verticalOffset <= -scroll_snap_view.getHeight()) {

                        slider_person_name_two.setVisibility(View.VISIBLE);
                        slider_person_attation_two.setVisibility(View.VISIBLE);

                        mPersonName.setVisibility(View.GONE);

                        // The compact follow button is hidden again on one's own profile, after
                        // the line above made it visible.
                        if (CoreApp.getInstance().isSameId(userId)){
                            slider_person_attation_two.setVisibility(View.GONE);
                        }
                    } else {
                        slider_person_name_two.setVisibility(View.GONE);
                        slider_person_attation_two.setVisibility(View.GONE);

                        mPersonName.setVisibility(View.VISIBLE);

                    }
                }
            }
        });


        // Loading the profile, the bus subscriptions, the tabs and the content count all need a
        // real user id.
        if (userId!=-1){
            getUserInfo(userId);
            initRegister();
            initAction();
            setContentsTextNum();
        }
    }

    /**
     * Refreshes both counters. The fan count written here is the bare number, while initLoginInfo
     * writes it with a label prefix.
     */
    public void initData() {
        setMyFansTextNum();
        setContentsTextNum();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stays null when the host is any other activity.
        if (context instanceof MainTabActivity)
            activity = (MainTabActivity) context;
    }


    /**
     * 初始化RXBUS 事件
     */
    private void initRegister() {
        // Only the "_Def" action triggers a reload of the profile; the other two actions are
        // matched and ignored. The subscriptions of an earlier view are disposed here, the last
        // ones in onDestroy.
        if (updateInfoSubscription!=null){
            updateInfoSubscription.dispose();
        }
        if (concernSubscription!=null){
            concernSubscription.dispose();
        }
        // Each Intent posted on RxBus reaches this subscriber. Only the "_Def" action leads to a
        // network call.
        updateInfoSubscription = RxBus.getInstance().toObserverable(Intent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(intent ->{
            if (intent.getAction().equals("com.dfsx.core.common.uset.raltion")){

            }else if (intent.getAction().equals("com.dfsx.core.common.uset.raltion_FAVIRITY")){

            }else if (intent.getAction().equals("com.ds.app.util.IntentConstants_UPDTA_ATTEION_Def")){
                getUserInfo(userId);
            }
        });

        concernSubscription = RxBus.getInstance().toObserverable(ConcernChanegeInfo.class).
                observeOn(AndroidSchedulers.mainThread()).subscribe();

    }

    /**
     * Builds the three pages. Index i of scrollData, fragments, itemWidthList and the tabs all
     * refer to the same page, and the page listener depends on that order.
     */
    private void initAction() {
        List<ScrollItem> scrollData = new ArrayList<ScrollItem>();
        scrollData.add(new ScrollItem("文章",UserContentCmsListFragment.newInstance(userId)));
        scrollData.add(new ScrollItem("短视频",ActivityGridFragment.newInstance(userId,-1001)));
        scrollData.add(new ScrollItem("圈子",CommunityRecycleUpFragment.newInstance(-1L,userId)));

        // Clearing first keeps a repeated call from adding a second set of fragments and widths.
        fragments.clear();
        itemWidthList.clear();
        for (int i = 0; i < scrollData.size(); i++) {
            ScrollItem scrollItem = scrollData.get(i);
            RelativeLayout item = new RelativeLayout(getActivity());
            TextView textView = new TextView(getActivity());
            textView.setId(R.id.scroll_item_text_id);
            textView.setText(scrollItem.getItemTitle());
            textView.setTextSize(BAR_TEXT_SIZE_SP);
            textView.setGravity(Gravity.CENTER);
            if (isAdded()) textView.setTextColor(getResources().getColor(R.color.perosn_home_midlle_font2));
            RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            leftLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            item.addView(textView,leftLayoutParams);
            // Width is the characters times 15 dp plus 20 dp on each side. For a two-character
            // title that is dp2px(30) + dp2px(20) × 2, about 70 dp.
            int allwidth = Util.dp2px(getActivity(),BAR_TEXT_SIZE_SP * scrollItem.getItemTitle().length()) + Util.dp2px(getActivity(), ITEM_MIN_SPACE_DP) * 2;
            itemWidthList.add(allwidth);
            item.setOnClickListener(this);
            // onClick reads this tag as the page index to select.
            item.setTag(i);
            fragments.add(scrollItem.getFragment());
        }


        String[] titles = new String[scrollData.size()];
        for (int i=0;i<scrollData.size();i++){
            change_bar_tablayout.addTab(scrollData.get(i).getItemTitle());
            titles[i] = scrollData.get(i).getItemTitle();
        }

        // Using the child fragment manager makes the pages belong to this fragment rather than to
        // the activity.
        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments,titles);
        pager.setAdapter(fragmentPagerAdapter);

        // These two calls keep the tab selection and the pager position in step in both
        // directions.
        pager.addOnPageChangeListener( new TabLayout.TabLayoutOnPageChangeListener(change_bar_tablayout.getTabLayout()));
        change_bar_tablayout.setupWithViewPager(pager);

        // setOnPageChangeListener fills ViewPager's single legacy slot. The listeners added with
        // addOnPageChangeListener keep running beside it.
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
        pager.setCurrentItem(0);
        // A limit of 2 with three pages keeps every page in memory once it has been created.
        pager.setOffscreenPageLimit(2);
    }

    /**
     * Redraws the blur 100 ms after a background load ends, whether the load succeeded or failed,
     * so the blur is taken from the image now in place.
     */
    private void invalidateBlurringView(){
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBlurringView.invalidate();
            }
        },100);
    }


    /**
     * Pager adapter over the fixed fragment list and the title array built in initAction.
     */
    private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragmentList;
        private String[] mTitles;

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList,String titles[]) {
            super(fm);
            mFragmentList = fragmentList;
            mTitles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * POSITION_NONE makes the pager rebuild every page whenever the adapter reports a data
         * change.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Fills the header from a user record. A null user hides the large name and sets the default
     * logo as the avatar background.
     */
    public void initLoginInfo(Account.UserBean user) {
        if (user!=null)
        {
            mPersonName.setText(user.getNickname());

            slider_person_name_two.setText(user.getNickname());

            // The signature line always shows its prefix, with a placeholder word when the
            // signature is empty.
            if (!TextUtils.isEmpty(user.getSignature()))
            {
                mTxtSignature.setText("简介："+user.getSignature());
            }
            else
            {
                mTxtSignature.setText("简介："+"无");
            }

            myFansNumberTx.setText("粉丝" + Util.formatNum( ""+user.getFan_count(),false));
            String headIcon=user.getAvatar_url();
            if(headIcon!=null && !TextUtils.isEmpty(headIcon))
            {
                Util.LoadImageErrorUrl(mUserImage,headIcon,null,R.drawable.icon_defalut_no_login_logo);

                    // The same avatar URL is loaded a second time into the header background. Both
                    // outcomes trigger the blur redraw.
                    Glide.with(getActivity()).load(headIcon).into(new GlideDrawableImageViewTarget(mImgTopBackground) {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            invalidateBlurringView();
                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            invalidateBlurringView();
                        }
                    });

            }
            else
            {
                // With no avatar URL, the default logo is set as the background rather than as the
                // image.
                mUserImage.setBackgroundResource(R.drawable.icon_defalut_no_login_logo);
            }





            // The follow query only runs when someone is signed in and the profile belongs to
            // another user.
            if (App.getInstance().getUser_2()!=null && user.getId()!=App.getInstance().getUser_2().getUser().getId()){

                Observable.just(user.getId()).subscribeOn(Schedulers.io())
                        .map(id -> {
                            // The check is repeated on the io thread because the signed-in user
                            // can change before the work runs.
                            if (App.getInstance().getUser_2()!=null && id!=App.getInstance().getUser_2().getUser().getId()){
                                // A result of 1 counts as following; any other value counts as not
                                // following.
                                isAttionAuthor = mTopicalApi.isAttentionOther(id) == 1;
                            }
                            return isAttionAuthor;
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean ->{
                    setAttentionTextStatus(isAttionAuthor);
                });
            }



        }
        else
        {
            mPersonName.setVisibility(View.GONE);
            mUserImage.setBackgroundResource(R.drawable.icon_defalut_no_login_logo);
        }

    }

    /**
     * 从服务器获取我的粉丝数
     *
     */
    private void setMyFansTextNum() {
        // Requests the fan count; a failed request shows 0.
        dataManager.getMyFansNum(new DataRequest.DataCallback<Integer>() {
            @Override
            public void onSuccess(boolean b, Integer integer) {
                myFansNumberTx.setText(integer + "");
            }

            @Override
            public void onFail(ApiException e) {
                e.printStackTrace();
                myFansNumberTx.setText("" + 0);
            }
        });
    }

    /**
     * 获取用户的内容数
     *
     */
    private void setContentsTextNum() {

        // Requests the content count for userId, formatted by getNumForK. A failed request shows
        // the label followed by 0.
        dataManager.getMyContentsNum(userId, new DataRequest.DataCallback<Integer>() {
            @Override
            public void onSuccess(boolean b, Integer integer) {
                myContentsNumberTx.setText("内容" + UtilHelp.getNumForK(integer));
            }

            @Override
            public void onFail(ApiException e){
                e.printStackTrace();
                myContentsNumberTx.setText("内容" + 0);
            }
        });
    }

    /** 分享弹框 */
    public void shareWnd() {
        CoreApp.getInstance().isSameId(userId);
        // The popup is created once and reused. Its listener maps the four share button ids to
        // platforms and ignores any other id.
        if (sharePopupwindow==null){
            sharePopupwindow = new SharePopupwindow(getActivity());
            sharePopupwindow.setOnShareClickListener(new SharePopupwindow.OnShareClickListener() {
                @Override
                public void onShareClick(View v) {
                    int id = v.getId();
                    if(id == R.id.share_qq){
                        onSharePlatform(SharePlatform.QQ);
                    } else if(id == R.id.share_wb){
                        onSharePlatform(SharePlatform.WeiBo);
                    } else if(id == R.id.share_wx){
                        onSharePlatform(SharePlatform.Wechat);
                    } else if(id == R.id.share_wxfriends){
                        onSharePlatform(SharePlatform.Wechat_FRIENDS);
                    }
                }
            });
        }
        sharePopupwindow.show(rootView);

    }

    public void onSharePlatform(SharePlatform platform) {
        ShareContent shareContent  = new ShareContent();
        // The title comes from the name TextView, so it holds whatever that view shows at the
        // moment of sharing.
        shareContent.title = mPersonName.getText().toString() + "的主页";
        shareContent.disc = "";
        shareContent.type = ShareContent.UrlType.WebPage;
        // The link is the mobile web base URL plus "/user/home/" plus the user id.
        shareContent.url=App.getInstance().getmSession().getBaseMobileWebUrl()+"/user/home/"+userId;
        ShareFactory.createShare(getActivity(), platform).share(shareContent);
    }


    /**
     * 获取用户信息
     * @param userId 用户ID
     */
    public void getUserInfo(long userId)
    {
        // A null bean, or a reply after the screen is gone, is ignored and failures are only
        // logged, so the header keeps its layout defaults.
        String restUrl = App.getInstance().getPotrtServerUrl() + "/public/users/" +userId;
        new DataRequest<Account.UserBean>(getActivity())
        {
            @Override
            public Account.UserBean jsonToBean(JSONObject jsonObject) {
                // A null JSON object, or one that prints as empty, yields a null bean, which
                // onSuccess skips.
                if (jsonObject != null && !TextUtils.isEmpty(jsonObject.toString())) {
                    Gson gson = new Gson();
                    return gson.fromJson(jsonObject.toString(), Account.UserBean.class);
                }
                return null;
            }
        }.getData(new DataRequest.HttpParamsBuilder().setUrl(restUrl).setToken(App.getInstance().getCurrentToken()).build(), false).setCallback(new DataRequest.DataCallback()
        {
            @Override
            public void onSuccess(boolean b, Object o)
            {
                Account.UserBean userBean=(Account.UserBean) o;
                if (userBean!=null && getActivity()!=null)
                {
                    initLoginInfo(userBean);
                }
            }

            @Override
            public void onFail(ApiException e)
            {

                e.printStackTrace();
            }
        });
    }


    /**
     * Keeps isAttention in step with the label, text colour and background of both follow buttons:
     * the large one and the compact one in the collapsed bar.
     */
    public void setAttentionTextStatus(boolean status) {
        if (status) {
            isAttention = true;
            person_info_attention_btn.setText("已关注");

            slider_person_attation_two.setText("已关注");
            slider_person_attation_two.setTextColor(Color.parseColor("#949494"));
            slider_person_attation_two.setBackgroundResource(R.drawable.attention_corner_whiteff_bg);
            person_info_attention_btn.setBackgroundResource(R.drawable.attention_corner_whiteff_bg);
            person_info_attention_btn.setTextColor(Color.parseColor("#949494"));
        } else {
            isAttention = false;
            person_info_attention_btn.setText("+ 关注");

            slider_person_attation_two.setText("+ 关注");
            slider_person_attation_two.setTextColor(Color.parseColor("#BD2020"));
            slider_person_attation_two.setBackgroundResource(R.drawable.attention_corner_localff_bg);
            person_info_attention_btn.setBackgroundResource(R.drawable.attention_corner_localff_bg);
            person_info_attention_btn.setTextColor(Color.parseColor("#BD2020"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops the bus subscribers from calling into this fragment after it is
        // destroyed.
        if (updateInfoSubscription!=null){
            updateInfoSubscription.dispose();
        }
        if (concernSubscription!=null){
            concernSubscription.dispose();
        }
    }


    /**
     * Sends 0 as the second argument, the same value setAttionAutor sends when the author is not
     * followed yet. Requires a signed-in user and a real userId.
     */
    public void AddAttionAutor() {
        if (isUserNull()){
            return;
        }
        if (userId==-1) return;
        mTopicalApi.attentionAuthor(userId , 0, new DataRequest.DataCallback() {
            @Override
            public void onSuccess(boolean b, Object o) {
                // After success it runs isAttentionOther on an io thread. Back on the main thread
                // it posts the update intent, flips isAttionAuthor, broadcasts the change and
                // redraws both buttons.
                Observable.just((boolean)o).subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .map(aBoolean -> mTopicalApi.isAttentionOther(userId))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(integer ->
                {
                    RxBus.getInstance().post(new Intent("com.ds.app.util.IntentConstants_UPDTA_ATTEION"));
                    isAttionAuthor = !isAttionAuthor;
                    RXBusUtil.sendConcernChangeMessage(isAttionAuthor,1);
                    setAttentionTextStatus(isAttionAuthor);

                    ToastUtils.toastMsgFunction(getActivity(), "关注成功");
                });


            }

            @Override
            public void onFail(ApiException e) {
                e.printStackTrace();
                ToastUtils.toastApiexceFunction(getActivity(), e);
            }
        });
    }

    /**
     * 操作对用户的关注
     */
    public void setAttionAutor() {
        if (isUserNull()){
            return;
        }
        if (userId==-1) return;
        // isAttention is only set through setAttentionTextStatus or by the toggle below. Until the
        // follow query in initLoginInfo returns, it stays false and a tap is sent as 0.
        int current = isAttention ? 1 : 0;
        // current is 1 when following and 0 when not. Example: while following, the call sends 1;
        // on success isAttention flips to false and the buttons show the follow label again.
        mTopicalApi.attentionAuthor(userId , current, new DataRequest.DataCallback() {
            @Override
            public void onSuccess(boolean b, Object o) {
                // The new state comes from flipping the local flag, not from asking the server
                // again.
                isAttention = !isAttention;
                // The concern change goes out on the bus before the buttons are redrawn, so other
                // screens learn of it as well.
                RXBusUtil.sendConcernChangeMessage(isAttention,1);
                setAttentionTextStatus(isAttention);
                if (isAttention){

                    RxBus.getInstance().post(new Intent("com.ds.app.util.IntentConstants_UPDTA_ATTEION"));
                    ToastUtils.toastMsgFunction(getActivity(), "关注成功");
                }else {

                    RxBus.getInstance().post(new Intent("com.ds.app.util.IntentConstants_UPDTA_ATTEION_Def"));

                    ToastUtils.toastMsgFunction(getActivity(), "取消关注");
                }


                // Posted on every success. This fragment's own subscription hears it and reloads
                // the profile, whether the user followed or unfollowed.
                RxBus.getInstance().post(new Intent("com.ds.app.util.IntentConstants_UPDTA_ATTEION_Def"));

            }

            @Override
            public void onFail(ApiException e) {
                e.printStackTrace();
                ToastUtils.toastApiexceFunction(getActivity(), e);
            }
        });
    }

    /**
     * The offset is negative, so its absolute value is compared with the full bar height. Example:
     * a 600 px bar with an offset of -600 returns true.
     */
    @Override
    public boolean isReadyForPullEnd() {
        return Math.abs(headerOffSetSize) >= barLayout.getHeight(); //直接获取滚动的距离是相反数
    }

    @Override
    public boolean isReadyForPullStart() {
        // True only while the header is fully expanded.
        return headerOffSetSize == 0;
    }



    /**
     * Zoom callbacks from IPullZoom need no action on this screen.
     */
    @Override
    public void onPullZooming(int newScrollValue) {
    }

    @Override
    public void onPullZoomEnd() {
    }

    /**
     * Left edge of a tab, equal to the summed widths of the tabs before it. Example: widths [70,
     * 90, 70] give 160 for position 2. A position past the list stops the sum at the last known
     * tab.
     */
    public int getItemLeftXPosition(int position) {
        int leftXPostion = 0;
        for (int i = 0; i < position; i++) {
            if (i < itemWidthList.size()) {
                leftXPostion += itemWidthList.get(i);
            } else {
                break;
            }
        }
        return leftXPostion;
    }


    /**
     * Tracks the x position of the tab underline as the pager is dragged, settles and is selected.
     * It uses itemWidthList and item_width to centre the underline under each tab.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // isEnd blocks onPageScrolled from moving the end point once the finger is lifted.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {// 手势滑动，开始滑动
                isEnd = false;
                // 获得当前列表项view的左边坐标
                startScrollPosition = beginPosition;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {// 手势滑动时，松开
                isEnd = true;
                // 手势滑动时，下划线的开始位置
                int distance = (itemWidthList.get(currentFragmentIndex) - item_width) / 2;
                beginPosition = getItemLeftXPosition(currentFragmentIndex) + distance;

                // 判断下划线当前是否在正确的位置
                if (pager.getCurrentItem() == currentFragmentIndex) {
                    // Only when the pager is still on the current page is endPosition moved to the
                    // settled start point.
                    Animation localAnimation = new TranslateAnimation(endPosition, beginPosition, 0, 0);
                    localAnimation.setFillAfter(true); // 停在动画结束位置
                    localAnimation.setDuration(1);
                    endPosition = beginPosition;
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!isEnd) {// 手势滑动，未松开时

                int currentItemLeftX;
                // 0 is read as "not set". Since the first tab's left edge is also 0, the fallback
                // gives the same value there.
                if (startScrollPosition != 0) {
                    currentItemLeftX = startScrollPosition;
                } else {
                    currentItemLeftX = getItemLeftXPosition(currentFragmentIndex);
                }

                // Dragging toward the next page: position equals the current index and
                // positionOffset rises from 0. Example: offset 0.5, width 70, left 0 gives
                // endPosition 35.
                if (currentFragmentIndex == position) {// 向右滑
                    endPosition = (int) (positionOffset * itemWidthList.get(currentFragmentIndex)) + currentItemLeftX;
                }
                // Dragging toward the previous page: position is the current index minus 1 and
                // positionOffset falls from 1. Example: left 70, width 90, offset 0.25 gives 70 −
                // (int)67.5 = 3.
                if (currentFragmentIndex == position + 1) {// 向左滑
                    endPosition = currentItemLeftX -
                            (int) ((1 - positionOffset) * itemWidthList.get(currentFragmentIndex));
                }
                Animation localAnimation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
                localAnimation.setFillAfter(true); // 停在动画结束位置
                localAnimation.setDuration(0);
                // The next callback measures from here, so the underline advances step by step.
                beginPosition = endPosition;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Centres the underline under the newly selected tab and makes that tab the base for
            // later drags.
            int distance = (itemWidthList.get(position) - item_width) / 2;
            int x = getItemLeftXPosition(position) + distance;
            Animation localAnimation = new TranslateAnimation(endPosition, x, 0, 0);
            beginPosition = x;
            currentFragmentIndex = position;
            localAnimation.setFillAfter(true); // 停在动画结束位置
            localAnimation.setDuration(0);
        }

    }




    @Override
    public void onClick(final View v) {
        // The click animation plays first; the action for the view runs in onAnimationEnd. Views
        // are matched by identity, not by id.
        Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.image_click);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


                if (v == mUserImage)
                {

                }
                else if(v == mBackBtn)
                {

                        getActivity().finish();

                }
                else if (v == mShareBtn)
                {
                    shareWnd();
                }
                else if(v == person_info_attention_btn){
                    setAttionAutor();
                } else if (v == slider_person_attation_two) {
                    setAttionAutor();
                }
                else {
                    // Only the RelativeLayout tab items built in initAction carry an index tag. A
                    // tag of -1 is ignored.
                    if (v instanceof RelativeLayout) {
                        if (v != null && v.getTag() != null) {
                            int position = (int) v.getTag();
                            if (position != -1) {
                                pager.setCurrentItem(position);

                            }
                        }
                    }
                }



            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(animation);

    }

    /**
     * Returns true and shows the login prompt when no user is signed in. Callers return early on
     * true.
     */
    public boolean isUserNull() {

        if (App.getInstance().getUser_2()==null) {
            goToLogin();
            return true;
        }
        return false;
    }



    /**
     * The prompt is shown only while attached to an activity. The confirm button opens
     * LoginActivity and the cancel button only closes the dialog.
     */
    private void goToLogin() {
        if (getActivity() != null) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("未登录，是否现在登录？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent intent = new Intent();

                            intent.setClass(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .create().show();
        }

    }




}
