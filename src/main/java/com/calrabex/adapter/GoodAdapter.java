/*
 * Shows a goods list in either grid or list form with a plain RecyclerView.Adapter. The isTable
 * flag decides the view type returned for every position, and onCreateViewHolder inflates
 * item_recomand or item_good_list to match. onBindViewHolder fills the holder and wires the row
 * tap to gridItemClick or listItemClick with the goods id. switchStyle only changes the flag, so
 * callers must trigger the refresh themselves.
 */
package com.calrabex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.bean.Goods;
import com.calrabex.network.glide.GlideUtils;

import java.util.List;

public class GoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly.
     */
    private List<Goods.GoodsListBean> mList;
    private Context mContext;
    private static final int TYPE_GRID = 1;
    private static final int TYPE_LIST = 2;
    /**
     * Starts true, so the grid layout is used until switchStyle(false) is called. It applies to
     * all rows at once, never per item.
     */
    private boolean isTable = true;

    public GoodAdapter(Context context,List<Goods.GoodsListBean> list){
        this.mContext = context;
        this.mList = list;
    }

    /**
     * getItemViewType reads this flag, so RecyclerView creates holders of the other type on the
     * next rebind. Rows already on screen keep their old layout until then.
     */
    public void switchStyle(boolean isChecked){
        isTable = isChecked;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        switch (viewType){
            case TYPE_GRID:
                return new GridHolder(mInflater.inflate(R.layout.item_recomand,parent,false));
            case TYPE_LIST:
                return new ListHolder(mInflater.inflate(R.layout.item_good_list,parent,false));
        }
        // Reached only for a viewType other than 1 or 2, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The click listeners below capture this bean, so a tap reports the id of the item bound
        // at bind time.
        Goods.GoodsListBean good = mList.get(position);
        if(holder instanceof GridHolder){
            GridHolder grid = (GridHolder) holder;
            grid.setData(good);
            // A fresh listener is set on every bind. It replaces the one left by whatever item the
            // recycled view showed before.
            grid.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mListener is read at click time, so a listener set after binding still gets
                    // taps. While it is unset, taps are ignored.
                    if(mListener!=null){
                        mListener.gridItemClick(good.getGoods_id());
                    }
                }
            });
        }else if(holder instanceof ListHolder){
            ListHolder list = (ListHolder) holder;
            list.setData(good);
            list.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.listItemClick(good.getGoods_id());
                    }
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        return isTable  ? TYPE_GRID: TYPE_LIST;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mList!=null ? mList.size() : 0;
    }

    class GridHolder extends RecyclerView.ViewHolder{
        private TextView tv_name;
        private ImageView imageView;
        private TextView tv_price;
        private TextView tv_sale_price;
        private TextView mSalesNum;

        public GridHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_recommand_good);
            tv_name = view.findViewById(R.id.tv_recommand_name);
            tv_price = view.findViewById(R.id.tv_recommand_price);
            tv_sale_price = view.findViewById(R.id.tv_sales_price);
            mSalesNum = view.findViewById(R.id.tv_sales_num);
        }

        /**
         * Grid cards load goods_image_url, while ListHolder loads goods_image.
         */
        public void setData(Goods.GoodsListBean bean) {
                GlideUtils.load(bean.getGoods_image_url(),imageView);
                tv_name.setText(bean.getGoods_name());
                tv_sale_price.setText("原价:￥"+bean.getGoods_marketprice());
                // ORs in the strike-through flag and keeps the paint's other flags. The paint
                // belongs to the reused view, so the flag stays on for later binds.
                tv_sale_price.getPaint().setFlags(tv_sale_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tv_price.setText("￥"+bean.getGoods_price());
                // The grid card hides the sales count; ListHolder fills it in instead.
                mSalesNum.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up the same view ids as GridHolder, so item_good_list must define all five of them.
     */
    class ListHolder extends RecyclerView.ViewHolder{
        private TextView tv_name;
        private ImageView imageView;
        private TextView tv_price;
        private TextView tv_sale_price;
        private TextView mSalesNum;

        public ListHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_recommand_good);
            tv_name = view.findViewById(R.id.tv_recommand_name);
            tv_price = view.findViewById(R.id.tv_recommand_price);
            tv_sale_price = view.findViewById(R.id.tv_sales_price);
            mSalesNum = view.findViewById(R.id.tv_sales_num);
        }

        public void setData(Goods.GoodsListBean bean) {
                GlideUtils.load(bean.getGoods_image(),imageView);
                tv_name.setText(bean.getGoods_name());
                // Unlike the grid card, the market price here gets no label and no strike-through
                // flag.
                tv_sale_price.setText("￥"+bean.getGoods_marketprice());
                tv_price.setText("￥"+bean.getGoods_price());
                mSalesNum.setText("销量："+bean.getGoods_salenum()+"笔");
        }
    }

    public void setListener(GoodItemClickListener mListener) {
        this.mListener = mListener;
    }

    private GoodItemClickListener mListener;

    /**
     * Both callbacks receive the goods id. Which one fires depends only on the type of holder the
     * row was bound to.
     */
    public interface GoodItemClickListener{
         void gridItemClick(int id);

         void listItemClick(int id);
    }
}
