/*
 * Renders FundLog entries as list rows. convert copies the time, amount, type and description into
 * text views, then switches on the status to colour the amount.
 */
package com.calrabex.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.FundLogList;

import java.util.List;

public class FundAdapter extends BaseQuickAdapter<FundLogList.FundLog,BaseViewHolder> {

    public FundAdapter(int layoutResId, @Nullable List<FundLogList.FundLog> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FundLogList.FundLog item) {
        helper.setText(R.id.tv_time,item.getLg_addtime());
        helper.setText(R.id.tv_money,item.getLg_av_amount());
        helper.setText(R.id.tv_type,item.getLg_type());
        helper.setText(R.id.tv_describe,item.getLg_desc());
        TextView textView = helper.getView(R.id.tv_money);
        // The status is read once and used as the switch key.
        int status = item.getLg_status();
        // Statuses other than 0 and 1 get the layout's colour, so a recycled row does not keep
        // another's.
        switch (status){
            // Status 1 is green and status 0 is red, the same colours ChabiAdapter uses for those
            // two codes, so both logs read alike.
            case 1:
                textView.setTextColor(Color.parseColor("#3caa00"));
                break;
            case 0:
                textView.setTextColor(Color.parseColor("#ff0000"));
                break;
            default:
                textView.setTextColor(Color.parseColor("#333333"));
                break;
        }
    }
}
