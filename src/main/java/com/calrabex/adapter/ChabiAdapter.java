/*
 * Binds each ChabiLog entry to a list row through BaseQuickAdapter. convert fills the type, time,
 * amount and description text views, then colours the amount: red when the status is 0 and green
 * for any other status. Both branches set a colour, so a recycled row never keeps the previous
 * item's colour.
 */
package com.calrabex.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.ChabiLogList;

import java.util.List;

public class ChabiAdapter extends BaseQuickAdapter<ChabiLogList.ChabiLog,BaseViewHolder> {

    public ChabiAdapter(int layoutResId, @Nullable List<ChabiLogList.ChabiLog> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChabiLogList.ChabiLog item) {
        helper.setText(R.id.tv_type,item.getLg_type());
        helper.setText(R.id.tv_time,item.getLg_addtime());
        helper.setText(R.id.tv_money,item.getLg_av_amount());
        helper.setText(R.id.tv_describe,item.getLg_desc());
        TextView textView = helper.getView(R.id.tv_money);
        if(item.getLg_status()==0){
            textView.setTextColor(Color.parseColor("#ff0000"));
        }
        else{
            textView.setTextColor(Color.parseColor("#3caa00"));
        }
    }
}
