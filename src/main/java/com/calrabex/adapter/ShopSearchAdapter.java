/*
 * Binds each store search result row: name, a collect-count label, the avatar, and an optional
 * banner section that is shown only when the store has a banner URL. BaseQuickAdapter calls
 * convert once per bind, so every visible field is set again on each call.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.SearchShop;
import com.calrabex.network.glide.GlideUtils;

import java.util.List;

public class ShopSearchAdapter extends BaseQuickAdapter<SearchShop.StorelistBean, BaseViewHolder> {
    public ShopSearchAdapter(int layoutResId, @Nullable List<SearchShop.StorelistBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchShop.StorelistBean item) {
        ImageView img_result_banner=helper.getView(R.id.iv_search_shop_ads);
        LinearLayout ll_serch_shop=helper.getView(R.id.ll_serch_shop);
        helper.setText(R.id.tv_searchshop_name,item.getStore_name())
                .setText(R.id.tv_searchshop_focus_num,"关注人数:"+item.getStore_collect());
        ImageView imageView=helper.getView(R.id.img_searchshop);
        GlideUtils.load(item.getStore_avatar(),imageView);
        // A null banner and an empty banner both hide the whole section. VISIBLE is set again in
        // the other branch because a recycled holder may still be GONE from an earlier row.
        if(item.getStore_banner()==null||item.getStore_banner().equals("")){
            ll_serch_shop.setVisibility(View.GONE);
        }else {
            GlideUtils.load(item.getStore_banner(),img_result_banner);
            ll_serch_shop.setVisibility(View.VISIBLE);
        }
    }
}
