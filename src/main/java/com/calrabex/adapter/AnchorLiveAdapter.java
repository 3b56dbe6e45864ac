/*
 * Binds stream entries to rows. When an entry has room data, its title is shown, its cover picture
 * is loaded through GlideUtils, and the anchor header, name and audience views are hidden.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.StreamsBean;
import com.calrabex.network.glide.GlideUtils;

import java.util.List;

/**
 * 主播直播列表适配器
 */

public class AnchorLiveAdapter extends BaseQuickAdapter<StreamsBean.Streams, BaseViewHolder> {

    public AnchorLiveAdapter(int layoutResId, @Nullable List<StreamsBean.Streams> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StreamsBean.Streams item) {
        StreamsBean.Streams.RoomDataBean roomData = item.getRoom_data();
        // An entry without room data gets no binding at all, so none of its views are set or
        // hidden here.
        if (roomData != null) {
            String zbpic = roomData.getZbpic();
            helper.setText(R.id.tv_live_title, roomData.getTitle());
            GlideUtils.load(zbpic, (ImageView) helper.getView(R.id.iv_live_pic));

            helper.setVisible(R.id.iv_anchor_header, false);
            helper.setVisible(R.id.tv_anchor_name, false);
            helper.setVisible(R.id.tv_live_audience, false);
        }
    }
}
