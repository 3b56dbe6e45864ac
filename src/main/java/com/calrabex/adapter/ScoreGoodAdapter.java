/*
 * Binds each points-shop item: its image loaded through GlideUtils, its name, and its price in
 * points followed by the 积分 label.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.ScoreGoodList;
import com.calrabex.network.glide.GlideUtils;

import java.util.List;

public class ScoreGoodAdapter extends BaseQuickAdapter<ScoreGoodList.ScoreGood, BaseViewHolder> {
    public ScoreGoodAdapter(int layoutResId, @Nullable List<ScoreGoodList.ScoreGood> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScoreGoodList.ScoreGood item) {
        ImageView imageView = helper.getView(R.id.iv_score_good);
        GlideUtils.load(item.getPgoods_image(), imageView);
        helper.setText(R.id.tv_score_good_name, item.getPgoods_name());
        // The points value becomes text by concatenation; for example, 300 shows as "300积分".
        helper.setText(R.id.tv_good_score, item.getPgoods_points() + "积分");
    }
}
