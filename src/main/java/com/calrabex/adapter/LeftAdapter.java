/*
 * Drives a ListView of top-level categories in which one row at a time is highlighted. setMlist
 * stores the categories and rebuilds the isCheck flags with the first row selected. getView draws
 * each row in red on the focus background, or in grey on the normal background, according to its
 * flag. Tapping a row moves the selection there, redraws the list and reports the category's name,
 * image URL, id and position to the TypeClickListener.
 */
package com.calrabex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.bean.BigClassResult;

import java.util.ArrayList;
import java.util.List;

public class LeftAdapter extends BaseAdapter {

    private List<BigClassResult.ClassListBean> mlist;
    /**
     * Parallel to mlist by index: the flag at a position says whether that row is drawn as
     * selected.
     */
    private List<Boolean> isCheck;
    private LayoutInflater mInflater;

    /**
     * Must run before rows are drawn, because getView reads isCheck and it stays null until this
     * method builds it. Each call resets the selection to the first row, and a null list throws at
     * size().
     */
    public void setMlist(List<BigClassResult.ClassListBean> mlist) {
        this.mlist = mlist;
        isCheck = new ArrayList<>();
        for(int i=0;i<=mlist.size();i++){
            if(i==0){
                isCheck.add(true);
            }else{
                isCheck.add(false);
            }
        }

        notifyDataSetChanged();
    }

    public LeftAdapter(Context context){
      mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Zero rows until setMlist has supplied a list.
        return mlist!=null ? mlist.size() : 0;
    }

    @Override
    public BigClassResult.ClassListBean getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeftHodler hodler;
        // Standard holder reuse: a row is inflated only when ListView offers no recycled view, and
        // the holder rides in the view's tag.
        if(convertView==null){
            hodler = new LeftHodler();
            convertView = mInflater.inflate(R.layout.item_left_type_good,parent,false);
            hodler.textView = convertView.findViewById(R.id.tv_item_type);
            convertView.setTag(hodler);
        }else {
            hodler = (LeftHodler) convertView.getTag();
        }
        hodler.textView.setText(mlist.get(position).getGc_name());
        // Both branches set the colour and the background, so a recycled row carries no highlight
        // from its previous position.
        if(isCheck.get(position)){
            hodler.textView.setTextColor(Color.parseColor("#ff0000"));
            hodler.textView.setBackgroundResource(R.drawable.bg_focus_item_left_type);
        }else{
            hodler.textView.setTextColor(Color.parseColor("#4b4b4b"));
            hodler.textView.setBackgroundResource(R.drawable.bg_item_left_type);
        }

        // The listener is replaced on every getView call and captures this position, so it always
        // selects the row the view currently shows.
        hodler.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting one keeps a single selection;
                // notifyDataSetChanged then redraws every row with its new colours.
                for(int i=0;i<isCheck.size();i++){
                    isCheck.set(i,false);
                }
                isCheck.set(position,true);
                notifyDataSetChanged();
                // The listener is optional; the selection moves even without one.
                if(mListener!=null){
                    mListener.onTypeClick(mlist.get(position).getGc_name(),mlist.get(position).getImgurl(),mlist.get(position).getGc_id(),position);
                }
            }
        });

        return  convertView;
    }

    /**
     * Caches the row's only view, so getView avoids repeated findViewById calls.
     */
    static class LeftHodler{
        private TextView textView;
    }

    public void setListener(TypeClickListener mListener) {
        this.mListener = mListener;
    }

    private TypeClickListener mListener;
    public interface TypeClickListener{
        void onTypeClick(String typeName,String imageUrl,int typeId,int position);
    }
}
