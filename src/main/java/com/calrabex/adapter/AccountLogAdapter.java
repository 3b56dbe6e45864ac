/*
 * Binds account log entries to list rows. Type, time and available amount are copied as text, a
 * describe line joins the credited amount with the fee, and the amount is tinted by the entry's
 * status.
 */
package com.calrabex.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.AccountLogList;

import java.util.List;

public class AccountLogAdapter extends BaseQuickAdapter<AccountLogList.AccountLog, BaseViewHolder> {

    public AccountLogAdapter(int layoutResId, @Nullable List<AccountLogList.AccountLog> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountLogList.AccountLog item) {
        helper.setText(R.id.tv_type, item.getLg_type());
        // A real amount of 95 and a fee of 5 give "实际到账:95,税收:5", with a comma between the two
        // parts.
        helper.setText(R.id.tv_describe, "实际到账:" + item.getLg_realamount() + ","
                + "税收:" + item.getLg_fee());
        helper.setText(R.id.tv_time, item.getLg_addtime());
        helper.setText(R.id.tv_money, item.getLg_av_amount());
        TextView textView = helper.getView(R.id.tv_money);
        // Status 0 is red and 1 is green. Any other status gets the layout's colour, also on a
        // recycled row.
        if (item.getLg_status() == 0) {

            textView.setTextColor(Color.parseColor("#ff0000"));
        } else if (item.getLg_status() == 1) {
            textView.setTextColor(Color.parseColor("#3caa00"));
        } else {
            // Setting grey explicitly overwrites red or green left over from the item a recycled
            // row showed before.
            textView.setTextColor(Color.parseColor("#333333"));
        }
    }
}
