/*
 * Fills referral record rows. Rank and name come from a constant and from stored preferences, not
 * from the item, while time and status come from each record.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.AdvRecordList;
import com.calrabex.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdvRecordAdapter extends BaseQuickAdapter<AdvRecordList.AdvRecord, BaseViewHolder> {


    public AdvRecordAdapter(int layoutResId, @Nullable List<AdvRecordList.AdvRecord> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdvRecordList.AdvRecord item) {
        helper.setText(R.id.tv_refrencer_rank, "1");
        // The name is read from shared preferences under "userName" with an empty default, so
        // every row shows the same stored name.
        helper.setText(R.id.tv_refrencer_name, (String) SharedPreferencesUtil.getData("userName", ""));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // addtime is in seconds, and the 1000L factor turns it into milliseconds in long
        // arithmetic. It is formatted in the device's default time zone.
        helper.setText(R.id.tv_refrencer_time, sdf.format(new Date(item.getAddtime() * 1000L)));
        helper.setText(R.id.tv_refrencer_num, item.getStatus());
    }
}
