/*
 * Fragment for the after-sale tab that inflates its layout once and returns the same cached view
 * on each later call.
 */
package com.calrabex.componet.type.good;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrabex.R;
import com.calrabex.base.BaseFragment;

public class GoodafterSaleFragment extends BaseFragment {
    private View mView;

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_good_after_sale, container, false);
        }
        return mView;
    }

}
