/*
 * Binds each string item into a TextView and marks the row at the selected position as selected.
 * While binding that row it also stores the item under the "playUrl" key through SPUtil.
 * setSelectPosition moves the selection and rebinds every row, so the stored value follows the
 * newly selected item.
 */
package com.calrabex.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.componet.videos.utils.SPUtil;

public class RateAdapterList extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
     private int selectPosition=0;

    public RateAdapterList(int layoutResId, Context context) {
        super(layoutResId);
        this.context=context;

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tv_rate= (TextView) helper.getView(R.id.tv_rate);
        tv_rate.setText(item);
        // The value is stored during binding, so it is written only when the selected row is
        // actually bound on screen.
        if (selectPosition==helper.getLayoutPosition()) {
            SPUtil.setStringData("playUrl",item);
        }
        tv_rate.setSelected(selectPosition==helper.getLayoutPosition());
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }
}
