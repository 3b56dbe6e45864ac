/*
 * Fills each row with a referred member's rank name, member name and join time, plus their
 * recommendation count as text.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.RefrencerList;

import java.util.List;

public class RefrencerAdapter extends BaseQuickAdapter<RefrencerList.Refrencer,BaseViewHolder> {
    public RefrencerAdapter(int layoutResId, @Nullable List<RefrencerList.Refrencer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefrencerList.Refrencer item) {
        helper.setText(R.id.tv_refrencer_rank,item.getRank_name());
        helper.setText(R.id.tv_refrencer_name,item.getMember_name());
        helper.setText(R.id.tv_refrencer_time,item.getMember_addtime());
        // Concatenating with an empty string turns the count into text before it is shown.
        helper.setText(R.id.tv_refrencer_num,""+item.getRecommend_num());
    }
}
