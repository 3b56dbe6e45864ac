/*
 * Binds saved bank cards to rows showing holder, card number and bank name. It marks the default
 * card with a check icon and forwards taps on four child views to the adapter's child click
 * listener.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.BankList;

import java.util.List;

public class BankItemAdapter extends BaseQuickAdapter<BankList.BankInfo, BaseViewHolder> {

    public BankItemAdapter(int layoutResId, @Nullable List<BankList.BankInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankList.BankInfo item) {
        helper.setText(R.id.UIbankuser, item.getBank_user());
        helper.setText(R.id.UIbankno, item.getBank_no());
        helper.setText(R.id.UIbankname, item.getBank_name());
        ImageView imageView = helper.getView(R.id.iv_set_address);
        // is_default 1 shows the checked icon and 0 shows the unchecked one.
        if (item.getIs_default() == 1) {
            imageView.setImageResource(R.mipmap.icon_check_true);
        } else if (item.getIs_default() == 0) {
            imageView.setImageResource(R.mipmap.icon_check_fase);
        }
        // The click handler tells the row, delete, edit and default-toggle taps apart by their
        // view ids.
        helper.addOnClickListener(R.id.rl_bank_info);
        helper.addOnClickListener(R.id.tv_bank_delete);
        helper.addOnClickListener(R.id.tv_bank_edit);
        helper.addOnClickListener(R.id.iv_set_address);
    }
}
