/*
 * Binds each HomeInfo.SpellGood entry to a card. convert shows the name, the price prefixed with
 * ¥, an image loaded through GlideUtils, and the single price after the 拼单价 label. No child click
 * targets are registered, so taps reach only the adapter's item-click handling.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.HomeInfo;
import com.calrabex.network.glide.GlideUtils;

import java.util.List;

public class HomeRecommandAdapter extends BaseQuickAdapter<HomeInfo.SpellGood,BaseViewHolder> {

    public HomeRecommandAdapter(int layoutResId, @Nullable List<HomeInfo.SpellGood> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeInfo.SpellGood item) {
        helper.setText(R.id.tv_spellgood_name,item.getSgoods_name());
        helper.setText(R.id.tv_spell_good_price,"¥"+item.getSgoods_price());
        ImageView good_image = helper.getView(R.id.iv_recommand_good);
        GlideUtils.load(item.getSgoods_image(),good_image);
        helper.setText(R.id.tv_signle,"拼单价：¥"+item.getSgoods_single());
    }
}
