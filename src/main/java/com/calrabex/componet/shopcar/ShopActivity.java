/*
 * Displays one shop's header and its paged goods list, with sorting, a grid/list switch,
 * favoriting and navigation to related screens. init reads the shop id from the intent, builds the
 * request sign through getSign and asks TypePresenter for page one. Results come back to
 * onSuccess, which fills the header, appends goods and records hasMore, while onFailureMsg rolls
 * back a failed load-more. Sort clicks, a RefreshMsgEvent of type 2 and any ResponseString result
 * all clear the list and refetch page one; pull-to-refresh does the same but leaves isLoadMore
 * untouched. Because mCurrentPage, isLoadMore, hasMore and sign are shared by all these paths,
 * every reset clears the list and sets the page together.
 */
package com.calrabex.componet.shopcar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrabex.MainActivity;
import com.calrabex.R;
import com.calrabex.adapter.ShopGoodsAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.base.GridSpaceItemDecoration;
import com.calrabex.bean.ResponseString;
import com.calrabex.bean.ShopGoodList;
import com.calrabex.componet.type.good.GoodsDetailActivity;
import com.calrabex.componet.type.http.TypeModel;
import com.calrabex.componet.type.http.TypePresenter;
import com.calrabex.componet.usercenter.user.LoginActivity;
import com.calrabex.msgevent.RefreshMsgEvent;
import com.calrabex.network.glide.GlideUtils;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToastUtil;
import com.calrabex.utils.ToolUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class ShopActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout Rl_shop_detail, Rl_switch, Rl_choose, Rl_newproduct, Rl_sales_volume,Rl_shop_search,Rl_price,Rl_dial_seller;

    private boolean isLogin;
    private ShopGoodsAdapter mAdapter;

    private TextView tv_shop, tv_shop_focus_num, tv_atten, tv_sales_volume, tv_new_product,tv_price;
    private ImageView imageView, iv_back, iv_shop, ivSwitch, iv_atten,iv_price;
    private LinearLayout ll_atten;

    private RecyclerView recyclerView;
    private List<ShopGoodList.GoodsListBean> shopGoods = new ArrayList<>();
    private GridLayoutManager layoutManager;
    private GridSpaceItemDecoration gridItemDecoration;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * isGrid tracks the layout mode that Rl_switch toggles. hasMore comes from the last response
     * and gates load-more. isLoadMore marks a next-page request in flight, so its response or
     * failure knows to close the footer.
     */
    private boolean isGrid = true, hasMore = true,isLoadMore;
    /**
     * mCurrentPage is the page last requested, starting at 1. It is incremented before a load-more
     * request and decremented again if that request fails.
     */
    private int shopId, mCurrentPage = 1;
    private TypePresenter mPresenter;
    /**
     * sign is the query string reused by refresh, events and load-more until a sort click rebuilds
     * it. phone is filled from the store info and used by the dial button, so it stays null until
     * the first successful response.
     */
    private String sign,phone;
    /**
     * Each is*Up flag flips on every click of its own sort button and chooses the order value.
     * isFav mirrors the store's favorite state from the last response.
     */
    private boolean isSalesNumUp = true,isNewProductUp = true,isPriceUp = true, isFav;
    /**
     * key selects the sort field for each button (new products 0, price 2, sales 3) and order
     * selects the direction. Both enter the sign only when getSign is called with isSort true.
     */
    private int key = 0, order = 0;

    @Override
    protected void init() {

        initView();
        // Read after initView but before the first getSign, because the sign embeds shopId. The
        // launching intent must carry extras, or getExtras() returns null and this line throws.
        shopId = getIntent().getExtras().getInt("Store_Id");
        mPresenter = new TypePresenter(new TypeModel(), this, SchedulerProvider.getInstance());
        StringBuilder builder = new StringBuilder();
        // The first load is unsorted: the sign carries only store_id.
        sign = getSign(builder, false);
        mPresenter.getShopGoods(sign, mCurrentPage);
    }



    /**
     * Appends store_id and, when isSort is true, the current key and order to the given builder,
     * then passes it to ToolUtil.splist to produce the sign. For shopId 12 with key 2 and order 1,
     * the builder holds store_id=12&key=2&order=1. Each call needs a fresh builder, because the
     * method only appends.
     */
    private String getSign(StringBuilder builder, boolean isSort) {
        builder.append("store_id=" + shopId);
        if (isSort) {
            builder.append("&key=" + key);
            builder.append("&order=" + order);
        }
        return ToolUtil.splist(builder);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshMsgEvent event) {
        // Only message type 2 triggers a reload. It keeps the current sign, so an active sort
        // survives, and it resets paging the same way a sort click does.
        if (event.getMsgType() == 2) {
            mCurrentPage = 1;
            shopGoods.clear();
            mAdapter.notifyDataSetChanged();
            isLoadMore = false;
            mPresenter.getShopGoods(sign, mCurrentPage);
        }
    }

    private void initView() {

        findView();

        // Registered here and unregistered in onDestroy, so the onEvent subscriber receives events
        // only for the activity's lifetime.
        EventBus.getDefault().register(this);

        // Two columns matches the initial isGrid value of true, and the spacing decoration below
        // is also built for two columns.
        layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);

        mAdapter = new ShopGoodsAdapter(context, shopGoods);

        recyclerView.setAdapter(mAdapter);
        int space = (int) context.getResources().getDimension(R.dimen.dp_6);
        gridItemDecoration = new GridSpaceItemDecoration(2, space, false);
        recyclerView.addItemDecoration(gridItemDecoration);

        Rl_shop_detail.setOnClickListener(this);
        Rl_choose.setOnClickListener(this);
        Rl_newproduct.setOnClickListener(this);
        Rl_sales_volume.setOnClickListener(this);
        Rl_switch.setOnClickListener(this);
        Rl_dial_seller.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        imageView.setOnClickListener(this);
        ll_atten.setOnClickListener(this);
        iv_shop.setOnClickListener(this);
        Rl_price.setOnClickListener(this);
        // A method reference to this same onClick, so it behaves like passing this.
        Rl_shop_search.setOnClickListener(this::onClick);


        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Starts over at page one with the existing sign, so any chosen sort is kept. The
                // refresh indicator is closed right after the request is sent, not when its
                // response arrives.
                shopGoods.clear();
                mAdapter.notifyDataSetChanged();
                mCurrentPage = 1;
                mPresenter.getShopGoods(sign, mCurrentPage);
                refreshLayout.finishRefresh();
            }
        });

        smartRefreshLayout.setEnableLoadmore(true);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // hasMore is whatever the latest onSuccess reported. When it is false, the footer
                // switches to its no-more-data state and no request is made.
                if (hasMore) {
                    isLoadMore = true;
                    // The page is advanced before the request so the presenter gets the next page,
                    // and onFailureMsg steps it back if that request fails.
                    mCurrentPage ++;
                    mPresenter.getShopGoods(sign, mCurrentPage);
                } else {
                    smartRefreshLayout.finishLoadmoreWithNoMoreData();
                }
            }
        });

        mAdapter.setListener(new ShopGoodsAdapter.ShopGoodClickListener() {
            @Override
            public void gridItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("goodId", position);
                startNewActivity(GoodsDetailActivity.class, bundle);
            }

            @Override
            public void listItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("goodId", position);
                startNewActivity(GoodsDetailActivity.class, bundle);
            }

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter through despose and removes the EventBus registration made in
        // initView.
        mPresenter.despose();
        EventBus.getDefault().unregister(this);
    }

    private void findView() {

        smartRefreshLayout = findViewById(R.id.refresh_shop);
        ll_atten = findViewById(R.id.ll_shop_atten);


        Rl_switch = findViewById(R.id.Rl_switch);
        // The grid/list switch row starts out disabled.
        Rl_switch.setEnabled(false);

        Rl_choose = findViewById(R.id.Rl_choose);
        Rl_newproduct = findViewById(R.id.Rl_newproduct);
        Rl_sales_volume = findViewById(R.id.Rl_sales_volume);
        Rl_shop_detail = findViewById(R.id.Rl_shop_detail);
        Rl_price= findViewById(R.id.Rl_price);
        Rl_dial_seller= findViewById(R.id.Rl_dial_seller);

        tv_shop = findViewById(R.id.tv_shop_name);
        tv_shop_focus_num = findViewById(R.id.tv_focus_shop_name);

        iv_shop = findViewById(R.id.img_shop);
        iv_back = findViewById(R.id.back_img);
        recyclerView = findViewById(R.id.rv_shop_goods);
        imageView = findViewById(R.id.iv_show_pop);
        ivSwitch = findViewById(R.id.iv_shop_switch);
        iv_atten = findViewById(R.id.iv_shop_attention);

        tv_atten = findViewById(R.id.tv_atten);
        tv_sales_volume = findViewById(R.id.tv_sales_volume);
        tv_price= findViewById(R.id.tv_price);
        tv_new_product = findViewById(R.id.tv_shop_newproduct);
        iv_price= findViewById(R.id.iv_price_choose);
        Rl_shop_search= findViewById(R.id.rl_search_shop);
    }

    @Override
    public void onClick(View v) {
        // Each sort case (price, new products, sales) follows the same steps. It sets key, colours
        // its own label red and the others black, and flips its direction flag to choose order. It
        // then rebuilds sign with a fresh builder, resets to page one, clears the list and
        // refetches.
        switch (v.getId()) {
            case R.id.Rl_shop_detail:
                Bundle bundle = new Bundle();
                bundle.putInt("Store_id", shopId);
                startNewActivity(ShopDetailActivity.class, bundle);
                break;
            case R.id.Rl_choose:
                break;
            case R.id.rl_search_shop:
                Intent intent = new Intent(context,SearchActivity.class);
                context.startActivity(intent);
                break;
            case R.id.Rl_price:
                    key = 2;
                    tv_price.setTextColor(Color.parseColor("#ff0000"));
                    tv_new_product.setTextColor(Color.parseColor("#000000"));
                    tv_sales_volume.setTextColor(Color.parseColor("#000000"));
                    // Example: the first price tap sets order 1 with the up icon, the second sets
                    // order 0 with the down icon, and they alternate after that.
                    if(isPriceUp){
                        isPriceUp = false;
                        order = 1;
                        iv_price.setImageResource(R.mipmap.icon_price_top);
                    }else{
                        isPriceUp = true;
                    order = 0;
                    iv_price.setImageResource(R.mipmap.icon_price_down);}
                StringBuilder sb3 = new StringBuilder();
                sign = getSign(sb3, true);
                // Clearing the list and isLoadMore before the request keeps the sorted results
                // from being appended to the old ones or closing a load-more footer.
                mCurrentPage = 1;
                shopGoods.clear();
                mAdapter.notifyDataSetChanged();
                isLoadMore = false;
                mPresenter.getShopGoods(sign, mCurrentPage);
                break;

            case R.id.Rl_newproduct:
                key = 0;
                tv_price.setTextColor(Color.parseColor("#000000"));
                tv_new_product.setTextColor(Color.parseColor("#ff0000"));
                tv_sales_volume.setTextColor(Color.parseColor("#000000"));
                if(isNewProductUp){
                    isNewProductUp = false;
                    order = 1;
                }else{
                    isNewProductUp = true;
                    order = 0;
                }
                StringBuilder sb1 = new StringBuilder();
                sign = getSign(sb1, true);
                mCurrentPage = 1;
                shopGoods.clear();
                mAdapter.notifyDataSetChanged();
                isLoadMore = false;
                mPresenter.getShopGoods(sign, mCurrentPage);
                break;
            case R.id.Rl_sales_volume:
                key = 3;
                tv_price.setTextColor(Color.parseColor("#000000"));
                tv_new_product.setTextColor(Color.parseColor("#000000"));
                tv_sales_volume.setTextColor(Color.parseColor("#ff0000"));
                if(isSalesNumUp){
                    isSalesNumUp = false;
                    order = 1;
                }else{
                    isSalesNumUp = true;
                    order = 0;
                }
                StringBuilder sb2 = new StringBuilder();
                sign = getSign(sb2, true);
                mCurrentPage = 1;
                shopGoods.clear();
                mAdapter.notifyDataSetChanged();
                isLoadMore = false;
                mPresenter.getShopGoods(sign, mCurrentPage);
                break;
            case R.id.Rl_switch:
                // A span count of 1 gives a single-column list and 2 gives the grid. The adapter
                // is switched to the matching item style each time.
                if (isGrid) {
                    ivSwitch.setImageResource(R.mipmap.icon_list);
                    layoutManager.setSpanCount(1);
                    mAdapter.switchStyle(false);
                    isGrid = false;
                } else {
                    ivSwitch.setImageResource(R.mipmap.icon_grid);
                    layoutManager.setSpanCount(2);
                    mAdapter.switchStyle(true);
                    isGrid = true;
                }
                break;

            case R.id.Rl_dial_seller:
                // phone stays null until a response carrying store info has arrived.
                ToolUtil.dialPhone(context,phone);
                break;
            case R.id.back_img:
                finish();
                break;
            case R.id.img_shop:
                bundle = new Bundle();
                bundle.putInt("Store_id", shopId);
                startNewActivity(ShopDetailActivity.class, bundle);
                break;

            case R.id.iv_show_pop:
                // A new popup is inflated on each click and shown below the menu icon. Being
                // focusable and outside-touchable lets a tap outside close it.
                View view = LayoutInflater.from(context).inflate(R.layout.shop_pop, null);
                final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                if (!popupWindow.isShowing()) {
                    popupWindow.showAsDropDown(imageView);
                }
                view.findViewById(R.id.rl_to_home).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("TAG", 0);
                        startNewActivity(MainActivity.class, new Bundle());
                        popupWindow.dismiss();
                    }
                });
                view.findViewById(R.id.rl_pop_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.Companion.toast(context, "分享");
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                break;
            case R.id.ll_shop_atten:
                // isLogin comes from the store info of the last goods response. A user who is not
                // logged in is sent to LoginActivity with type 2 instead.
                if (isLogin) {
                    // isFav, taken from the last response, decides whether this tap removes or
                    // adds the favorite. Both calls use the saved token and the shop id as a
                    // string.
                    if (isFav) {
                        mPresenter.delFavShop(SharedPreferencesUtil.getToken(), String.valueOf(shopId));
                    } else {
                        mPresenter.addFavShop(SharedPreferencesUtil.getToken(), String.valueOf(shopId));
                    }
                } else {
                    bundle = new Bundle();
                    bundle.putInt("type", 2);
                    startNewActivity(LoginActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void onSuccess(@NotNull Object t) {
        // Two result types are handled: a goods page (ShopGoodList) and a ResponseString. Any
        // other type is ignored.
        if (t instanceof ShopGoodList) {
            ShopGoodList list = (ShopGoodList) t;
            ShopGoodList.StoreInfoBean store_info = list.getStore_info();
            // isLogin is false whenever store_info is missing. hasMore is taken from every page,
            // so the last page fetched decides whether load-more continues.
            isLogin = store_info != null && store_info.isIs_login();
            hasMore = list.isHasmore();
            if (store_info != null) {
                GlideUtils.load(list.getStore_info().getStore_logo(), iv_shop);
                tv_shop.setText(list.getStore_info().getStore_name());
                tv_shop_focus_num.setText("关注人数:" + store_info.getStore_collect());
                isFav = store_info.isIs_favorate();
                phone=store_info.getStore_phone();
                if (isFav) {
                    iv_atten.setImageResource(R.mipmap.icon_attention);
                    tv_atten.setText("已关注");
                } else {
                    iv_atten.setImageResource(R.mipmap.icon_attention_white);
                    tv_atten.setText("关注");
                }
            }
            // Goods are appended, not replaced, so each path that starts over clears shopGoods
            // before requesting page one.
            shopGoods.addAll(list.getGoods_list());
            mAdapter.notifyDataSetChanged();

            // Only a load-more request closes the footer here; a page-one load leaves isLoadMore
            // false.
            if (isLoadMore){
                isLoadMore = false;
                smartRefreshLayout.finishLoadmore(true);
            }
        } else if (t instanceof ResponseString) {
            // A ResponseString result wipes the list, shows its message and reloads page one with
            // the current sign, which also refreshes header fields such as the favorite state.
            shopGoods.clear();
            shopGoods.clear();
            mAdapter.notifyDataSetChanged();
            ResponseString str = (ResponseString) t;
            ToastUtil.Companion.toast(context, str.getMessage());
            mCurrentPage = 1;
            isLoadMore = false;
            mPresenter.getShopGoods(sign, mCurrentPage);
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        ToastUtil.Companion.toast(context, msg);
        // After a failed load-more, the page counter is stepped back so the next pull retries the
        // same page, and the footer closes as failed. Other failures only show a toast.
        if (isLoadMore) {
            isLoadMore = false;
            mCurrentPage--;
            smartRefreshLayout.finishLoadmore(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop;
    }
}
