/*
 * Fills each saved-address row with the recipient's name and phone, the area and detail joined
 * into one address line, and a check icon marking the default address. Taps on delete, edit and
 * the check icon are registered as child clicks for the adapter's owner to handle.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.AddressList;

import java.util.List;

public class ManagerAddressAdapter extends BaseQuickAdapter<AddressList.AddressListBean, BaseViewHolder> {
    public ManagerAddressAdapter(int layoutResId, @Nullable List<AddressList.AddressListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressList.AddressListBean item) {
        helper.setText(R.id.UITvName, item.getAddress_realname());
        helper.setText(R.id.UITvPhone, item.getAddress_mob_phone());
        // Area and detail are joined with no separator, e.g. "AreaX" + "Street 5" gives
        // "AreaXStreet 5".
        String area_info = item.getArea_info() + item.getAddress_detail();
        helper.setText(R.id.UITvAddress, area_info);
        helper.addOnClickListener(R.id.tv_address_delete)
                .addOnClickListener(R.id.tv_address_edit)
                .addOnClickListener(R.id.iv_set_address);
        ImageView is_default = helper.getView(R.id.iv_set_address);
        int address_is_default = item.getAddress_is_default();
        // Only 1 (default) and 0 pick an icon; any other value leaves whatever image the view
        // already shows.
        if (address_is_default == 1) {
            is_default.setImageResource(R.mipmap.icon_check_true);
        } else if (address_is_default == 0) {
            is_default.setImageResource(R.mipmap.icon_check_fase);
        }

    }
}
