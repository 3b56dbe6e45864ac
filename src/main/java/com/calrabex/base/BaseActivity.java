package com.calrabex.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.calrabex.R;
import com.calrabex.utils.ActivityManagers;
import com.gyf.immersionbar.ImmersionBar;

import org.jetbrains.annotations.NotNull;

/**
 * Base of every screen: sets the layout from getLayoutId, then runs init, then styles the status
 * bar. context and thisactivity always point at the screen created or resumed last.
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseView {

    public static Context context;
    public static Activity thisactivity;

    private ProgressDialog progressDialog;

    public abstract int getLayoutId();

    protected abstract void init();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        thisactivity = this;
        ActivityManagers.getInstance().addActivity(this);
        setContentView(getLayoutId());
        init();
        // After init, so overrides can use the views init has bound.
        initImmersionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        context = this;
        thisactivity = this;
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        ActivityManagers.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected void initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).init();
    }

    /**
     * Starts cls with the bundle as its intent extras.
     */
    public void startNewActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void showProgress() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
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
