/*
 * Shows each order as a row holding a nested vertical list of its goods entries, built from the
 * order's goods list on every bind. Taps caught by the nested list's child-click handler either
 * open the tapped store's shop screen or pass pay, delete, cancel or receipt actions on the whole
 * order to the listener given through setmListener. The handler closes over the bound order, so
 * each action uses that row's data.
 */
package com.calrabex.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.OrdersBean;
import com.calrabex.componet.shopcar.ShopActivity;

import java.util.List;

public class MallOrderAdapter extends BaseQuickAdapter<OrdersBean.OrderlistBean, BaseViewHolder> {
    public MallOrderAdapter(int layoutResId, @Nullable List<OrdersBean.OrderlistBean> data) {
        super(layoutResId, data);
    }

    private OnItemStatusListener mListener;

    @Override
    protected void convert(BaseViewHolder helper, final OrdersBean.OrderlistBean item) {
        // Marks the row's delete and pay views as child-click targets, so a listener set on this
        // adapter by its owner also gets those taps.
        helper.addOnClickListener(R.id.tv_delete_order)
                .addOnClickListener(R.id.tv_order_pay);
        RecyclerView recycle = helper.getView(R.id.rv_order_stores);
        // A fresh layout manager and inner adapter are made on every bind because the nested
        // RecyclerView is reused across orders and must show only the current order's goods.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle.setLayoutManager(linearLayoutManager);
        final List<OrdersBean.OrderlistBean.GoodslistBean> storesBeen = item.getGoodslist();
        OrderStoreAdapter itemOrderStoreAdapter = new OrderStoreAdapter(R.layout.item_order_store, storesBeen);
        itemOrderStoreAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.rl_order_store:
                        // position indexes storesBeen, the same list the inner adapter displays,
                        // so the store id matches the tapped entry; it is passed under the key
                        // "Store_Id".
                        int store_id = storesBeen.get(position).getStore_id();
                        Intent intent = new Intent(mContext, ShopActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("Store_Id", store_id);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        break;
                    case R.id.tv_order_pay:
                        // With no listener set, pay and the other order actions are silently
                        // ignored.
                        if (mListener != null)
                            mListener.payOrder(item.getPay_sn(), item.getPay_amount());
                        break;
                    case R.id.tv_delete_order:
                        // The same button drops, cancels or confirms receipt depending on the order state
                        if (item.isIf_drop()) {
                            if (mListener != null)
                                mListener.deleteOrder(item.getGoodslist().get(0).getExtend_order_goods().get(0).getOrder_id() + "");
                        }
                        // The flags are checked separately, not as else-if, so one tap fires every
                        // action whose flag is true.
                        if (item.isIf_cancel()) {
                            if (mListener != null)
                                mListener.cancleOrder(item.getGoodslist().get(0).getExtend_order_goods().get(0).getOrder_id() + "");
                        }
                        if (item.isIf_receive()) {
                            if (mListener != null)
                                mListener.confirmReceipt(item.getGoodslist().get(0).getExtend_order_goods().get(0).getOrder_id() + "");
                        }
                        break;
                }
            }
        });
        recycle.setAdapter(itemOrderStoreAdapter);

    }

    /**
     * The handlers read mListener at click time, so it can be set after rows are bound.
     */
    public void setmListener(OnItemStatusListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemStatusListener {
        void cancleOrder(String orderId);

        void deleteOrder(String orderId);

        void confirmReceipt(String orderId);

        void payOrder(String paySn, double payAmount);
    }
}
