/*
 * Binds each points-redemption record to a row that shows only its first goods entry: name,
 * quantity prefixed with X, points prefixed with a minus sign, small image, and the record's time.
 * Any further goods entries in a record are not shown.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.ScoreOrderList;
import com.calrabex.network.glide.GlideUtils;

import java.util.List;

public class PointRechargeAdapter extends BaseQuickAdapter<ScoreOrderList.ScoreOrder, BaseViewHolder> {


    public PointRechargeAdapter(int layoutResId, @Nullable List<ScoreOrderList.ScoreOrder> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScoreOrderList.ScoreOrder item) {

        // A null item or empty goods info clears the row's views and returns.
        if (item == null || item.getGoods_info() == null || item.getGoods_info().size() == 0) {
            // Every view is reset because rows are recycled, so a blank record must not show the
            // previous record's text or image.
            helper.setText(R.id.tv_good_title, "");
            helper.setText(R.id.tv_num, "");
            helper.setText(R.id.tv_point, "");
            ImageView emptyImageView = helper.getView(R.id.iv_recharge_good);
            emptyImageView.setImageDrawable(null);
            // The time is still shown when the record exists but lists no goods.
            helper.setText(R.id.tv_point_recharge_time, item == null ? "" : item.getPoint_addtime());
            return;
        }

        helper.setText(R.id.tv_good_title, item.getGoods_info().get(0).getPointog_goodsname());
        helper.setText(R.id.tv_num, "X" + item.getGoods_info().get(0).getPointog_goodsnum());
        helper.setText(R.id.tv_point, "-" + item.getGoods_info().get(0).getPointog_goodspoints());
        ImageView imageView = helper.getView(R.id.iv_recharge_good);
        GlideUtils.load(item.getGoods_info().get(0).getPoint_goodsimage_small(), imageView);
        helper.setText(R.id.tv_point_recharge_time, item.getPoint_addtime());
    }

}
