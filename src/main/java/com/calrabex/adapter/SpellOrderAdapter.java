/*
 * Shows one spell order per row: add time, goods name, spell price, goods price, quantity, image
 * and order number, plus a prize-state label. Clicks on the prize label and on the goods area are
 * registered as child clicks, which BaseQuickAdapter passes to its item-child click listener.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.SpellOrderList;
import com.calrabex.network.glide.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SpellOrderAdapter extends BaseQuickAdapter<SpellOrderList.SpellOrder, BaseViewHolder> {
    public SpellOrderAdapter(int layoutResId, @Nullable List<SpellOrderList.SpellOrder> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpellOrderList.SpellOrder item) {
        // The add time is stored in seconds and scaled by 1000L to milliseconds, then formatted as
        // yyyy-MM-dd HH:mm.
        helper.setText(R.id.tv_spell_addtime, "添加时间:" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.getSpell_addtime() * 1000L)))
                .setText(R.id.tv_spell_name, item.getSprize_goodsname())
                .setText(R.id.tv_spell_money, "拼单价￥" + item.getSpell_money())
                .setText(R.id.tv_spell_price, item.getSprize_goodsprice() + "")
                .setText(R.id.tv_spell_num, "x" + item.getSpell_num());
        ImageView imageView = helper.getView(R.id.iv_spell_order);
        GlideUtils.load(item.getSprize_goodsimg(), imageView);
        helper.setText(R.id.tv_spell_paysn, "订单号:" + item.getSpell_ordersn());

        int isprize = item.getSpell_isprize();
        helper.addOnClickListener(R.id.tv_spell_prize)
                .addOnClickListener(R.id.rl_spell_good);
        // Only 0 and 1 set the prize label. Other values leave its text unchanged.
        if (isprize == 0) {
            helper.setText(R.id.tv_spell_prize, "未中奖");
        } else if (isprize == 1) {
            helper.setText(R.id.tv_spell_prize, "已中奖");

        }

    }
}
