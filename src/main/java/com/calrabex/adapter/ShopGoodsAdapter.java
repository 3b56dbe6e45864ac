/*
 * Displays a store's goods in either a grid or a list layout, chosen by one mode flag that sets
 * the view type for every row. Both holders bind the same fields: the image through GlideUtils,
 * the name, the current price and a struck-through market price. Taps are passed out as the goods
 * id through ShopGoodClickListener, which the host registers with setListener, and grid and list
 * taps reach different callbacks. The list is given once in the constructor and read directly, so
 * the caller owns its contents and any refresh.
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
import com.calrabex.bean.ShopGoodList;
import com.calrabex.network.glide.GlideUtils;

import java.util.List;

public class ShopGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * True selects the grid layout and false the list layout; the adapter starts as a grid.
     */
    private boolean isTable = true;
    private static final int TYPE_GRID = 1;
    private static final int TYPE_LIST = 2;
    private List<ShopGoodList.GoodsListBean> mList;
    /**
     * May be null, in which case taps are ignored until a listener is set.
     */
    private ShopGoodClickListener mListener;

    public ShopGoodsAdapter(Context mContext, List<ShopGoodList.GoodsListBean> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    /**
     * Only changes the flag. Views already created keep their type until the caller triggers a
     * refresh; after that getItemViewType reports the new type and holders of that type are
     * created.
     */
    public void switchStyle(boolean type) {
        this.isTable = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_GRID:
                View tableView = inflater.inflate(R.layout.item_recomand, parent, false);
                viewHolder = new ShopGridHolder(tableView);
                break;
            case TYPE_LIST:
                View listView = inflater.inflate(R.layout.item_good_list, parent, false);
                viewHolder = new ShopListHolder(listView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The item is read once per bind and captured by the click listener, so a tap reports the
        // goods id of the item bound to that view.
        ShopGoodList.GoodsListBean bean = mList.get(position);
        if (holder instanceof ShopGridHolder) {
            final ShopGridHolder gridHolder = (ShopGridHolder) holder;
            gridHolder.setData(bean);
            // Each bind replaces the previous listener, so a recycled view never keeps an earlier
            // item's click handler.
            gridHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // The listener is checked when the tap happens, so a listener set after
                        // binding still receives taps.
                        mListener.gridItemClick(bean.getGoods_id());
                    }
                }
            });


        } else if (holder instanceof ShopListHolder) {
            ShopListHolder listHolder = (ShopListHolder) holder;
            listHolder.setData(bean);

            listHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.listItemClick(bean.getGoods_id());
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isTable ? TYPE_GRID : TYPE_LIST;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    public void setListener(ShopGoodClickListener listener) {
        this.mListener = listener;
    }

    class ShopGridHolder extends RecyclerView.ViewHolder {
        private ImageView imageView; //商品图片
        private TextView tv_price;// 商品价格
        private TextView tv_name;//商品名字
        private TextView mSalesNum;//销售量
        private TextView tv_sale_price;

        public ShopGridHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_recommand_good);
            tv_name = itemView.findViewById(R.id.tv_recommand_name);
            tv_price = itemView.findViewById(R.id.tv_recommand_price);
            tv_sale_price = itemView.findViewById(R.id.tv_sales_price);
            mSalesNum = itemView.findViewById(R.id.tv_sales_num);
        }
        /**
         * Fills the grid cell. The sales count view is looked up but not changed here.
         */
        public void setData(ShopGoodList.GoodsListBean bean) {

            GlideUtils.load(bean.getGoods_image_url(),imageView);
            tv_name.setText(bean.getGoods_name());
            tv_sale_price.setText("￥" +bean.getGoods_marketprice());
            tv_price.setText("￥" +bean.getGoods_price());
            // The strike-through flag is ORed onto the existing paint flags, so other flags
            // survive and repeated binds leave it set. For example, a market price of 99 shows as
            // a struck "￥99".
            tv_sale_price.getPaint().setFlags(tv_sale_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

    }

    class ShopListHolder extends RecyclerView.ViewHolder {
        private ImageView imageView; //商品图片
        private TextView tv_price;// 商品价格
        private TextView tv_name;//商品名字
        private TextView mSalesNum;//销售量
        private TextView tv_sale_price;

        public ShopListHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_recommand_good);
            tv_name = itemView.findViewById(R.id.tv_recommand_name);
            tv_price = itemView.findViewById(R.id.tv_recommand_price);
            tv_sale_price = itemView.findViewById(R.id.tv_sales_price);
            mSalesNum = itemView.findViewById(R.id.tv_sales_num);
        }
        /**
         * Same binding as the grid holder, applied to the list layout, which uses the same view
         * ids.
         */
        public void setData(ShopGoodList.GoodsListBean bean) {

            GlideUtils.load(bean.getGoods_image_url(),imageView);
            tv_name.setText(bean.getGoods_name());
            tv_sale_price.setText("￥" +bean.getGoods_marketprice());
            tv_price.setText("￥" +bean.getGoods_price());
            tv_sale_price.getPaint().setFlags(tv_sale_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

    }

    public void setmList(){}
    /**
     * Grid taps and list taps go to separate callbacks so the host can react per layout; both
     * receive only the goods id.
     */
    public interface ShopGoodClickListener {
        void gridItemClick(int goodId);

        void listItemClick(int goodId);
    }
}
