/*
 * Builds the home screen list from keyMap, a list of maps that is indexed by row and keyed by
 * integers equal to the type constants. getItemViewType turns positions 0 to 3 into a type, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then fills each holder from
 * keyMap: an auto-turning ad banner, a scrolling notice strip with three link tiles, an empty
 * goods header and a two-column goods grid. Clicks start activities through mContext, while
 * add-to-cart and category taps go to listeners the host registers with setAddShopListener and
 * setOnCategeryListener.
 */
package com.calrabex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrabex.R;
import com.calrabex.base.GridSpaceItemDecoration;
import com.calrabex.bean.HomeInfo;
import com.calrabex.componet.main.AnnouncementActivity;
import com.calrabex.componet.main.ArticleListActivity;
import com.calrabex.componet.main.pindan.PinDanGoodDetailActivity;
import com.calrabex.componet.type.good.GoodsDetailActivity;
import com.calrabex.componet.usercenter.AboutUsActivity;
import com.calrabex.utils.ToastUtil;
import com.calrabex.utils.ToolUtil;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import com.superluo.textbannerlibrary.TextBannerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页的adatper
 */
public class MainFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate every layout, to build the nested grids and to start every activity opened
     * from a click in this adapter.
     */
    private Context mContext;
    /**
     * One map per row, and getItemCount is its size. Binding reads row 0 under key 1, row 2 under
     * key 3 and row 3 under key 6, so the host must put the ad, goods and notice lists in those
     * places.
     */
    private List<Map<Integer, ?>> keyMap;
    /**
     * Values returned by getItemViewType; 1, 3 and 6 also serve as the map keys under which
     * onBindViewHolder finds the ad, goods and notice lists.
     */
    public static final int ADVANCE_TYPE = 1;
    public static final int CATEGORY_TYPE = 2;
    public static final int GOOD_TYPE_HEADER = 4;
    public static final int GOOD_TYPE = 3;
    public static final int NOTICE_TYPE = 6;
    /**
     * Rewritten on each bind of the goods row and read by the add-to-cart click, so that click
     * resolves the goods id from the latest bound list.
     */
    private List<HomeInfo.GoodsSalesBean> sales;
    /**
     * Null until setOnCategeryListener is called; each CategoryHolder tile checks it at tap time.
     */
    private OnCategeryItemClick itemClick;
    /**
     * Called with no null check from the add-to-cart click, so setAddShopListener has to run
     * before that view can be tapped.
     */
    private AddShopCarListener mListener;

    /**
     * Lets the host add a goods id to the cart and send a logged-out user to login; the adapter
     * does neither itself.
     */
    public interface AddShopCarListener{
        void addShopCar(int goodId);
        void startLogin();
    }


    /**
     * keyMap is stored by reference, so changes the host makes to it appear after the host
     * notifies the adapter.
     */
    public MainFragmentAdapter(Context mContext, List<Map<Integer, ?>> keyMap) {
        this.mContext = mContext;
        this.keyMap = keyMap;
    }

    /**
     * Picks the layout and holder class by type: 1 gets the banner, 2 the notice layout in an
     * AdvHolder, 4 the header and 3 the goods grid.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == ADVANCE_TYPE) {
            view = inflater.inflate(R.layout.item_main_adv, parent, false);
            AdvanceHolder advanceHolder = new AdvanceHolder(view);
            holder = advanceHolder;
        } else if (viewType == CATEGORY_TYPE) {
            // The category type is backed by AdvHolder, not CategoryHolder, so this row shows the
            // notice strip and the three link tiles.
            view = inflater.inflate(R.layout.item_main_jiesao, parent, false);
            AdvHolder holder1 = new AdvHolder(view);
            holder = holder1;
        }  else if (viewType == GOOD_TYPE_HEADER) {
            view = inflater.inflate(R.layout.child_item_good_type_header, parent, false);
            TypeHeaderHolder holder1 = new TypeHeaderHolder(view);
            holder = holder1;
        }  else if (viewType == GOOD_TYPE) {
            view = inflater.inflate(R.layout.item_main_good, parent, false);
            GoodHolder holder1 = new GoodHolder(view);
            holder = holder1;
        }

        return holder;
    }

    /**
     * Dispatches on holder class, not on position. Each branch casts the stored value to the list
     * type it expects, so a list of the wrong type from the host fails here with a
     * ClassCastException.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdvanceHolder) {
            AdvanceHolder advanceHolder = (AdvanceHolder) holder;
            // Row 0 reads its own map under key 1, the ADVANCE_TYPE value; setBanner restarts the
            // pages on every bind.
            advanceHolder.setBanner((List<HomeInfo.AdsBean>) keyMap.get(position).get(1));
            advanceHolder.banner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                }
            });
        } else if (holder instanceof GoodHolder) {
            GoodHolder goodHolder = (GoodHolder) holder;
            // Goods come from row 2's map under key 3, not from this row's own map; the goods row
            // at position 3 still reads keyMap.get(2).get(3). The field is set before setData
            // because the add-to-cart click reads it.
            sales = (List<HomeInfo.GoodsSalesBean>) keyMap.get(2).get(3);
            goodHolder.setData(sales);
        } else if (holder instanceof TypeHeaderHolder) {
            TypeHeaderHolder typeHeaderHolder = (TypeHeaderHolder) holder;
        } else if (holder instanceof AdvHolder) {
            AdvHolder advHolder = (AdvHolder)holder;
            // Notices come from row 3's map under key 6, although this holder sits at position 1.
            // setListener rewires the three tiles on every bind.
            advHolder.setInfo((List<HomeInfo.NoticeInfo>) keyMap.get(3).get(6));
            advHolder.setListener();


        }
    }

    /**
     * Positions 0 to 3 map to fixed types; for example, position 2 gives GOOD_TYPE_HEADER (4). Any
     * later position falls through to the base class, which returns 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ADVANCE_TYPE;
        } else if (position == 1) {
            return CATEGORY_TYPE;
        }  else if (position == 2) {
            return GOOD_TYPE_HEADER;
        }  else if (position == 3) {
            return GOOD_TYPE;
        } 
        return super.getItemViewType(position);
    }



    @Override
    public int getItemCount() {
        // Each map in keyMap is one row of the list.
        return keyMap.size();
    }

    /**
     * 顶部广告栏
     */
    class AdvanceHolder extends RecyclerView.ViewHolder {

        private ConvenientBanner banner;

        public AdvanceHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.adv_banner);
        }

        /**
         * Hands the list to ConvenientBanner with a factory that makes a new MyHolder for each
         * page, then starts auto-turning every 5000 ms. Because this runs on every bind, each
         * rebind resets the pages.
         */
        public void setBanner(List<HomeInfo.AdsBean> list) {
            banner.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new MyHolder();
                }
            }, list);
            banner.startTurning(5000);
        }
    }

    /**
     * One instance per banner page. createView builds the ImageView and keeps it in the field, and
     * UpdateUI loads that page's image URL into it with Glide, so createView must run first.
     */
    class MyHolder implements Holder<HomeInfo.AdsBean> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches each ad to fill the banner without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, HomeInfo.AdsBean o) {
            Glide.with(context)
                    .load(o.getImgurl())
                    .into(imageView);
        }
    }

    /**
     * 中间分类
     */
    class CategoryHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_first,rl_twoth,rl_threeTh,rl_fourth,rl_price;
        private TextView tv_todayPrice,tv_Date,tv_Week,tv_Month,tv_foundMoney,tv_giftNum;
        private TextBannerView verticalTextview;

        /**
         * Looks up the four category tiles, the price block, the tea card and gift bag text views,
         * and the notice banner.
         */
        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            rl_first = itemView.findViewById(R.id.rl_first);
            rl_twoth = itemView.findViewById(R.id.rl_twoth);
            rl_threeTh = itemView.findViewById(R.id.rl_threeTh);
            rl_fourth = itemView.findViewById(R.id.rl_fourth);
            tv_todayPrice = itemView.findViewById(R.id.tv_today_price);
            tv_Month = itemView.findViewById(R.id.tv_month_zhangfu);
            tv_Week = itemView.findViewById(R.id.tv_week_zhangfu);
            tv_Date = itemView.findViewById(R.id.tv_date_zhangfu);
            rl_price = itemView.findViewById(R.id.rl_day_price);
            tv_foundMoney = itemView.findViewById(R.id.tv_found_money);
            tv_giftNum = itemView.findViewById(R.id.tv_gift_num);
            verticalTextview = itemView.findViewById(R.id.ver_text);
        }

        /**
         * Shows only the first tea card and the first gift bag, so both lists must be non-empty.
         * Prices get the ￥ prefix, and the gift quantity is turned into text by concatenation with
         * an empty string.
         */
        @SuppressLint("WrongConstant")
        public void setInfo(List<HomeInfo.TeaCard> teaCards,List<HomeInfo.GiftBag> giftBags,List<HomeInfo.NoticeInfo> mNotice){
            tv_todayPrice.setText("￥"+teaCards.get(0).getPrice());
            tv_Date.setText(teaCards.get(0).getDay());
            tv_Week.setText(teaCards.get(0).getWeek());
            tv_Month.setText(teaCards.get(0).getMonth());
            tv_foundMoney.setText("￥"+giftBags.get(0).getFund());
            tv_giftNum.setText(""+giftBags.get(0).getQuantity());

            // Titles are added in notice order, so the tapped banner position indexes straight
            // back into mNotice; tapping the third title opens mNotice.get(2).
            List<String> titles = new ArrayList<>();
            for (HomeInfo.NoticeInfo noticeInfo:mNotice){
                titles.add(noticeInfo.getArticle_title());
            }
            verticalTextview.setDatas(titles);

            verticalTextview.setItemOnClickListener(new ITextBannerItemClickListener() {
                @Override
                public void onItemClick(String data, int position) {
                    Intent intent = new Intent(mContext, AnnouncementActivity.class);
                    intent.putExtra("artTitle",mNotice.get(position).getArticle_title());
                    intent.putExtra("ac_id",mNotice.get(position).getArticle_id());
                    mContext.startActivity(intent);
                }
            });
            verticalTextview.startViewAnimator();
        }

        /**
         * Each tile forwards to one OnCategeryItemClick method, and taps do nothing while no
         * listener is set.
         */
        public void setListener() {
            rl_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.first();
                    }
                }
            });
            rl_twoth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.twoTh();

                    }
                }
            });
            rl_threeTh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.threeTh();

                    }
                }
            });
            rl_fourth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.fourTh();

                    }
                }
            });
            rl_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {   //往日价格
                    if (itemClick != null) {
                        itemClick.toPriceHistory();

                    }
                }
            });

        }
    }

    /**
     * 最下方的商品
     */
    class GoodHolder extends RecyclerView.ViewHolder{
        private RecyclerView recyclerView;
        private ChildMainGoodAdapter mAdapter;

        /**
         * Builds the nested two-column grid once per holder. The child adapter starts with no data
         * and is filled by setData.
         */
        public GoodHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_main_good);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
            mAdapter = new ChildMainGoodAdapter(R.layout.child_item_main_good,null);
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only the add-to-cart view inside a card reaches this branch, and its
                    // position indexes the outer sales field.
                    if (view.getId() == R.id.rl_good_add_shop) {
                        // When ToolUtil.hasLogin() is true, the goods id goes to the host.
                        // Otherwise a toast asks the user to log in and the host is asked to start
                        // login.
                        if (ToolUtil.hasLogin()) {
                            mListener.addShopCar(sales.get(position).getGoods_id());
                        }else {    //未登录
                            ToastUtil.Companion.toast(mContext,"请先登录");
                            mListener.startLogin();
                        }
                    }
                }
            });
            recyclerView.setAdapter(mAdapter);
            // getDimension returns the dp_3 size in pixels, cast to int here; the decoration gets
            // the same span count of 2 as the grid.
            int space = (int)mContext.getResources().getDimension(R.dimen.dp_3);
            recyclerView.addItemDecoration(new GridSpaceItemDecoration(2,space,true));
        }

        /**
         * Replaces the child data and registers the item click again on each bind, so the click
         * captures the current list. A card tap opens GoodsDetailActivity with goodId in a Bundle.
         */
        public void setData(final List<HomeInfo.GoodsSalesBean> list){
            mAdapter.setNewData(list);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("goodId",list.get(position).getGoods_id());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * 拼单商品
     */
    class RecommandHolder extends RecyclerView.ViewHolder{

        private RecyclerView rv_mainSpellGood;
        private LinearLayout ll_spell;
        private HomeRecommandAdapter mAdapter;

        /**
         * Hides the ll_spell area on creation and builds a three-column grid with dp_5 spacing.
         */
        public RecommandHolder(@NonNull View itemView) {
            super(itemView);
            rv_mainSpellGood = itemView.findViewById(R.id.rv_main_spellgood);
            ll_spell = itemView.findViewById(R.id.ll_spell);
            //隐藏拼单区域
            ll_spell.setVisibility(View.GONE);
            rv_mainSpellGood.setLayoutManager(new GridLayoutManager(mContext,3));
            mAdapter = new HomeRecommandAdapter(R.layout.child_item_recommand_right,null);
            rv_mainSpellGood.setAdapter(mAdapter);
            int space = (int)mContext.getResources().getDimension(R.dimen.dp_5);
            rv_mainSpellGood.addItemDecoration(new GridSpaceItemDecoration(3,space,true));
        }

        /**
         * A tap opens PinDanGoodDetailActivity and passes the item's sgoods id under goodId.
         */
        public void setData(final List<HomeInfo.SpellGood> mList){
            mAdapter.setNewData(mList);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(mContext, PinDanGoodDetailActivity.class);
                    intent.putExtra("goodId",mList.get(position).getSgoods_id());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * 新闻布告
     */
    class AdvHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_jiesao,rl_redWine,rl_dianshan;
        private TextBannerView verticalTextview;
        public AdvHolder(@NonNull View itemView) {
            super(itemView);
            rl_jiesao = itemView.findViewById(R.id.rl_jiesao);
            rl_redWine = itemView.findViewById(R.id.rl_red_wine);
            rl_dianshan = itemView.findViewById(R.id.rl_dianshang);
            verticalTextview = itemView.findViewById(R.id.ver_text);

        }

        /**
         * Maps titles to notices the same way as CategoryHolder.setInfo, with the click position
         * indexing mNotice. The parameter is final so the anonymous listener can capture it.
         */
        public void setInfo(final List<HomeInfo.NoticeInfo> mNotice){
            List<String> titles = new ArrayList<>();
            for (HomeInfo.NoticeInfo noticeInfo:mNotice){
                titles.add(noticeInfo.getArticle_title());
            }
            verticalTextview.setDatas(titles);

            verticalTextview.setItemOnClickListener(new ITextBannerItemClickListener() {
                @Override
                public void onItemClick(String data, int position) {
                    Intent intent = new Intent(mContext, AnnouncementActivity.class);
                    intent.putExtra("artTitle",mNotice.get(position).getArticle_title());
                    intent.putExtra("ac_id",mNotice.get(position).getArticle_id());
                    mContext.startActivity(intent);
                }
            });
            verticalTextview.startViewAnimator();
        }

        /**
         * The outer two tiles open AboutUsActivity with a title and a fixed id extra of 47 or 48;
         * the middle tile opens ArticleListActivity with type 1.
         */
        public void setListener(){
            rl_jiesao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AboutUsActivity.class);
                    intent.putExtra("title","关于我们");
                    intent.putExtra("id",47);
                    mContext.startActivity(intent);
                }
            });
            rl_redWine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//红酒
                    Intent intent = new Intent(mContext, ArticleListActivity.class);
                    intent.putExtra("type",1);
                    mContext.startActivity(intent);
                }
            });
            rl_dianshan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AboutUsActivity.class);
                    intent.putExtra("title","跨境电商");
                    intent.putExtra("id",48);
                    mContext.startActivity(intent);
                }
            });

        }
    }

    /**
     * 分类header
     */
    class TypeHeaderHolder extends RecyclerView.ViewHolder {
        /**
         * Holds only the inflated header layout, and onBindViewHolder binds nothing to it.
         */
        public TypeHeaderHolder(@NonNull View itemView) {
            super(itemView);
        }
    }




    /**
     * Registers the handler for CategoryHolder's five tap areas. Because the clicks read the field
     * at tap time, it can be set before or after binding.
     */
    public void setOnCategeryListener(OnCategeryItemClick listener) {
        this.itemClick = listener;
    }

    /**
     * One callback for each of the four CategoryHolder tiles, plus toPriceHistory for the
     * past-price block.
     */
    public interface OnCategeryItemClick {
        void first();

        void twoTh();

        void threeTh();

        void fourTh();

        void toPriceHistory();

    }

    /**
     * Stores the cart and login handler that GoodHolder reads when an add-to-cart view is tapped.
     */
    public void setAddShopListener(AddShopCarListener listener){
        this.mListener = listener;
    }




}
