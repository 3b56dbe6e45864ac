/*
 * Binds each goods entry of an order to a row showing its name, paid price, struck-through market
 * price, quantity, a one-line summary and the product image. OrderStoreAdapter creates one of
 * these for each store row's nested list.
 */
package com.calrabex.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.OrdersBean;
import com.calrabex.network.glide.GlideUtils;

import java.util.List;

public class OrderGoodAdapter extends BaseQuickAdapter<OrdersBean.OrderlistBean.GoodslistBean.ExtendOrderGoodsBean, BaseViewHolder> {
    public OrderGoodAdapter(int layoutResId, @Nullable List<OrdersBean.OrderlistBean.GoodslistBean.ExtendOrderGoodsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrdersBean.OrderlistBean.GoodslistBean.ExtendOrderGoodsBean item) {
        helper.setText(R.id.tv_good_title, item.getGoods_name());
        helper.setText(R.id.tv_order_price, "￥" + item.getGoods_pay_price());
        helper.setText(R.id.tv_order_discount, "￥" + item.getGoods_marketprice());
        TextView textView = helper.getView(R.id.tv_order_discount);

        //中间划线
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.tv_order_num, "x" + item.getGoods_num());
        // The summary uses this item's own numbers; for example, 2 items paid 30 with freight 5
        // reads 共2件商品,合计：￥30（含运费5）.
        helper.setText(R.id.tv_total_order, "共" + item.getGoods_num() + "件商品,合计：￥" + item.getGoods_pay_price() + "（含运费" + item.getGoods_freight() + "）");
        ImageView imageView = helper.getView(R.id.iv_order_item);
        GlideUtils.load(item.getGoods_image_url(), imageView);
    }
}
