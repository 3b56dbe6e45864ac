/*
 * Lists points history entries with a signed amount, a description, stage text and time.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.ScoreLogList;

import java.util.List;

public class ScoreLogAdapter  extends BaseQuickAdapter<ScoreLogList.ScoreLog,BaseViewHolder> {
    public ScoreLogAdapter(int layoutResId, @Nullable List<ScoreLogList.ScoreLog> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScoreLogList.ScoreLog item) {

        // The status flag only picks the sign, and the points value is shown as given. For
        // example, 50 shows as "+50" when the flag is true and "-50" when it is false.
        if (item.isPl_status()){
            helper.setText(R.id.tv_socre_num,"+"+item.getPl_points());
        }else {
            helper.setText(R.id.tv_socre_num,"-"+item.getPl_points());
        }

        helper.setText(R.id.tv_score_desc,item.getPl_desc());
        helper.setText(R.id.tv_score_text,item.getStagetext());
        helper.setText(R.id.tv_score_time,item.getAddtimetext());
    }
}
