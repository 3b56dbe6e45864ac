package com.calrabex.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the fragments. Once the view from setLayoutView exists, findViewById, setViewData and
 * setClickEvent run on it, in that order.
 */
public abstract class BaseFragment extends Fragment implements IBaseView {

    protected Activity mActivity;

    private ProgressDialog progressDialog;

    public abstract View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return setLayoutView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById(view);
        setViewData(view);
        setClickEvent(view);
    }

    @Override
    public void onDestroyView() {
        hideProgress();
        super.onDestroyView();
    }

    /**
     * Binds the views of the root view.
     */
    public void findViewById(View view) {
    }

    /**
     * Fills the views and starts the first requests.
     */
    public void setViewData(View view) {
    }

    /**
     * Attaches the listeners.
     */
    public void setClickEvent(View view) {
    }

    @Override
    public void showProgress() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Subclasses show the result; the base shows nothing.
     */
    @Override
    public void onSuccess(@NotNull Object successObj) {
    }

    /**
     * Subclasses show the message; the base shows nothing.
     */
    @Override
    public void onFailureMsg(@NotNull String msg) {
    }
}
