package com.calrabex.base;

import com.calrabex.R;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Base of the main tabs. The tabs are switched with show/hide, so the status bar is styled each
 * time the fragment becomes visible.
 */
public abstract class BaseImmersionFragment extends BaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            initImmersionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initImmersionBar();
        }
    }

    public void initImmersionBar() {
        ImmersionBar.with(mActivity).statusBarColor(R.color.colorPrimary).init();
    }
}
