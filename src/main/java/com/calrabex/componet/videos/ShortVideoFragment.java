/*
 * Inflates the fragment_fav_anchor layout inside a BaseFragment and holds fields for a
 * RecyclerView and a refresh layout. getInstance creates each instance without arguments. Results
 * are passed to the base class, and a failure message is also shown as a toast through mActivity.
 */
package com.calrabex.componet.videos;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrabex.R;
import com.calrabex.base.BaseFragment;
import com.calrabex.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.jetbrains.annotations.NotNull;

public class ShortVideoFragment extends BaseFragment{
    private RecyclerView mRecyclerview ;
    private SmartRefreshLayout smartRefreshLayout ;

    @Override
    public View setLayoutView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false, so the fragment framework attaches the returned view to its
        // container.
        return layoutInflater.inflate(R.layout.fragment_fav_anchor,viewGroup,false);
    }

    /**
     * Returns a fresh instance with no arguments on every call.
     */
    public static ShortVideoFragment getInstance() {
        return new ShortVideoFragment();
    }


    @Override
    public void onSuccess(@NotNull Object result) {
        super.onSuccess(result);
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        // The failure message is shown as a toast after the base class has handled it.
        ToastUtil.Companion.toast(mActivity,msg);
    }
}
