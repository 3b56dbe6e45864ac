/*
 * Binds one cart good inside a store block: its image through GlideUtils, its name, its price text
 * and its quantity. ShopCarConfirmAdapter creates one of these adapters per store, holding that
 * store's goods.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.ShopCarResult;
import com.calrabex.network.glide.GlideUtils;

import java.util.List;

public class ShopCarConfirmGoodAdapter extends BaseQuickAdapter<ShopCarResult.CartValBean.GoodsBean, BaseViewHolder> {
    public ShopCarConfirmGoodAdapter(int layoutResId, @Nullable List<ShopCarResult.CartValBean.GoodsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCarResult.CartValBean.GoodsBean item) {
        ImageView imageView = helper.getView(R.id.iv_good);
        GlideUtils.load(item.getGoods_image_url(), imageView);
        helper.setText(R.id.tv_good_name, item.getGoods_name());
        // The price is shown exactly as received, with no currency sign added.
        helper.setText(R.id.tv_price, item.getGoods_price());
        // The quantity is prefixed with "X", so 3 shows as "X3".
        helper.setText(R.id.tv_good_num, "X" + item.getGoods_num());
    }

}
