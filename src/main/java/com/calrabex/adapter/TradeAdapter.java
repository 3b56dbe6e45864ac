/*
 * Binds each trade row by writing the item's status, total price and member name straight into
 * three text views, with no formatting or prefix added. The adapter holds no state of its own.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.TradeList;

import java.util.List;

public class TradeAdapter extends BaseQuickAdapter<TradeList.Trade, BaseViewHolder> {
    public TradeAdapter(int layoutResId, @Nullable List<TradeList.Trade> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TradeList.Trade item) {
        helper.setText(R.id.tv_trade_status, item.getStatus())
        .setText(R.id.tv_trade_money, item.getG_total_price())
        .setText(R.id.tv_trade_userid, item.getG_member_name());
    }
}
