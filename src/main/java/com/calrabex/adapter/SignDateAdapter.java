/*
 * Renders one sign-in day cell per DaysWeeksBean. A signed day shows an image over one background,
 * and an unsigned day shows its points text over another. A connector view takes a color that
 * matches the cell's state, and it is hidden on the cell at layout position 6.
 */
package com.calrabex.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.PointSignResult;

import java.util.List;

public class SignDateAdapter extends BaseQuickAdapter<PointSignResult.DaysWeeksBean, BaseViewHolder> {
    public SignDateAdapter(int layoutResId, @Nullable List<PointSignResult.DaysWeeksBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PointSignResult.DaysWeeksBean item) {
        RelativeLayout relativeLayout = helper.getView(R.id.rl_signed);
        TextView tv_signed_point = helper.getView(R.id.tv_signed_point);
        int position = helper.getLayoutPosition();
        View view = helper.getView(R.id.view_signed);
        // Position 6 is the seventh cell and the only one with no trailing connector. Every other
        // position shows it again, so recycled holders don't stay GONE.
        if (position == 6) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);

        }
        ImageView imageView = helper.getView(R.id.iv_signed);
        // Only 0 and 1 are handled. Any other value changes none of the background, icon, points
        // visibility or connector color.
        if (item.getSigned() == 1) {
            relativeLayout.setBackgroundResource(R.drawable.bg_date_signed);
            tv_signed_point.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            view.setBackgroundColor(Color.parseColor("#fbdada"));
        } else if (item.getSigned() == 0) {
            relativeLayout.setBackgroundResource(R.drawable.bg_date_sign);
            tv_signed_point.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            view.setBackgroundColor(Color.parseColor("#c00000"));

        }

        helper.setText(R.id.tv_signed_point, "+" + item.getPoints())
                .setText(R.id.tv_date, item.getDate());

    }
}
