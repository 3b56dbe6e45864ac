/*
 * Binds each recommended goods row: name, image, current price, a struck-through original market
 * price and a sales field. It also registers the add-to-shop area as a child click for the
 * adapter's item-child click listener.
 */
package com.calrabex.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.MemberInfo;
import com.calrabex.network.glide.GlideUtils;

import java.util.List;

public class UserRecommandAdapter extends BaseQuickAdapter<MemberInfo.MemberInfoBean.GoodsBean,BaseViewHolder> {
    public UserRecommandAdapter(int layoutResId, @Nullable List<MemberInfo.MemberInfoBean.GoodsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberInfo.MemberInfoBean.GoodsBean item) {
        helper.setText(R.id.tv_recommand_name,item.getGoods_name());
        ImageView good_image=helper.getView(R.id.iv_recommand_good);
        GlideUtils.load(item.getGoods_url(),good_image);
        helper.setText(R.id.tv_recommand_price,"¥ "+item.getGoods_price());
        helper.setText(R.id.tv_sales_price,"原价:¥ "+item.getGoods_marketprice());
        // Strike-through is added to the existing paint flags on this text view, keeping
        // anti-aliasing.
        TextView textViewPrice=helper.getView(R.id.tv_sales_price);
        //添加删除线
        textViewPrice.getPaint().setFlags(textViewPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A tap on rl_add_shop reaches the listener set with setOnItemChildClickListener, together
        // with this row's position.
        helper.addOnClickListener(R.id.rl_add_shop);
        // This field is filled from getGoods_price(), the same value shown in tv_recommand_price,
        // but with a ¥: prefix.
        helper.setText(R.id.tv_sales_num,"¥:"+item.getGoods_price());
    }
}
