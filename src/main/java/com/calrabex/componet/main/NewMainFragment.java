/*
 * Minimal home tab that inflates the same fragment_main layout as MainFragment but loads no data
 * and binds no views. Each hook defers to BaseImmersionFragment, and a failure message is also
 * shown as a toast.
 */
package com.calrabex.componet.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrabex.R;
import com.calrabex.base.BaseImmersionFragment;
import com.calrabex.utils.ToastUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 首页
 */
public class NewMainFragment extends BaseImmersionFragment {

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        // Nothing is cached here, so a new view is inflated on every call.
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void setClickEvent(View view) {
        super.setClickEvent(view);
    }

    @Override
    public void onSuccess(@NotNull Object obj) {
        super.onSuccess(obj);
    }

    @Override
    public void setViewData(View view) {
        super.setViewData(view);
    }

    @Override
    public void onFailureMsg(@NotNull String error) {
        super.onFailureMsg(error);
        ToastUtil.Companion.toast(mActivity,error);
    }
}
