/*
 * Builds the personal center screen: a vertical list whose rows come from one member-info request.
 * That request runs on first view setup, on pull-to-refresh and on certain EventBus messages.
 * UserPresenter fetches member info and TypePresenter adds goods to the shopping cart, and both
 * report back through onSuccess. onSuccess rebuilds the shared keyMaps list that the adapter was
 * built over, then notifies the adapter. Scrolling toggles a top bar and the status bar color. The
 * refresh listener and the event handler both use mPresenter, so setViewData must have created it
 * before any refresh or event arrives.
 */
package com.calrabex.componet.usercenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.calrabex.R;
import com.calrabex.adapter.MineFragmentAdapter;
import com.calrabex.base.BaseImmersionFragment;
import com.calrabex.bean.MemberInfo;
import com.calrabex.componet.type.http.TypeModel;
import com.calrabex.componet.type.http.TypePresenter;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.componet.usercenter.setting.SettingActivity;
import com.calrabex.componet.usercenter.user.LoginActivity;
import com.calrabex.msgevent.RefreshMsgEvent;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToastUtil;
import com.calrabex.utils.ToolUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * @Description 个人中心
 */
public class MineFragment extends BaseImmersionFragment {

    /**
     * Inflated once and then reused, so later calls to setLayoutView return the same view instead
     * of inflating again.
     */
    private View mView;

    private UserPresenter mPresenter;

    private TypePresenter mTypePresenter;

    private SmartRefreshLayout smartRefreshLayout;

    private boolean isLogin;

    private RelativeLayout Rl_top;

    private RecyclerView recyclerView;

    /**
     * Set when pull-to-refresh starts; while it is true, onSuccess also finishes the refresh
     * animation.
     */
    private boolean isRefresh = false;

    private MineFragmentAdapter mAdapter;

    /**
     * Backing list for MineFragmentAdapter, which onSuccess clears and refills in place. Row 0 is
     * a Map of header strings keyed 0 to 12, and row 1 is a Map holding the goods list under key
     * 1.
     */
    private List<Map<Integer, ?>> keyMaps = new ArrayList<>();

    /**
     * Goods list reused across results and placed in the row-1 map, so its contents are replaced
     * rather than the list object.
     */
    private List<MemberInfo.MemberInfoBean.GoodsBean> mGoods = new ArrayList<>();

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_mine, container, false);
        }
        return mView;
    }

    @Override
    public void findViewById(View view) {
        recyclerView = view.findViewById(R.id.rv_mine);
        LinearLayoutManager lm = new LinearLayoutManager(mActivity);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        // The adapter is built over keyMaps, which is only ever mutated afterwards and never
        // reassigned.
        mAdapter = new MineFragmentAdapter(mActivity, keyMaps);

        Rl_top = view.findViewById(R.id.Rl_top);
        recyclerView.setAdapter(mAdapter);
        view.findViewById(R.id.iv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings open only for a logged-in user; otherwise the login screen opens with a
                // bundle carrying "type" = 1.
                if (ToolUtil.hasLogin()) {
                    mActivity.startActivity(new Intent(mActivity, SettingActivity.class));
                } else {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
            }
        });

        // Add-to-cart clicks from the adapter go through TypePresenter with the stored token, the
        // item id as a string and a fixed "1". Its result also lands in onSuccess, which ignores
        // anything that is neither MemberInfo nor String.
        mAdapter.setAddShopCarListener(new MineFragmentAdapter.AddShopCarListener() {
            @Override
            public void addShop(int id) {
                mTypePresenter.addShopCar(SharedPreferencesUtil.getToken(), String.valueOf(id), "1");
            }
        });

        smartRefreshLayout = view.findViewById(R.id.refresh_mine);
        // Only pull-down refresh is used; load-more is turned off.
        smartRefreshLayout.setEnableLoadmore(false);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the list jumps back to the top; recyclerView must
        // already have been set by findViewById.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void setClickEvent(View view) {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                isRefresh = true;
                // Reloads member info with the stored token; the result arrives in onSuccess,
                // which also ends the refresh.
                mPresenter.getMemberInfo(SharedPreferencesUtil.getToken());
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Any downward scroll step (dy > 0) shows the top bar with the primary status-bar
                // color, while dy of zero or less hides it and switches to black. For example, dy
                // = 12 shows the bar and dy = -3 hides it.
                if (dy > 0) {
                    Rl_top.setVisibility(View.VISIBLE);
                    ImmersionBar.with(mActivity)
                            .statusBarColor(R.color.colorPrimary)
                            .autoDarkModeEnable(true)
                            .init();
                } else {
                    Rl_top.setVisibility(View.GONE);
                    ImmersionBar.with(mActivity)
                            .statusBarColor(R.color.colorBlack)
                            .autoDarkModeEnable(true)
                            .init();
                }
            }
        });
    }


    @Override
    public void setViewData(View view) {
        mPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        mTypePresenter = new TypePresenter(new TypeModel(), this, SchedulerProvider.getInstance());
        // Guards against registering twice, which EventBus rejects, if setViewData runs again on
        // the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //判断是否已经登录
        if (ToolUtil.hasLogin()) {
            // A logged-in user sends the stored token; otherwise an empty token is sent, and the
            // response still drives the screen, including the login-state flag.
            mPresenter.getMemberInfo(SharedPreferencesUtil.getToken());
        } else {
            mPresenter.getMemberInfo("");
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshMsgEvent event) {
        // Only message types 1, 5, 6 and 8 trigger a reload; any other type is ignored.
        if (event.getMsgType() == 1 ||
                event.getMsgType() == 8 ||
                event.getMsgType() == 5 ||
                event.getMsgType() == 6) {
            mPresenter.getMemberInfo(SharedPreferencesUtil.getToken());
        }

    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof MemberInfo) {
            // keyMaps is cleared first, so add(0, …) and add(1, …) always leave exactly two rows.
            keyMaps.clear();
            if (isRefresh) {
                smartRefreshLayout.finishRefresh(true);
                mGoods.clear();
            }
            MemberInfo info = (MemberInfo) o;
            // isLogin is taken from the server response, not from the local login check.
            isLogin = info.getMember_info().isIs_login();
            mGoods.clear();
            mGoods.addAll(info.getMember_info().getGoods());
            Map<Integer, List<MemberInfo.MemberInfoBean.GoodsBean>> goodsBeans = new HashMap<>();
            goodsBeans.put(1, mGoods);
            int order_nopay_count = info.getMember_info().getOrder_nopay_count();
            int order_noreceipt_count = info.getMember_info().getOrder_noreceipt_count();
            int order_notakes_count = info.getMember_info().getOrder_notakes_count();
            String kard_quan = info.getMember_info().getKard_quan();
            String kard_money = info.getMember_info().getKard_money();
            String wallet_account = info.getMember_info().getWallet_account();
            String wallet_bi = info.getMember_info().getWallet_bi();
            String wallet_piao = info.getMember_info().getWallet_piao();
            String points = String.valueOf(info.getMember_info().getPoint());
            String rank = info.getMember_info().getRank();
            int is_servers_center = info.getMember_info().getIs_servers_center();
            // Header values are keyed by position: 0 to 2 hold the order counts as text, 4 the
            // avatar, and 5 to 12 the card, wallet, point, rank and service-center fields, all as
            // strings. For instance, an unpaid count of 2 becomes "2" under key 0.
            Map<Integer, String> datas = new HashMap<>();
            datas.put(0, "" + order_nopay_count);
            datas.put(1, "" + order_noreceipt_count);
            datas.put(2, "" + order_notakes_count);
            datas.put(5, kard_quan);
            datas.put(6, kard_money);
            datas.put(7, wallet_account);
            datas.put(8, wallet_bi);
            datas.put(9, wallet_piao);
            datas.put(10, points);
            datas.put(11, rank);
            datas.put(12,""+ is_servers_center);
            // Key 3 carries the login state as "3" when logged in and "4" when not.
            if (isLogin) {
                datas.put(3, "3");
            } else {
                datas.put(3, "4");
            }
            datas.put(4, info.getMember_info().getAvatar());
            // The avatar is also saved to the "avator" preferences file under the key "avator";
            // commit writes synchronously on the calling thread.
            SharedPreferences.Editor editor = mActivity.getSharedPreferences("avator", Context.MODE_PRIVATE).edit();
            editor.putString("avator", info.getMember_info().getAvatar());
            editor.commit();
            keyMaps.add(0, datas);
            keyMaps.add(1, goodsBeans);
            mAdapter.notifyDataSetChanged();
        } else if (o instanceof String) {
            String message = (String) o;
            // Any String result is shown as a toast.
            ToastUtil.Companion.toast(mActivity, message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both presenters and unregisters from EventBus; the unregister runs
        // unconditionally, pairing with the registration in setViewData.
        mPresenter.despose();
        mTypePresenter.despose();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // The initial status-bar color is primary, the same color the scroll listener uses while
        // the top bar is visible.
        ImmersionBar.with(mActivity)
                .statusBarColor(R.color.colorPrimary).autoDarkModeEnable(true).init();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
    }

}
