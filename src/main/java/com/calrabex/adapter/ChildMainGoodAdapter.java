/*
 * Binds home-page GoodsSalesBean entries to product cards. convert shows the name, the current
 * price, a struck-through market price and an image loaded through GlideUtils, and registers
 * rl_good_add_shop as a child click target.
 */
package com.calrabex.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.HomeInfo;
import com.calrabex.network.glide.GlideUtils;

import java.util.List;

public class ChildMainGoodAdapter extends BaseQuickAdapter<HomeInfo.GoodsSalesBean,BaseViewHolder> {

    public ChildMainGoodAdapter(int layoutResId, @Nullable List<HomeInfo.GoodsSalesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeInfo.GoodsSalesBean item) {
        helper.setText(R.id.tv_main_good_name,item.getGoods_name());
        helper.setText(R.id.tv_new_price,"¥ "+item.getGoods_price());
        helper.setText(R.id.tv_old_price,"原价:¥"+item.getGoods_marketprice());
        TextView old_price = (TextView) helper.getView(R.id.tv_old_price);
        // ORs the strike-through bit into the paint's existing flags, so the other flags stay as
        // they were. Setting it on every bind is harmless because every row wants it.
        old_price.getPaint().setFlags(old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // iv_sales_num receives the same current-price string as tv_new_price.
        helper.setText(R.id.iv_sales_num,"¥ "+item.getGoods_price());
        ImageView good_image = (ImageView) helper.getView(R.id.iv_main_good);
        GlideUtils.load(item.getGoods_url(),good_image);
        // Registering the child view with BaseQuickAdapter routes taps on it to the adapter's
        // child-click listener rather than the row's item-click listener.
        helper.addOnClickListener(R.id.rl_good_add_shop);
    }
}
