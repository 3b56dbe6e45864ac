/*
 * Binds one order row per store: store name, order state, a nested vertical list of that order's
 * goods, and the action buttons. Each bind creates a new OrderGoodAdapter for the nested
 * RecyclerView. Tapping a goods row opens OrderDetailActivity with that entry's order id. Taps on
 * the store area, the pay button and the action button are registered as child clicks, so the
 * screen that owns this adapter handles them.
 */
package com.calrabex.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.OrdersBean;
import com.calrabex.componet.usercenter.order.OrderDetailActivity;

import java.util.List;

public class OrderStoreAdapter extends BaseQuickAdapter<OrdersBean.OrderlistBean.GoodslistBean, BaseViewHolder> {
    public OrderStoreAdapter(int layoutResId, @Nullable List<OrdersBean.OrderlistBean.GoodslistBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrdersBean.OrderlistBean.GoodslistBean item) {
        helper.setText(R.id.tv_good_name, item.getStore_name());
        helper.setText(R.id.tv_order_state, item.getState_desc());
        RecyclerView recyclerView = helper.getView(R.id.rv_order_good);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // addOnClickListener routes these child views to the adapter's item-child click listener,
        // which the owning screen sets.
        helper.addOnClickListener(R.id.rl_order_store).addOnClickListener(R.id.tv_order_pay).addOnClickListener(R.id.tv_delete_order);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        final List<OrdersBean.OrderlistBean.GoodslistBean.ExtendOrderGoodsBean> extendOrderGoodsList = item.getExtend_order_goods();
        // Setting a new nested adapter on every bind replaces whatever goods a recycled row showed
        // before.
        final OrderGoodAdapter mOrderGoodAdapter = new OrderGoodAdapter(R.layout.item_order_good, extendOrderGoodsList);
        recyclerView.setAdapter(mOrderGoodAdapter);
        mOrderGoodAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent();
                // The order id comes from the tapped entry in the goods list captured for this
                // bind.
                i.putExtra("orderId", extendOrderGoodsList.get(position).getOrder_id());
                i.setClass(mContext, OrderDetailActivity.class);
                mContext.startActivity(i);
            }
        });
        TextView textView = helper.getView(R.id.tv_delete_order);
        TextView tvOrderPay =helper.getView(R.id.tv_order_pay);
        LinearLayout linearLayout = helper.getView(R.id.ll_ordeer_status);
        boolean cancel = item.isIf_cancel();
        // The button is hidden first so that a recycled row never keeps an earlier order's button.
        // The three checks then run in order, and a later true flag overwrites the text; for
        // example, with cancel and drop both true the button shows 删除订单.
        textView.setVisibility(View.GONE);
        if (cancel) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("取消订单");
        }
        boolean receive = item.isIf_receive();
        if (receive) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("确认收货");
        }
        boolean drop = item.isIf_drop();
        if (drop) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("删除订单");
        }
        boolean pay = item.isIf_pay();
        if (pay) {
           tvOrderPay.setVisibility(View.VISIBLE);
        }else {
            tvOrderPay.setVisibility(View.GONE);
        }
        // The whole status bar is hidden only when none of the four flags is set.
        if(!cancel&&!receive&&!drop&&!pay){
            linearLayout.setVisibility(View.GONE);
        }else {
            linearLayout.setVisibility(View.VISIBLE);
        }

    }
}
