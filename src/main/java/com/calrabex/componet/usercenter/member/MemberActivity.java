/*
 * Shows the member page: avatar, name and rank, the point total, a horizontal strip of sign-in
 * days for the week, and one tab per point-goods category, each with its own fragment. init wires
 * the views and click handlers, creates a UserPresenter and asks for the category list, and every
 * onResume asks for the current sign result. All results come back through onSuccess, which
 * branches on the result's class. A ResponseString, the Model's result type for pointSign, leads
 * to a new sign-result request. For sharing, the screen fetches share data, decodes a thumbnail
 * bitmap on a worker thread and posts to mHandler, which sends the link to WeChat friends on the
 * main thread.
 */
package com.calrabex.componet.usercenter.member;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.adapter.SignDateAdapter;
import com.calrabex.adapter.VideosAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.base.BaseFragment;
import com.calrabex.bean.PointSignResult;
import com.calrabex.bean.ResponseString;
import com.calrabex.bean.ScoreTypeList;
import com.calrabex.bean.WeshareBean;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.network.glide.GlideUtils;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.paytool.wechat.share.WechatShareModel;
import com.calrabex.paytool.wechat.share.WechatShareTools;
import com.calrabex.utils.BitmapUtils;
import com.calrabex.utils.ToastUtil;
import com.calrabex.view.CircleImageView;
import com.calrabex.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Fields below carry the share data and bitmap from the network result to the handler message, and
 * carry the point total from the sign result to the points-history click.
 */
public class MemberActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_left_title;
    private CircleImageView iv_user_header;
    private TextView tv_user_name;
    private TextView tv_member_level;
    private TextView tv_integal_exchange;
    /**
     * Holds one fragment per category, in the same order as the tab titles built in initData. It
     * is only ever appended to.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();
    private CustomViewPager mCustomViewPager;
    private TabLayout tabLayout;
    private TextView tv_integal;
    private TextView tv_signDate;
    private RecyclerView recyclerview;
    /**
     * Backs the week strip. Its contents are replaced on each PointSignResult and emptied after a
     * ResponseString.
     */
    private List<PointSignResult.DaysWeeksBean> mDays = new ArrayList<>();
    private SignDateAdapter mAdapter;
    private UserPresenter mPresenter;
    private Button btn_sign;
    /**
     * Last point total from a PointSignResult. It stays 0 until the first one arrives, and it is
     * the value handed to the points-history screen.
     */
    private int point;
    private String mShareUrl;
    private LinearLayout mLinearLayout;
    /**
     * Written on the worker thread in myThread and read in mHandler only after that thread posts
     * its message.
     */
    private Bitmap bitmap;
    private String mTitle;
    private String mDescirbe;
    private String mThumba;

    @Override
    protected void init() {
        initView();
        setClickListener();
        // Created after the views, because its results fill them. onResume and onDestroy both use
        // mPresenter, so they depend on init having run first.
        mPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        mPresenter.getScoreType();


    }

    private void initView() {
        iv_back = findViewById(R.id.iv_left_back);
        tv_left_title = findViewById(R.id.tv_left_title);
        tv_left_title.setText("玛尚购会员");
        iv_user_header = findViewById(R.id.iv_user_header);
        tv_user_name = findViewById(R.id.tv_member_name);
        tv_member_level = findViewById(R.id.tv_member_level);
        tv_integal_exchange = findViewById(R.id.tv_integal_exchange);

        mCustomViewPager = findViewById(R.id.vp_anchor_home);
        tabLayout = findViewById(R.id.toolbar_tab);
        tv_integal = findViewById(R.id.tv_integal);
        tv_signDate = findViewById(R.id.tv_sign_date);
        recyclerview = findViewById(R.id.rv_sign);
        mLinearLayout = findViewById(R.id.ll_point_share);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(layoutManager);
        // The adapter starts with no data; the strip fills when a PointSignResult calls
        // setNewData.
        mAdapter = new SignDateAdapter(R.layout.item_sign_date, null);
        recyclerview.setAdapter(mAdapter);
        btn_sign = findViewById(R.id.btn_to_sign);


    }

    private void setClickListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_integal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ScorerHistoryActivity.class);
                // Passes the last known point total, which is 0 if no sign result has arrived yet.
                intent.putExtra("point", point);
                startActivity(intent);
            }
        });
        btn_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sends the request; the strip and total update when the reply comes back
                // through onSuccess.
                mPresenter.pointSign();
            }
        });
        tv_integal_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PointRecordActivity.class);
                startActivity(intent);
            }
        });
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.shareApp();
            }
        });

    }

    @Override
    public void onSuccess(@NotNull Object t) {
        super.onSuccess(t);
        // Every presenter call on this screen lands in this one callback, so the runtime class of
        // the result selects the branch.
        if (t instanceof ScoreTypeList) {
            ScoreTypeList scoreTypeList = (ScoreTypeList) t;
            tv_member_level.setText(scoreTypeList.getRank());
            GlideUtils.load(scoreTypeList.getMember_avatar(), iv_user_header);
            tv_user_name.setText(scoreTypeList.getMember_name());
            initData(scoreTypeList.getCategerylist());
        } else if (t instanceof PointSignResult) {
            PointSignResult signResult = (PointSignResult) t;
            tv_signDate.setText("" + signResult.getSign().getDays());
            mDays.clear();
            mDays.addAll(signResult.getDays_weeks());
            mAdapter.setNewData(mDays);
            point = signResult.getPoint();
            // Concatenating with an empty string turns the int into a String. Otherwise
            // setText(int) would treat the point total as a string resource id.
            tv_integal.setText("" + point);
        } else if (t instanceof ResponseString) {
            ResponseString responseString = (ResponseString) t;
            ToastUtil.Companion.toast(context, responseString.getMessage());
            mDays.clear();
            mAdapter.notifyDataSetChanged();
            mPresenter.getSignResult();
        } else if (t instanceof WeshareBean) {
            WeshareBean weshareBean = (WeshareBean) t;
            mShareUrl = weshareBean.getUrl();
            mTitle = weshareBean.getTitle();
            mDescirbe = weshareBean.getDescription();
            mThumba = weshareBean.getThumbData();
            // The thumbnail is decoded off the main thread; the share itself waits for mHandler.
            myThread(mThumba);

        }
    }

    private void myThread(String thumbData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                bitmap = BitmapUtils.getBitmap(thumbData);
                // Posts what=1 once the bitmap is assigned, and handleMessage acts only on that
                // code.
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);

            }
        }).start();
    }

    /**
     * Built with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main thread's Looper and handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    WechatShareTools.init(context);
                    // Uses the URL, title, description and bitmap saved from the latest
                    // WeshareBean.
                    WechatShareModel shareModel = new WechatShareModel(mShareUrl, mTitle, mDescirbe, bitmap);
                    WechatShareTools.shareURL(shareModel, WechatShareTools.SharePlace.Friend);

                    break;
            }


        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume so the strip and total are current after returning from another
        // screen, including the points-history and exchange screens.
        mPresenter.getSignResult();
    }

    private void initData(List<ScoreTypeList.ScoreType> categerylist) {
        List<String> titles = new ArrayList<>();
        // Each category yields one tab, one title and one fragment keyed by its pc_id, all at the
        // same index.
        for (int i = 0; i < categerylist.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(categerylist.get(i).getPc_name()));
            titles.add(categerylist.get(i).getPc_name());
            mFragments.add(ScoreGoodFragment.getInstance(categerylist.get(i).getPc_id()));

        }
        String tempTitles[] = titles.toArray(new String[titles.size()]);
        VideosAdapter adapter = new VideosAdapter(getSupportFragmentManager(), tempTitles, mFragments);
        mCustomViewPager.setAdapter(adapter);
        // Called after setAdapter so the tab layout can read the pages from the adapter; selecting
        // a tab then switches the pager.
        tabLayout.setupWithViewPager(mCustomViewPager);
        mCustomViewPager.setCurrentItem(0);


    }


    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        // The message is only toasted; no view state changes.
        ToastUtil.Companion.toast(context, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the presenter's despose as the screen goes away.
        mPresenter.despose();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member;
    }
}
