/*
 * Binds one live room card from the item's room data: anchor name, avatar, room title, cover and
 * audience heat. The status label, badge icon and badge background switch between a live set and a
 * resting set. GlideUtils loads both images, and null text fields fall back to an empty string.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.live.LiveRoomList;
import com.calrabex.network.glide.GlideUtils;
import com.calrabex.view.CircleImageView;

import java.util.List;

public class LiveAdapter extends BaseQuickAdapter<LiveRoomList.StreamsBean,BaseViewHolder> {
    public LiveAdapter(int layoutResId, @Nullable List<LiveRoomList.StreamsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRoomList.StreamsBean item) {
        // Every view is filled from room_data, so when it is null nothing is set and a recycled
        // row keeps the previous card's content.
        final LiveRoomList.StreamsBean.RoomDataBean room_data = item.getRoom_data();
        ImageView ivLive = helper.getView(R.id.iv_live);
        RelativeLayout rlLive = helper.getView(R.id.rl_live);
        CircleImageView ivAnchorHeader = helper.getView(R.id.iv_anchor_header);
        TextView tvLiveStatus = helper.getView(R.id.tv_live_status);
        ImageView ivLivePic = helper.getView(R.id.iv_live_pic);

        if (room_data != null) {
            helper.setText(R.id.tv_anchor_name,room_data.getMember_nickname() != null ? room_data.getMember_nickname() : "");
            GlideUtils.load(room_data.getMember_avatar(),ivAnchorHeader);
            // Only status 1 counts as live; any other value, including 0, shows the resting label,
            // icon and background.
            if (room_data.getStatus() == 1) {
                tvLiveStatus.setText("直播中");
                ivLive.setImageResource(R.mipmap.icon_live);
                rlLive.setBackgroundResource(R.mipmap.icon_live_bg);
            } else {
                tvLiveStatus.setText("休息中");
                ivLive.setImageResource(R.mipmap.icon_rest);
                rlLive.setBackgroundResource(R.mipmap.icon_rest_bg);
            }

            // gznum is joined to the heat label by string concatenation, so a value of 120 shows
            // as 120热度.
            helper.setText(R.id.tv_live_audience,room_data.getGznum() + "热度");
            helper.setText(R.id.tv_live_title,room_data.getTitle() != null ? room_data.getTitle() : "");
            GlideUtils.load(room_data.getZbpic(),ivLivePic);
        }

    }
}
