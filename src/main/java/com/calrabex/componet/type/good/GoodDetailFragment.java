/*
 * Hosts three tabs (detail images, configuration, after-sale) above the fl_content container, with
 * a cursor view that slides under the selected tab. setViewData creates the three child fragments
 * and puts the image fragment in place with replace. Each click sets nowIndex, animates the cursor
 * and recolours the tab labels, then switchFragment hides the current fragment and adds or shows
 * the target before nowFragment is updated. Child fragments are kept and hidden rather than
 * replaced, so switching back shows the same instance.
 */
package com.calrabex.componet.type.good;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GoodDetailFragment extends BaseFragment implements View.OnClickListener {
    private View mView;
    private LinearLayout ll_goods_detail, ll_goods_config, ll_goods_after_sale;
    private TextView tv_goods_detail, tv_goods_config, tv_goods_after_sale;
    private View v_tab_cursor;

    private GoodsConfigFragment  goodsConfigFragment;
    private GoodafterSaleFragment goodAfterSaleFragment;
    private GoodImageFragment goodsDetailWebFragment;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private Fragment nowFragment;

    private List<TextView> tabTextList;
    /**
     * Pixel offset where the cursor stopped last time; the next animation starts from here.
     */
    private float fromX = 0;
    /**
     * Selected tab, from 0 to 2, used both as the position multiplier for the cursor and as the
     * index into tabTextList.
     */
    private int nowIndex;

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView==null){
            mView=inflater.inflate(R.layout.fragment_good_detail,container,false);
        }

        return mView;
    }

    @Override
    public void setClickEvent(View v) {
        ll_goods_detail.setOnClickListener(this);
        ll_goods_config.setOnClickListener(this);
        ll_goods_after_sale.setOnClickListener(this);
    }

    @Override
    public void findViewById(View v) {
        ll_goods_detail = v.findViewById(R.id.ll_goods_detail);
        ll_goods_config = v.findViewById(R.id.ll_goods_config);
        ll_goods_after_sale = v.findViewById(R.id.ll_goods_after_sale);
        tv_goods_detail = v.findViewById(R.id.tv_goods_detail);
        tv_goods_config = v.findViewById(R.id.tv_goods_config);
        tv_goods_after_sale = v.findViewById(R.id.tv_goods_after_sale);
        v_tab_cursor = v.findViewById(R.id.v_tab_cursor);
        // The insertion order defines the indexes used in onClick: 0 detail, 1 config, 2
        // after-sale.
        tabTextList = new ArrayList<>();
        tabTextList.add(tv_goods_detail);
        tabTextList.add(tv_goods_config);
        tabTextList.add(tv_goods_after_sale);
    }

    @Override
    public void setViewData(View v) {
        goodsConfigFragment = new GoodsConfigFragment();
        goodsDetailWebFragment = new GoodImageFragment();
        goodAfterSaleFragment = new GoodafterSaleFragment();
        // The detail image tab is selected by default, matching the initial nowIndex and fromX of
        // 0.
        nowFragment = goodsDetailWebFragment;
        fragmentManager = getChildFragmentManager();
        // replace is used only for the first fragment; later switches use hide, add and show, so
        // fragments are kept. commitAllowingStateLoss does not throw if the state was already
        // saved.
        fragmentManager.beginTransaction().replace(R.id.fl_content, nowFragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_goods_after_sale:
                // nowIndex has to be set before scrollCursor, which reads it, and nowFragment has
                // to change only after switchFragment, which compares the target against it.
                nowIndex = 2;
                scrollCursor(v_tab_cursor);
                switchFragment(nowFragment, goodAfterSaleFragment);
                nowFragment = goodAfterSaleFragment;
                break;

            case R.id.ll_goods_config:
                nowIndex = 1;
                scrollCursor(v_tab_cursor);
                switchFragment(nowFragment, goodsConfigFragment);
                nowFragment = goodsConfigFragment;
                break;

            case R.id.ll_goods_detail:
                nowIndex = 0;
                scrollCursor(v_tab_cursor);
                switchFragment(nowFragment, goodsDetailWebFragment);
                nowFragment = goodsDetailWebFragment;
                break;
        }
    }

    /**
     * 切换Fragment
     *
     * @param from 当前Fragment
     * @param to   要显示的Fragment
     */
    private void switchFragment(Fragment from, Fragment to) {
        // Clicking the tab that is already shown skips the transaction entirely.
        if (nowFragment != to) {
            fragmentTransaction = fragmentManager.beginTransaction();
            // The first visit to a tab adds its fragment to fl_content; later visits only show it
            // again.
            if (!to.isAdded()) {
                fragmentTransaction.hide(from).add(R.id.fl_content, to).commitAllowingStateLoss();
            } else {
                fragmentTransaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }
    /**
     * 获取view的宽度
     */
    private int getViewWidth() {
        // 获取屏幕宽度
        Display display = ((WindowManager) mActivity
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Each tab is taken as a third of the display width, e.g. 1080 px gives 360 px per tab.
        return display.getWidth() / 3;
    }
    /**
     * 滑动游标
     *
     * @param iv_cursor 游标的view
     */
    private void scrollCursor(View iv_cursor) {
        // On a 1080 px screen, choosing tab 2 from tab 0 animates the cursor from 0 to 720 px.
        // Fill-after keeps it drawn at 720, and fromX stores 720 as the next start.
        TranslateAnimation animation = new TranslateAnimation(fromX, nowIndex * getViewWidth(), 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(50);
        fromX = nowIndex * getViewWidth();
        iv_cursor.startAnimation(animation);
        for (int i = 0; i < tabTextList.size(); i++) {
            // The selected label turns colorRed and the other two turn colorBlack.
            tabTextList.get(i).setTextColor(getResources().getColor(i == nowIndex ? R.color.colorRed : R.color.colorBlack));
        }
    }
}
