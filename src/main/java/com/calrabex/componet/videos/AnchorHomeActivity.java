/*
 * Anchor profile screen: reads the anchor id, nickname and type from the Intent, builds a
 * collapsing header over four tabs of that anchor's content, and fetches the anchor's details on
 * every resume. The follow state isFv from each details reply sets the button labels and decides
 * whether a follow click adds or cancels the favourite. A message reply to either action triggers
 * another details fetch, which brings isFv and the labels up to date. The toolbar title and status
 * bar colour switch as the header collapses past half its height.
 */
package com.calrabex.componet.videos;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.calrabex.R;
import com.calrabex.adapter.VideosAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.base.BaseFragment;
import com.calrabex.base.NoMoreClickListener;
import com.calrabex.bean.AnchorDetail;
import com.calrabex.bean.ResponseString;
import com.calrabex.componet.videos.http.VideoModel;
import com.calrabex.componet.videos.http.VideoPresenter;
import com.calrabex.network.glide.GlideUtils;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;
import com.calrabex.view.CircleImageView;
import com.calrabex.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AnchorHomeActivity extends BaseActivity {

    private Toolbar toolbar;
    private TabLayout tableLayout;

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private CircleImageView circleImageView;
    private TextView tv_atten_num;
    private TextView tv_fans_num;
    private TextView tv_atten_status;
    private TextView tvNickName;
    /**
     * String form of the int "anchorId" extra, which becomes "0" when the extra is missing.
     */
    private String anchorId;
    private String nick;
    private Button btn_atten;
    private RelativeLayout head_layout;
    private CustomViewPager customViewPager;

    private RelativeLayout rl_atten;
    private RelativeLayout rl_share;
    private VideoPresenter videoPresenter;
    /**
     * Follow state from the last details reply, with 0 shown as not followed and 1 as followed; it
     * stays 0 until the first reply, so an early click asks to add.
     */
    private int isFv;
    /**
     * From the "type" extra, default 1: type 1 hides btn_atten, and any other value shows it.
     */
    private int type;


    /**
     * Four tab labels whose order matches the order of the fragments added in initData.
     */
    private String[] mTabName = {"直播", "预告", "回放", "短视频"};

    @Override
    protected void init() {
        // Views must be looked up first because the toolbar, app bar and follow button are used
        // below; findView also attaches the click listeners, which reach videoPresenter only when
        // clicked.
        findView();
        anchorId = String.valueOf(getIntent().getIntExtra("anchorId", 0));
        nick = getIntent().getStringExtra("name");
        type = getIntent().getIntExtra("type", 1);

        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            //给左上角图标的左边加上一个返回的图标
            ab.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //CollapsingToolbarLayout布局AppBarLayout添加偏移量改变监听
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // verticalOffset is 0 when the header is fully expanded and grows more negative as it
            // collapses; with a 600 px header the title appears once the offset reaches -300 or
            // lower.
            @Override
            //verticalOffset竖直偏移量
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //向上滑动超过头部布局高度的一半时
                if (verticalOffset <= -head_layout.getHeight() / 2) {
                    //设置toolbar的标题
                    collapsingToolbarLayout.setTitle(nick);
                    //修改状态栏颜色
                    ImmersionBar.with(AnchorHomeActivity.this)
                            .titleBar(toolbar)
                            .statusBarColor(R.color.colorBlack)
                            .init();
                } else { //否则
                    //不显示标题
                    collapsingToolbarLayout.setTitle("");
                    // The expanded state uses the same status bar colour as initImmersionBar, so
                    // scrolling back down restores the starting look.
                    ImmersionBar.with(AnchorHomeActivity.this)
                            .titleBar(toolbar)
                            .statusBarColor(R.color.a2)
                            .init();
                }
            }

        });

        if (type == 1) {
            btn_atten.setVisibility(View.GONE);
        } else {
            btn_atten.setVisibility(View.VISIBLE);
        }
        // Results from this presenter are delivered to this activity's onSuccess.
        videoPresenter = new VideoPresenter(new VideoModel(), this, SchedulerProvider.getInstance());
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPresenter.despose();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Details are fetched on each resume, so the follow state and counts update when the user
        // comes back to this screen.
        videoPresenter.getAnchorDetail(anchorId);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .statusBarColor(R.color.a2)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_anchorhome;
    }

    private void findView() {
        toolbar = findViewById(R.id.toolbar);
        tableLayout = findViewById(R.id.toolbar_tab);

        appBarLayout = findViewById(R.id.app_bar_layout);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout);
        customViewPager = findViewById(R.id.vp_anchor_home);

        circleImageView = findViewById(R.id.iv_anchor_heade);
        tvNickName = findViewById(R.id.tv_anchor_nick);
        tv_fans_num = findViewById(R.id.tv_fans_num);
        tv_atten_num = findViewById(R.id.tv_atten_num);
        btn_atten = findViewById(R.id.btn_anchor_atten);
        head_layout = findViewById(R.id.rl_head_layout);

        rl_atten = findViewById(R.id.rl_anchor_atten);
        tv_atten_status = findViewById(R.id.tv_atten_status);
        rl_share = findViewById(R.id.rl_anchor_share);
        initListener();

    }

    private void initListener() {

        // Both follow controls run the same choice on isFv; any value other than 0 or 1 makes a
        // click do nothing.
        rl_atten.setOnClickListener(new NoMoreClickListener(2000) {
            @Override
            public void OnMoreErrorClick() {
                ToastUtil.Companion.toast(AnchorHomeActivity.this, "您的操作太频繁,请休息会~");
            }

            @Override
            public void OnMoreClick(View view) {
                if (isFv == 0) {
                    videoPresenter.addFavAnchor(anchorId);
                } else if (isFv == 1) {
                    videoPresenter.cancleAnchor(anchorId);
                }
            }
        });
        rl_share.setOnClickListener(new NoMoreClickListener(2000) {
            @Override
            public void OnMoreErrorClick() {
                ToastUtil.Companion.toast(AnchorHomeActivity.this, "您的操作太频繁,请休息会~");
            }

            @Override
            public void OnMoreClick(View view) {

            }
        });
        btn_atten.setOnClickListener(new NoMoreClickListener(2000) {
            @Override
            public void OnMoreErrorClick() {
                ToastUtil.Companion.toast(AnchorHomeActivity.this, "您的操作太频繁,请休息会~");
            }

            @Override
            public void OnMoreClick(View view) {
                if (isFv == 0) {
                    videoPresenter.addFavAnchor(anchorId);
                } else if (isFv == 1) {
                    videoPresenter.cancleAnchor(anchorId);
                }
            }
        });
    }

    private void initData() {


        // Fragments are added in the same order as mTabName, so each tab label lines up with its
        // page.
        List<BaseFragment> fragments = new ArrayList<BaseFragment>();
        //Fragment放入一个List集合中,分别对应各个Tab
        fragments.add(AnchorLiveFragment.newInstance(anchorId));
        fragments.add(LivePrepareFragment.mewInstance(anchorId));
        fragments.add(VideoPlayBackFragment.newInstance(anchorId));
        fragments.add(ShortVideoFragment.getInstance());
        for (String tab : mTabName) {
            tableLayout.addTab(tableLayout.newTab().setText(tab));
        }

        VideosAdapter fragmentPagerAdapter2 = new VideosAdapter(getSupportFragmentManager(), mTabName, fragments);
        customViewPager.setAdapter(fragmentPagerAdapter2);
        tableLayout.setupWithViewPager(customViewPager);
    }

    @Override
    public void onSuccess(@NotNull Object data) {
        super.onSuccess(data);
        if (data instanceof AnchorDetail) {
            AnchorDetail anchorDetail = (AnchorDetail) data;
            // The count is turned into text by concatenation, because setText with a bare int
            // would be read as a resource id.
            tv_fans_num.setText("" + anchorDetail.getLive_fav_num());
            tv_atten_num.setText("" + anchorDetail.getLive_fav_num());
            // Stored so later follow clicks know whether to add or cancel.
            isFv = anchorDetail.getIs_fv();
            if (isFv == 0) {
                btn_atten.setText("关注");
                tv_atten_status.setText("关注");
            } else if (anchorDetail.getIs_fv() == 1) {
                btn_atten.setText("已关注");
                tv_atten_status.setText("已关注");
            }
            tvNickName.setText(anchorDetail.getMember_nickname());
            GlideUtils.load(anchorDetail.getMember_avatar(), circleImageView);
        } else if (data instanceof ResponseString) {
            ResponseString responseString = (ResponseString) data;
            ToastUtil.Companion.toast(context, responseString.getMessage());
            // After an add or cancel message the details are fetched again, which updates isFv and
            // flips the labels.
            videoPresenter.getAnchorDetail(anchorId);
        }
    }
}
