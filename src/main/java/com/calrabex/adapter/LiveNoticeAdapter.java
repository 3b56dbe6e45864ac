/*
 * Binds upcoming-live notice cards. Each notice supplies an anchor name, avatar, title, content,
 * cover picture and start time, which are written into the card's views, with the start time shown
 * after a label. Images go through GlideUtils, and only the nickname is checked for null or empty.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.live.LiveNotice;
import com.calrabex.network.glide.GlideUtils;
import com.calrabex.view.CircleImageView;

import java.util.List;

/**
 * 直播预告Adapter
 */
public class LiveNoticeAdapter extends BaseQuickAdapter<LiveNotice.NoticeListBean,BaseViewHolder> {
    public LiveNoticeAdapter(int layoutResId, @Nullable List<LiveNotice.NoticeListBean> data) {
        super(layoutResId, data);
    }

    /**
     * Binds one upcoming-live notice card. Every field is set on every bind.
     */
    @Override
    protected void convert(BaseViewHolder helper, LiveNotice.NoticeListBean item) {
        // All fields but the title are read up front; the title is read just before binding, from
        // the same item.
        String liveContent = item.getContent();
        String livePic = item.getZbpic();
        String anchorName = item.getMember_nickname();
        String anchorHeader = item.getMember_avatar();
        String startTime = item.getStart_time();
        // A null or empty nickname clears the name, so a recycled view does not keep the previous
        // card's name.
        if (anchorName != null && !anchorName.equals("")){
            helper.setText(R.id.tv_anchor_name,anchorName);
        } else {
            helper.setText(R.id.tv_anchor_name,"");
        }
        String livePicTitle = item.getTitle();
        CircleImageView cvAnchorHeader = helper.getView(R.id.iv_anchor_header);
        GlideUtils.load(anchorHeader,cvAnchorHeader);
        // Title and content are passed as they are, with no null handling, unlike the nickname.
        helper.setText(R.id.tv_live_title,livePicTitle);
        helper.setText(R.id.tv_live_content,liveContent);
        ImageView iv_live_pic = helper.getView(R.id.iv_live_pic);
        // The label and start time are joined by string concatenation, so a start time of 20:00
        // shows as 开播时间:20:00, and a null one appears as the text null.
        helper.setText(R.id.tv_live_start_time,"开播时间:"+startTime);
        GlideUtils.load(livePic,iv_live_pic);
    }
}
