/*
 * Fills each followed-anchor row with the nickname, the fan count and an avatar loaded through
 * GlideUtils, all taken from a FavAnchor.FavoritesListBean.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.FavAnchor;
import com.calrabex.network.glide.GlideUtils;

import java.util.List;

public class FavAnchorAdapter extends BaseQuickAdapter<FavAnchor.FavoritesListBean,BaseViewHolder> {

    public FavAnchorAdapter(int layoutResId, @Nullable List<FavAnchor.FavoritesListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FavAnchor.FavoritesListBean item) {
        helper.setText(R.id.tv_anchor_name,item.getNickname());
        ImageView imageView = (ImageView) helper.getView(R.id.iv_anchor_avator);
        helper.setText(R.id.tv_anchor_fans,"粉丝:"+item.getLive_fav_num());
        // Only marks btn_cancle_fav as a child click target. Acting on the tap is left to whoever
        // sets the adapter's child-click listener.
        helper.addOnClickListener(R.id.btn_cancle_fav);
        GlideUtils.load(item.getAvatar(),imageView);
    }

}
