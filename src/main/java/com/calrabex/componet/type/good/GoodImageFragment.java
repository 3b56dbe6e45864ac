/*
 * Shows a product's description images stacked vertically. setViewData registers with the default
 * EventBus and onDestroy unregisters. Each MessageEvent, delivered on the main thread, hands the
 * goods info's mobile body URL list to loadPics, which rebuilds the LinearLayout with one
 * Glide-loaded image per URL.
 */
package com.calrabex.componet.type.good;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrabex.R;
import com.calrabex.base.BaseFragment;
import com.calrabex.msgevent.MessageEvent;
import com.calrabex.network.glide.GlideUtils;
import com.calrabex.view.BigImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodImageFragment extends BaseFragment {
    private View mView;
    private LinearLayout mLinearLayout;

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView==null){
            mView=inflater.inflate(R.layout.fragment_good_image,container,false);
        }


        return mView;
    }

    @Override
    public void setViewData(View v) {
        // Registration here is paired with the unregister in onDestroy; a non-sticky event posted
        // before this point is not delivered to this fragment.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because loadPics creates and adds views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event){
        loadPics(event.getMessage().getGoods_info().getMobile_body());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void findViewById(View view) {
        mLinearLayout=view.findViewById(R.id.ll_good_imag);
    }

    /**
     * One BigImageView is added per URL, in place of the images of an earlier event.
     */
    public void loadPics(List<String> list){
        // Clearing first means an empty list leaves no images at all.
        mLinearLayout.removeAllViews();
        for (String url:list){
            BigImageView img=new BigImageView(mActivity);
            img.setAdjustViewBounds(true);
            // Both dimensions wrap content with adjusted bounds, and FIT_XY stretches the bitmap
            // to whatever size the view ends up with.
            img.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.load(url,img);
            mLinearLayout.addView(img);
        }
    }
}
