/*
 * Fills each ranking row with the member's nickname, spell count, a shortened add time and the
 * avatar.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.SpellGoodDetail;
import com.calrabex.network.glide.GlideUtils;
import com.calrabex.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SpellGoodRankAdapter extends BaseQuickAdapter<SpellGoodDetail.RankBean, BaseViewHolder> {
    public SpellGoodRankAdapter(int layoutResId, @Nullable List<SpellGoodDetail.RankBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpellGoodDetail.RankBean item) {
        helper.setText(R.id.tv_rank_user, item.getSpell_member_nickname())
                .setText(R.id.tv_rank_num, item.getSpell_num() + "");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // getSpell_addtime() is in seconds, so it is multiplied by 1000L as a long to get the
        // milliseconds Date expects. For example, 90 becomes 90000.
        String time = simpleDateFormat.format(new Date(item.getSpell_addtime() * 1000L));

        // The pattern yields 16 characters. Dropping the first 5 removes the four-digit year and
        // its hyphen, leaving MM-dd HH:mm.
        helper.setText(R.id.tv_rank_time, time.substring(5, time.length()));

        CircleImageView circleImageView = helper.getView(R.id.iv_rank_header);
        GlideUtils.load(item.getSpell_member_avatar(), circleImageView);
    }
}
