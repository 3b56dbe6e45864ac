/*
 * Binds each playback room row: the title goes into a text view, and the zbpic URL is passed with
 * the row's ImageView to GlideUtils.load. No child click listeners are registered here, and the
 * adapter holds no state beyond the base class.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.AnchorVideoPlayBack;
import com.calrabex.network.glide.GlideUtils;

import java.util.List;

public class VideoPlayAdapter extends BaseQuickAdapter<AnchorVideoPlayBack.RoomListBean, BaseViewHolder> {

    public VideoPlayAdapter(int layoutResId, @Nullable List<AnchorVideoPlayBack.RoomListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnchorVideoPlayBack.RoomListBean item) {

        String zbpic = item.getZbpic();
        helper.setText(R.id.tv_video_title, item.getTitle());
        ImageView imageView = helper.getView(R.id.iv_video_pick);

        GlideUtils.load(zbpic, imageView);

    }
}
