/*
 * Shows a favourited store's name and up to four thumbnails of its latest goods. Slot n is filled
 * from entry n of the goods list when that entry and its URL are non-null. Slots beyond the list's
 * size are hidden.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.CollectShopList;
import com.calrabex.network.glide.GlideUtils;

import java.util.List;

public class ShopCollectAdapter extends BaseQuickAdapter<CollectShopList.FavoritesListBean,BaseViewHolder> {

    public ShopCollectAdapter(int layoutResId, @Nullable List<CollectShopList.FavoritesListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectShopList.FavoritesListBean item) {

        helper.setText(R.id.tv_collect_shop_name,item.getStore_name());
        ImageView iv_good1,iv_good2,iv_good3,iv_good4;
        iv_good1=helper.getView(R.id.iv_shops_good1);
        iv_good2=helper.getView(R.id.iv_shops_good2);
        iv_good3=helper.getView(R.id.iv_shops_good3);
        iv_good4=helper.getView(R.id.iv_shops_good4);
        // When the list is null or empty nothing inside runs, so the four image views keep
        // whatever visibility and image a recycled row had before.
        if (item.getGoods_lastest()!=null && item.getGoods_lastest().size()!=0) {

            if (item.getGoods_lastest().size() >= 1) {
                // Here the first slot is hidden when its entry or URL is null. The list size is
                // already at least one, so the outer size check always passes.
                if (item.getGoods_lastest().get(0)!=null&&item.getGoods_lastest().get(0).getGoods_url()!=null) {
                iv_good1.setVisibility(View.VISIBLE);
                GlideUtils.load(item.getGoods_lastest().get(0).getGoods_url(),iv_good1);
                } else iv_good1.setVisibility(View.GONE);
            }
            if (item.getGoods_lastest().size()>=2){
                // For slots two to four, a null entry or URL leaves the visibility as it was
                // instead of hiding the view.
                if (item.getGoods_lastest().get(1)!=null&&item.getGoods_lastest().get(1).getGoods_url()!=null) {
                iv_good2.setVisibility(View.VISIBLE);
                GlideUtils.load(item.getGoods_lastest().get(1).getGoods_url(),iv_good2);
                }
            }else {
                // A slot is hidden only when the list is too short. For example, with two goods,
                // slots three and four are hidden and slots one and two are loaded.
                iv_good2.setVisibility(View.GONE);
            }
            if (item.getGoods_lastest().size()>=3){
                if (item.getGoods_lastest().get(2)!=null&&item.getGoods_lastest().get(2).getGoods_url()!=null) {
                iv_good3.setVisibility(View.VISIBLE);
                GlideUtils.load(item.getGoods_lastest().get(2).getGoods_url(),iv_good3);
                }
            }else {
                iv_good3.setVisibility(View.GONE);
            }
            if (item.getGoods_lastest().size()>=4){
                if (item.getGoods_lastest().get(3)!=null&&item.getGoods_lastest().get(3).getGoods_url()!=null) {
                iv_good4.setVisibility(View.VISIBLE);
                GlideUtils.load(item.getGoods_lastest().get(3).getGoods_url(),iv_good4);
                }
            }else {
                iv_good4.setVisibility(View.GONE);
            }
        }

    }
}
