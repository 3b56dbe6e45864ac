/*
 * Binds each favourited goods entry to a card. convert sets the name, loads goods_image_url into
 * iv_recommand_good through GlideUtils, and formats the price and market price with a ￥ prefix and
 * the sales count with a label.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.CollectGoodList;
import com.calrabex.network.glide.GlideUtils;

import java.util.List;

public class CollectGoodAdapter extends BaseQuickAdapter<CollectGoodList.FavoritesListBean,BaseViewHolder> {

    public CollectGoodAdapter(int layoutResId, @Nullable List<CollectGoodList.FavoritesListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectGoodList.FavoritesListBean item) {
        helper.setText(R.id.tv_recommand_name,item.getGoods_name());
        ImageView good_image = (ImageView) helper.getView(R.id.iv_recommand_good);
        GlideUtils.load(item.getGoods_image_url(),good_image);
        helper.setText(R.id.tv_recommand_price,"￥"+item.getGoods_price());
        helper.setText(R.id.tv_sales_price,"￥"+item.getGoods_marketprice());
        // The count is concatenated into the text; for example, a count of 12 is shown as 销量:12笔.
        helper.setText(R.id.tv_sales_num,"销量:"+item.getGoods_salenum()+"笔");
    }
}
