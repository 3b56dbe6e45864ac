/*
 * Builds the home tab: setViewData creates the presenters and requests home data, and onSuccess
 * reshapes the answer into ordered sections in keyMaps for MainFragmentAdapter. Adapter callbacks
 * add goods to the cart through TypePresenter, open login, or post a TypeMessageEvent on EventBus
 * and switch the hosting MainActivity to tab 1. The scan icon asks for the camera permission
 * before starting CaptureActivity, and onActivityResult turns its result into a ShopActivity
 * launch. The refresh listener set in setClickEvent uses mainPresenter, so setViewData must have
 * run before the first pull.
 */
package com.calrabex.componet.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.calrabex.MainActivity;
import com.calrabex.R;
import com.calrabex.adapter.MainFragmentAdapter;
import com.calrabex.base.BaseImmersionFragment;
import com.calrabex.bean.HomeInfo;
import com.calrabex.componet.main.http.MainModel;
import com.calrabex.componet.main.http.MainPresenter;
import com.calrabex.componet.shopcar.SearchActivity;
import com.calrabex.componet.shopcar.ShopActivity;
import com.calrabex.componet.type.http.TypeModel;
import com.calrabex.componet.type.http.TypePresenter;
import com.calrabex.componet.usercenter.user.LoginActivity;
import com.calrabex.componet.usercenter.wallet.DatePriceHistoryActivity;
import com.calrabex.componet.usercenter.wallet.MoneyTransferActivity;
import com.calrabex.msgevent.TypeMessageEvent;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToastUtil;
import com.calrabex.zxing.android.CaptureActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 首页
 */
public class MainFragment extends BaseImmersionFragment {

    private View mView;
    private RecyclerView recyclerView;
    private MainFragmentAdapter mAdapter;
    /**
     * Each element is a one-entry map from a section key to that section's items; onSuccess fills
     * it and the adapter holds this same list.
     */
    private List<Map<Integer, ?>> keyMaps = new ArrayList<>();
    /**
     * Owned copy of the ads from the last response, cleared and refilled on each success.
     */
    private List<HomeInfo.AdsBean> ads = new ArrayList<>();
    private MainActivity activity;
    private RelativeLayout Rl_top;
    private ImageView iv_scan;
    private SmartRefreshLayout smartRefreshLayout;
    private MainPresenter mainPresenter;
    private TypePresenter mTypePresenter;
    private RxPermissions rxPermissions;

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated only once and reused if this method runs again, while the
        // permission helper is recreated on each call.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_main, viewGroup, false);
        }
        rxPermissions=new RxPermissions(this);
        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other host fails here with a ClassCastException.
        activity = (MainActivity) context;
    }

    @Override
    public void findViewById(View view) {
        recyclerView = view.findViewById(R.id.rv_main);
        smartRefreshLayout = view.findViewById(R.id.refresh_main);
        Rl_top = view.findViewById(R.id.Rl_top);
        iv_scan = view.findViewById(R.id.img_scan);
        ll_search = view.findViewById(R.id.ll_main_search);
    }

    private LinearLayout ll_search;

    @Override
    public void setClickEvent(View view) {

        iv_scan.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                // The request emits a single granted flag; starting the scanner with
                // REQUEST_CODE_SCAN routes its answer to the first branch of onActivityResult.
                rxPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    Intent intent = new Intent(mActivity, CaptureActivity.class);
                                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                                } else {
                                    ToastUtil.Companion.toast(mActivity,"你拒绝了权限申请，可能无法打开相机扫码哟！");
                                }

                            }
                        });
            }
        });

        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, SearchActivity.class);
                mActivity.startActivity(intent);
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator is closed right after the request is sent, not when the
                // answer arrives in onSuccess.
                mainPresenter.getHomeInfo();
                refreshlayout.finishRefresh();
            }
        });
        // getHomeInfo takes no page argument, so load-more is switched off and only
        // pull-to-refresh stays.
        smartRefreshLayout.setEnableLoadmore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the list jumps back to its first section.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void setViewData(View view) {

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        mAdapter = new MainFragmentAdapter(mActivity, keyMaps);
        recyclerView.setAdapter(mAdapter);
        mainPresenter = new MainPresenter(new MainModel(),this, SchedulerProvider.getInstance());
        mTypePresenter = new TypePresenter(new TypeModel(), this, SchedulerProvider.getInstance());
        mainPresenter.getHomeInfo();
        mAdapter.setAddShopListener(new MainFragmentAdapter.AddShopCarListener() {
            @Override
            public void addShopCar(int gid) {
                // The stored token is sent together with the goods id and a quantity of "1" per
                // tap.
                String token = SharedPreferencesUtil.getToken();
                mTypePresenter.addShopCar(token,String.valueOf(gid),"1");
            }

            @Override
            public void startLogin() {
                // The qualified call reaches the fragment's private startLogin rather than
                // recursing into this listener method.
                MainFragment.this.startLogin();
            }
        });
        mAdapter.setOnCategeryListener(new MainFragmentAdapter.OnCategeryItemClick() {
            @Override
            public void first() {
                // The event is posted before switching tabs; fourTh posts the same value 0 as
                // first, twoTh posts 4 and threeTh 5, and every branch then shows tab 1.
                EventBus.getDefault().post(new TypeMessageEvent(0));
                activity.changeFragment(1);
            }

            @Override
            public void twoTh() {
                EventBus.getDefault().post(new TypeMessageEvent(4));
                activity.changeFragment(1);
            }

            @Override
            public void threeTh() {
                EventBus.getDefault().post(new TypeMessageEvent(5));
                activity.changeFragment(1);
            }

            @Override
            public void fourTh() {
                EventBus.getDefault().post(new TypeMessageEvent(0));
                activity.changeFragment(1);
            }

            @Override
            public void toPriceHistory() {
                Intent intent=new Intent(mActivity,DatePriceHistoryActivity.class);
                mActivity.startActivity(intent);
            }
        });

    }

    /**
     * Called from the adapter's startLogin callback; opens LoginActivity with a bundle whose
     * "type" is 5.
     */
    private void startLogin() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 5);
        Intent intent = new Intent(mActivity, LoginActivity.class);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both presenters are created in setViewData, so this relies on that having run.
        mainPresenter.despose();
        mTypePresenter.despose();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onSuccess(Object obj) {
        if (obj instanceof HomeInfo) {
            HomeInfo info = (HomeInfo) obj;
            // Both lists are cleared first; keyMaps is then refilled with add(index), which on a
            // non-empty list would shift old sections back and leave stale ones behind.
            ads.clear();
            keyMaps.clear();
            ads.addAll(info.getAds());
            info.getGoodsCommend();
            List<HomeInfo.GoodsSalesBean> salesBeans = info.getGoodsSales();
            List<HomeInfo.TeaCard> mHotSales = info.getTea_card();
            info.getGiftbag();
            info.getSpellgoods();
            List<HomeInfo.NoticeInfo> records = info.getNotice();
            Map<Integer, List<HomeInfo.AdsBean>> map = new HashMap<>();
            // Sections go in at positions 0 to 3 with keys 1, 2, 3 and 6: ads, tea cards, goods
            // sales and notices. Only the ads are copied into a field; the other three lists are
            // used as the getters return them.
            map.put(1, ads);
            keyMaps.add(0, map);
            Map<Integer, List<HomeInfo.TeaCard>> map1 = new HashMap<>();
            map1.put(2, mHotSales);
            keyMaps.add(1, map1);
            Map<Integer, List<HomeInfo.GoodsSalesBean>> map5 = new HashMap<>();
            map5.put(3, salesBeans);
            keyMaps.add(2, map5);
            Map<Integer, List<HomeInfo.NoticeInfo>> map6 = new HashMap<>();
            map6.put(6, records);
            keyMaps.add(3, map6);
            // One full notify after all four sections are in place redraws the whole list.
            mAdapter.notifyDataSetChanged();

        } else if (obj instanceof String) {
            String s = (String) obj;
            ToastUtil.Companion.toast(mActivity, s);
        }
    }


    /**
     * Intent extra keys the scanner uses for the decoded text and image; the REQUEST_SCAN branch
     * reads the same "codedContent" key as a literal.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    private static final int REQUEST_CODE_SCAN = 0;
    private static final int REQUEST_SCAN=2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SCAN:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        //获取扫描结果
                        String content = data.getStringExtra(DECODED_CONTENT_KEY);
                        Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                        // Example: content ending in "store/15" yields the id "15" and opens store
                        // 15; with no "/" at all, lastIndexOf gives -1, so the whole string is
                        // parsed.
                        if (content != null && content.contains("store")) {
                            String id = content.substring(content.lastIndexOf("/") + 1, content.length());
                            int storeId;
                            try {
                                storeId = Integer.valueOf(id);
                            } catch (NumberFormatException e) {
                                // not a store code of this app
                                break;
                            }
                            Intent intent = new Intent(activity, ShopActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("Store_Id", storeId);
                            intent.putExtras(bundle);
                            MainFragment.this.mActivity.startActivity(intent);
                        }
                    }
                }
                break;
            case REQUEST_SCAN:
                // -1 is the value of Activity.RESULT_OK; the scanned text goes to
                // MoneyTransferActivity as "userId" together with type 1.
                if (resultCode == -1) {
                    if (data != null) {
                        //获取扫描结果
                        String content = data.getStringExtra("codedContent");
                        Intent intent=new Intent(mActivity, MoneyTransferActivity.class);
                        intent.putExtra("userId",content);
                        intent.putExtra("type",1);
                        startActivity(intent);
                    }
                }
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Colors the status bar with the primary color and lets ImmersionBar switch its icons
        // between dark and light automatically.
        ImmersionBar.with(mActivity)
                .statusBarColor(R.color.colorPrimary)
                .autoDarkModeEnable(true)
                .init();
    }

    @Override
    public void onFailureMsg(@NotNull String s) {
        // Failures from either presenter end up here as a toast.
        ToastUtil.Companion.toast(mActivity,s);
    }
}
