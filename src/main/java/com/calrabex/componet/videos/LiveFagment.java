/*
 * Shows a four-page tabbed screen with an add button that opens a popup menu. setViewData has
 * initData build the page fragments, then hands them with the tab titles to a VideosAdapter on the
 * ViewPager and links the TabLayout to it. setClickEvent makes the add icon show a new popup on
 * each tap, whose entries start other activities and then dismiss it. findViewById must run before
 * setClickEvent and setViewData, since both use the views it assigns.
 */
package com.calrabex.componet.videos;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.gyf.immersionbar.ImmersionBar;
import com.calrabex.R;
import com.calrabex.adapter.VideosAdapter;
import com.calrabex.base.BaseFragment;
import com.calrabex.base.BaseImmersionFragment;
import com.calrabex.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveFagment extends BaseImmersionFragment {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ImageView tv_startLive;
    private LiveListFragment listFragment;
    private LivePrepareFragment prepareFragment;
    private AnchorFragment anchorFragment;
    private ShortVideoFragment shortVideoFragment;
    /**
     * Tab titles by position: title i belongs to the page at index i of mFragments, so this order
     * and the add order in initData must stay matched.
     */
    private String[] mTabName = new String[]{"直播", "预告", "关注", "视频"};
    /**
     * Pages given to VideosAdapter; filled only by initData, so setViewData must call it before
     * building the adapter.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live, container, false);
    }

    /**
     * Builds one page per tab. It clears the list first, so the adapter gets exactly four entries
     * on every call.
     */
    private void initData() {
        mFragments.clear();
        listFragment = LiveListFragment.newInstance();
        anchorFragment = AnchorFragment.newInstance();
        shortVideoFragment = ShortVideoFragment.getInstance();
        // The preview page gets an empty anchor id as its argument, which it forwards unchanged in
        // each notice-list request.
        prepareFragment = LivePrepareFragment.mewInstance("");
        mFragments.add(listFragment);
        mFragments.add(prepareFragment);
        mFragments.add(anchorFragment);
        mFragments.add(shortVideoFragment);
    }

    @Override
    public void setClickEvent(View view) {
        super.setClickEvent(view);
        tv_startLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new PopupWindow and content view are built on every tap; the final reference
                // lets each entry's listener dismiss its own window.
                View contentView = LayoutInflater.from(mActivity).inflate(R.layout.live_pop, null);
                final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Outside-touchable together with focusable lets a tap outside the popup or the
                // back key close it.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                if (!popupWindow.isShowing()) {
                    // The popup opens just below the add icon.
                    popupWindow.showAsDropDown(tv_startLive);
                }
                contentView.findViewById(R.id.rl_start_live).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, StartLiveActivity.class);
                        // The start-live and preview entries both open StartLiveActivity; only the
                        // videoType extra, 1 here and 2 below, tells them apart.
                        intent.putExtra("videoType", 1);
                        mActivity.startActivity(intent);
                        popupWindow.dismiss();
                    }
                });

                contentView.findViewById(R.id.rl_live_prepare).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, StartLiveActivity.class);
                        intent.putExtra("videoType", 2);
                        mActivity.startActivity(intent);
                        popupWindow.dismiss();
                    }
                });

                contentView.findViewById(R.id.rl_release_video).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, VideoRecordActivity.class);
                        mActivity.startActivity(intent);
                        popupWindow.dismiss();
                    }
                });

                contentView.findViewById(R.id.rl_mine_home).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, AnchorHomeActivity.class);
                        // The current user's id and name come from SharedPreferences with defaults
                        // 0 and an empty string; the casts rely on those keys holding an int and a
                        // String.
                        intent.putExtra("anchorId", (int) SharedPreferencesUtil.getData("userId", 0));
                        intent.putExtra("name", (String) SharedPreferencesUtil.getData("userName", ""));
                        intent.putExtra("type", 1);
                        mActivity.startActivity(intent);
                        popupWindow.dismiss();
                    }
                });

                // A tap on the popup's background, outside the four entries, just closes it.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void findViewById(View view) {
        super.findViewById(view);
        mViewPager = view.findViewById(R.id.viewPager);
        mTabLayout = view.findViewById(R.id.tabLayout);
        tv_startLive = view.findViewById(R.id.iv_add_live);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Sets the status bar color; autoDarkModeEnable lets the library pick dark or light
        // status-bar icons to suit that color.
        ImmersionBar.with(mActivity)
                .statusBarColor(R.color.colorPrimary)
                .autoDarkModeEnable(true)
                .init();
    }

    @Override
    public void setViewData(View view) {
        super.setViewData(view);
        // Must run first so mFragments holds the four pages when the adapter is built.
        initData();
        for (String s : mTabName) {
            mTabLayout.addTab(mTabLayout.newTab().setText(s));
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        VideosAdapter mAdapter = new VideosAdapter(getChildFragmentManager(), mTabName, mFragments);
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles and keeps the
        // selected tab and the shown page in sync in both directions.
        mTabLayout.setupWithViewPager(mViewPager);
    }


}
