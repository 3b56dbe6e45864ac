/*
 * Binds each goods line of an order's detail to a row of the given layout: the image is loaded
 * through GlideUtils, and the name, price, market price, quantity, freight and paid amount are set
 * as text.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.OrderDetailBean;
import com.calrabex.network.glide.GlideUtils;

import java.util.List;

public class OrderDetailAdapter extends BaseQuickAdapter<OrderDetailBean.OrderInfoBean.GoodsListBean, BaseViewHolder> {


    public OrderDetailAdapter(int layoutResId, @Nullable List<OrderDetailBean.OrderInfoBean.GoodsListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailBean.OrderInfoBean.GoodsListBean item) {

        ImageView imageView = helper.getView(R.id.iv_order_item);
        GlideUtils.load(item.getImage_url(), imageView);
        helper.setText(R.id.tv_order_goodname, item.getGoods_name());
        // Values are shown exactly as the bean returns them, without formatting; only a ￥ or x
        // prefix is added.
        helper.setText(R.id.tv_order_price, "￥" + item.getGoods_price());
        helper.setText(R.id.tv_order_discount, "￥" + item.getGoods_marketprice());
        helper.setText(R.id.tv_order_num, "x" + item.getGoods_num());
        helper.setText(R.id.tv_freight, "￥" + item.getGoods_freight());
        helper.setText(R.id.tv_pay_price, "￥" + item.getGoods_pay_price());
    }
}
