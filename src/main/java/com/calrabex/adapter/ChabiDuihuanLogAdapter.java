/*
 * Binds each ChapiaoLog entry to a list row. convert writes the type, description, amount and time
 * into the row's text views, then picks a colour for the amount from the status.
 */
package com.calrabex.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.ChapiaoLogList;

import java.util.List;

public class ChabiDuihuanLogAdapter extends BaseQuickAdapter<ChapiaoLogList.ChapiaoLog,BaseViewHolder> {

    public ChabiDuihuanLogAdapter(int layoutResId, @Nullable List<ChapiaoLogList.ChapiaoLog> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChapiaoLogList.ChapiaoLog item) {
        helper.setText(R.id.tv_type,item.getLg_type());
        helper.setText(R.id.tv_describe,item.getLg_desc());
        helper.setText(R.id.tv_money,item.getLg_av_amount());
        helper.setText(R.id.tv_time,item.getLg_addtime());
        TextView textView = helper.getView(R.id.tv_money);
        // Status 0 is green and 1 is red, the reverse of the ChabiLog rows. Any other status falls
        // back to dark grey, so every branch resets the colour of a recycled row.
        if(item.getLg_status()==0){
            textView.setTextColor(Color.parseColor("#3caa00"));
        }else if(item.getLg_status()==1){
            textView.setTextColor(Color.parseColor("#ff0000"));

        }else{
            textView.setTextColor(Color.parseColor("#333333"));
        }

    }
}
