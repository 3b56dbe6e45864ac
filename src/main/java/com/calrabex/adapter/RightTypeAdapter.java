/*
 * Shows one of two lists in the same RecyclerView, either brand images or goods with a name and an
 * image, chosen by a mode flag. The flag sets the view type for every position and decides which
 * list getItemCount reads, so all rows share one layout at a time. Tapping a brand opens
 * GoodListActivity with the brand id and enterType "1". Tapping a goods row opens
 * GoodsDetailActivity with the goods id in a bundle. Callers set the mode with switchStyle and
 * then supply the matching list through setBrandList or setgoods, whose notifyDataSetChanged
 * rebinds the rows.
 */
package com.calrabex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrabex.R;
import com.calrabex.bean.BrandResult;
import com.calrabex.bean.Goods;
import com.calrabex.componet.type.GoodListActivity;
import com.calrabex.componet.type.good.GoodsDetailActivity;

import java.util.List;

public class RightTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * True shows brands and false shows goods; the adapter starts in brand mode.
     */
    private boolean isBrand = true;
    private static final int TYPE_BRAND = 1;
    private static final int TYPE_TEA = 2;
    private Context mContext;
    public List<Goods.GoodsListBean> goods;
    public List<BrandResult.BrandListBean> mBrandList;

    public RightTypeAdapter(Context context) {
        this.mContext = context;

    }

    /**
     * Only changes the flag and does not notify. Rows are rebound when a later setter or an
     * outside refresh calls notifyDataSetChanged, so supply the list for the new mode after
     * switching.
     */
    public void switchStyle(boolean types) {
        this.isBrand = types;

    }

    public void setgoods(List<Goods.GoodsListBean> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    public void setBrandList(List<BrandResult.BrandListBean> brandList) {
        mBrandList = brandList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return isBrand ? TYPE_BRAND : TYPE_TEA;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder viewHolder = null;
        // Only the two constants are handled, and getItemViewType returns nothing else, so the
        // holder is never left null in practice.
        switch (viewType) {
            case TYPE_BRAND:
                View brandView = inflater.inflate(R.layout.item_right_type_brand, parent, false);
                viewHolder = new BrandRankHolder(brandView);
                break;
            case TYPE_TEA:
                View typeView = inflater.inflate(R.layout.item_right_teatype, parent, false);
                viewHolder = new TeaTypeHolder(typeView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BrandRankHolder) {
            BrandRankHolder brandHolder = (BrandRankHolder) holder;
            // The holder class follows the mode flag, so this position indexes the brand list,
            // whose size bounded getItemCount in brand mode.
            Glide.with(mContext).load(mBrandList.get(position).getBrand_pic()).into(brandHolder.imgBrand);
            brandHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, GoodListActivity.class);
                    intent.putExtra("enterType", "1");
                    // The handler reads the list through the captured position when the tap
                    // happens, so it uses whatever the list holds at that moment.
                    intent.putExtra("brandId", mBrandList.get(position).getBrand_id());
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof TeaTypeHolder) {
            TeaTypeHolder teaHolder = (TeaTypeHolder) holder;
            // In goods mode the position indexes the goods list, whose size bounded getItemCount.
            teaHolder.tv_tea.setText(goods.get(position).getGoods_name());
            Glide.with(mContext).load(goods.get(position).getGoods_image_url()).into(teaHolder.iv_tea);
            teaHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("goodId", goods.get(position).getGoods_id());
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the list for the current mode and treats a list not yet set as empty. For
        // example, in brand mode with 6 brands and 20 goods it returns 6.
        return isBrand ? (mBrandList != null ? mBrandList.size() : 0) : (goods != null ? goods.size() : 0);
    }

    class BrandRankHolder extends RecyclerView.ViewHolder {
        private ImageView imgBrand;

        public BrandRankHolder(@NonNull View itemView) {
            super(itemView);
            imgBrand = itemView.findViewById(R.id.iv_brand_rank);
        }
    }

    class TeaTypeHolder extends RecyclerView.ViewHolder {
        private TextView tv_tea;
        private ImageView iv_tea;

        public TeaTypeHolder(@NonNull View itemView) {
            super(itemView);
            iv_tea = itemView.findViewById(R.id.iv_teatype);
            tv_tea = itemView.findViewById(R.id.tv_teatype);
        }
    }
}
