/*
 * Renders one block per store on the cart confirmation screen. Each block holds the store name, a
 * subtotal worked out from its goods, and a nested vertical list of those goods shown by
 * ShopCarConfirmGoodAdapter.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.ShopCarResult;

import java.util.List;

public class ShopCarConfirmAdapter extends BaseQuickAdapter<ShopCarResult.CartValBean, BaseViewHolder> {
    public ShopCarConfirmAdapter(int layoutResId, @Nullable List<ShopCarResult.CartValBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCarResult.CartValBean item) {
        helper.setText(R.id.tv_shop_name, item.getStore_name());
        RecyclerView recyclerView = helper.getView(R.id.rv_shop_confirm);
        // A new layout manager and a new goods adapter are made on every bind, so a recycled
        // nested list always shows the current store's goods.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        List<ShopCarResult.CartValBean.GoodsBean> goods = item.getGoods();
        double total = 0;
        // The subtotal sums price times quantity. Prices arrive as text and are parsed, so a
        // non-numeric price throws NumberFormatException. For example, "12.5" x2 plus "3" x1 gives
        // 28.0.
        for (int i=0;i<goods.size();i++){
            total+=Double.valueOf(goods.get(i).getGoods_price())* goods.get(i).getGoods_num();
        }
        // The double uses Java's default formatting with no rounding, so a whole sum keeps a
        // trailing ".0".
        helper.setText(R.id.tv_total_price, "" + total);
        ShopCarConfirmGoodAdapter good_adapter = new ShopCarConfirmGoodAdapter(R.layout.item_shop_car_good, goods);
        recyclerView.setAdapter(good_adapter);
        // The tag marks a nested list that already has spacing, so recycling the row does not add
        // a second decoration on top.
        if (recyclerView.getTag(R.id.rv_shop_confirm) == null) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(4));
            recyclerView.setTag(R.id.rv_shop_confirm, Boolean.TRUE);
        }
    }
}
