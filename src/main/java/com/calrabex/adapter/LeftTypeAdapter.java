/*
 * Category sidebar built on BaseQuickAdapter that keeps one highlighted row and reports it to an
 * OnTypeClickListener. setList rebuilds the isCheck flags with the first row selected and hands
 * the data to setNewData. convert colours each row by its flag, and binding the selected row fires
 * onTypeClick by itself. The selection moves when a row is tapped, or when a TypeMessageEvent is
 * posted on EventBus, which the adapter receives only while attached to a RecyclerView.
 */
package com.calrabex.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.BigClassResult;
import com.calrabex.msgevent.TypeMessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeftTypeAdapter extends BaseQuickAdapter<BigClassResult.ClassListBean, BaseViewHolder> {

    /**
     * Selection flags indexed by layout position.
     */
    private List<Boolean> isCheck;

    /**
     * Use this rather than setNewData alone: convert reads isCheck, which stays null until this
     * method fills it.
     */
    public void setList(List<BigClassResult.ClassListBean> list) {
        isCheck = new ArrayList<>();
        for(int i=0;i<=list.size();i++){
            if(i==0){
                isCheck.add(true);
            }else{
                isCheck.add(false);
            }
        }
        // setNewData replaces the data and refreshes it, which rebinds the rows and so
        // re-announces the first category through convert.
        setNewData(list);
    }

    public LeftTypeAdapter(int layoutResId, @Nullable List<BigClassResult.ClassListBean> data) {
        super(layoutResId, data);
    }

    /**
     * Delivered on the main thread, so the flags and the refresh change on the UI thread. The
     * event's message is used as the index to select.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TypeMessageEvent event){
        for(int i=0;i<isCheck.size();i++){
            isCheck.set(i,false);
        }
        // An index outside isCheck throws IndexOutOfBoundsException.
        isCheck.set(event.getMessage(),true);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final BigClassResult.ClassListBean item) {
        helper.setText(R.id.tv_item_type,item.getGc_name());
        TextView textView = helper.getView(R.id.tv_item_type);
        if(isCheck.get(helper.getLayoutPosition())){
            textView.setTextColor(Color.parseColor("#ff0000"));
            textView.setBackgroundResource(R.drawable.bg_focus_item_left_type);
            // This call has no null check, so setListener must run before any row binds. Every
            // rebind of the selected row, including one after each notifyDataSetChanged, repeats
            // the callback.
            mListener.onTypeClick(item.getGc_name(),item.getImgurl(),item.getGc_id(),helper.getLayoutPosition());
        }else{
            textView.setTextColor(Color.parseColor("#4b4b4b"));
            textView.setBackgroundResource(R.drawable.bg_item_left_type);
        }
        // The listener is reset on every bind and reads the holder's layout position at tap time,
        // so it selects the row where it sits now.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for(int i=0;i<isCheck.size();i++){
                    isCheck.set(i,false);
                }
                isCheck.set(helper.getLayoutPosition(),true);
                notifyDataSetChanged();

                if(mListener!=null){
                    mListener.onTypeClick(item.getGc_name(),item.getImgurl(),item.getGc_id(),helper.getLayoutPosition());
                }

            }
        });
    }

    /**
     * Ties registration to attachment, so events arrive only while a RecyclerView shows this
     * adapter. Attaching twice without a detach makes EventBus throw.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters in step with onAttachedToRecyclerView, so the bus drops its reference once the
     * adapter leaves the RecyclerView.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        EventBus.getDefault().unregister(this);
    }

    public void setListener(OnTypeClickListener mListener) {
        this.mListener = mListener;
    }

    private OnTypeClickListener mListener;
    public interface OnTypeClickListener{
        void onTypeClick(String typeName,String imgUrl,int typeId,int position);
    }
}
