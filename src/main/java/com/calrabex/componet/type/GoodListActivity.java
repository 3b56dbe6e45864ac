package com.calrabex.componet.type;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.adapter.GoodAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.base.GridSpaceItemDecoration;
import com.calrabex.bean.Goods;
import com.calrabex.componet.shopcar.SearchActivity;
import com.calrabex.componet.type.good.GoodsDetailActivity;
import com.calrabex.componet.type.http.TypeModel;
import com.calrabex.componet.type.http.TypePresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;
import com.calrabex.utils.ToolUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 商品列表页面
 */

public class GoodListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back, iv_price_choose, ivSwitch;
    private LinearLayout ll_search;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private GridLayoutManager gridLayoutManager;
    private TextView tv_newProduct, tv_sales_volume, tv_price;
    private RelativeLayout rl_new_product, rl_sales_volume, rl_price, rl_choose;
    private FloatingActionButton fabUp;
    private boolean isGrid = true;
    private TypePresenter mPresenter;
    /**
     * The same list instance is given to the adapter. Refresh and sort clicks clear it, and
     * onSuccess appends to it.
     */
    private List<Goods.GoodsListBean> mDatas = new ArrayList<>();
    private GoodAdapter mAdapter;
    /**
     * Pages start at 1, and every request asks for 10 items.
     */
    private int mCurrentPage = 1;
    /**
     * False until the first response, so a load-more before then only ends with no more data.
     */
    private boolean hasMore = false;
    private boolean isLoadMore = false;
    private String keyWord = "";
    private int gcId = 0;
    private int brandId = 0;
    /**
     * "1" filters by brand, "2" by category, "3" by keyword; any other value adds no filter. The
     * enterType extra must be present, because getSign calls equals on it.
     */
    private String entranceType;
    private String sign;
    private int price_to, price_from, area_id, own_shop;
    /**
     * key selects the sort field: 1 sales, 3 price, 4 new products. order is 1 or 0 and is flipped
     * on each click of the same tab. Neither is sent until a sort tab is clicked.
     */
    private int key = 0;
    private int order = 0;
    private boolean isPriceUp = true;
    private boolean isSaleUp = true;
    private boolean isnewProductUp = true;
    private boolean isRefresh = false;

    @Override
    protected void init() {
        findView();
        initListener();
        mPresenter = new TypePresenter(new TypeModel(), this, SchedulerProvider.getInstance());
        Intent intent = getIntent();
        entranceType = intent.getStringExtra("enterType");
        StringBuilder sb = new StringBuilder();
        // The first request carries only the filter, with no key or order.
        sign = getSign(sb, false);
        mPresenter.getGoodList(sign, mCurrentPage, 10);
    }

    /**
     * Rebuilds the filter from the intent extras on every call and appends the sort only when
     * isWithOrder is set. Example: type "2", gcId "15", key 3, order 1 gives
     * "gc_id=15&key=3&order=1" before ToolUtil.splist.
     */
    private String getSign(StringBuilder sb, boolean isWithOrder) {
        if (isWithOrder) {
            if (entranceType.equals("1")) {
                brandId = getIntent().getIntExtra("brandId", 0);
                sb.append("b_id=" + brandId);
            } else if (entranceType.equals("2")) {
                // gcId arrives as a String extra and is parsed; a missing or non-numeric value
                // throws. brandId is an int extra defaulting to 0.
                gcId = Integer.valueOf(getIntent().getStringExtra("gcId"));
                sb.append("gc_id=" + gcId);
            } else if (entranceType.equals("3")) {
                keyWord = getIntent().getStringExtra("keyWord");
                sb.append("keyword=" + keyWord);
            }
            sb.append("&key=" + key);
            sb.append("&order=" + order);
            return ToolUtil.splist(sb);
        }
        if (entranceType.equals("1")) {
            brandId = getIntent().getIntExtra("brandId", 0);
            sb.append("b_id=" + brandId);
        } else if (entranceType.equals("2")) {
            gcId = Integer.valueOf(getIntent().getStringExtra("gcId"));
            sb.append("gc_id=" + gcId);
        } else if (entranceType.equals("3")) {
            keyWord = getIntent().getStringExtra("keyWord");
            sb.append("keyword=" + keyWord);
        }
        return ToolUtil.splist(sb);
    }

    private void findView() {
        iv_back = findViewById(R.id.iv_back);
        ll_search = findViewById(R.id.ll_search_tea);
        ivSwitch = findViewById(R.id.iv_switch);
        // Disabled views get no clicks, so the iv_switch case in onClick only runs once this is
        // enabled again.
        ivSwitch.setEnabled(false);
        rl_sales_volume = findViewById(R.id.Rl_sales_volume);
        rl_price = findViewById(R.id.Rl_price);
        rl_new_product = findViewById(R.id.Rl_newproduct);
        rl_choose = findViewById(R.id.Rl_choose);
        fabUp = findViewById(R.id.fab_up_good);
        tv_newProduct = findViewById(R.id.tv_newproduct);
        tv_sales_volume = findViewById(R.id.tv_sales_volume);
        tv_price = findViewById(R.id.tv_price);
        iv_price_choose = findViewById(R.id.iv_price_choose);
        recyclerView = findViewById(R.id.rv_goodlist);
        refreshLayout = findViewById(R.id.refresh_goodslist);
        // Two spans, switchStyle(true) and isGrid = true must agree at start; the iv_switch case
        // flips all three together.
        gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new GoodAdapter(context, mDatas);
        mAdapter.switchStyle(true);
        recyclerView.setAdapter(mAdapter);
        int space = (int) context.getResources().getDimension(R.dimen.dp_6);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, space, false));
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ivSwitch.setOnClickListener(this);
        rl_sales_volume.setOnClickListener(this);
        rl_price.setOnClickListener(this);
        rl_new_product.setOnClickListener(this);
        rl_choose.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // The page is advanced before the request, so the response is appended as the next
                // page.
                if (hasMore) {
                    isLoadMore = true;
                    isRefresh = false;
                    mCurrentPage++;
                    mPresenter.getGoodList(sign, mCurrentPage, 10);
                } else {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is cleared and the page reset before the request, so page 1 replaces
                // the old items instead of adding to them.
                isRefresh = true;
                mCurrentPage = 1;
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mPresenter.getGoodList(sign, mCurrentPage, 10);
            }
        });
        fabUp.setOnClickListener(this);
        mAdapter.setListener(new GoodAdapter.GoodItemClickListener() {
            @Override
            public void gridItemClick(int id) {
                Bundle bundle = new Bundle();
                bundle.putInt("goodId", id);
                startNewActivity(GoodsDetailActivity.class, bundle);
            }

            @Override
            public void listItemClick(int id) {
                Bundle bundle = new Bundle();
                bundle.putInt("goodId", id);
                startNewActivity(GoodsDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_switch:
                if (isGrid) {
                    ivSwitch.setImageResource(R.mipmap.icon_list);
                    gridLayoutManager.setSpanCount(1);
                    mAdapter.switchStyle(false);
                    isGrid = false;
                } else {
                    ivSwitch.setImageResource(R.mipmap.icon_grid);
                    gridLayoutManager.setSpanCount(2);
                    mAdapter.switchStyle(true);
                    isGrid = true;
                }
                break;
            case R.id.ll_search_tea:
                Intent intent = new Intent(context, SearchActivity.class);
                context.startActivity(intent);
                break;
            case R.id.fab_up_good:
                recyclerView.scrollToPosition(0);
                break;
            case R.id.Rl_price:
                // Every sort tab clears the list, resets to page 1 and rebuilds sign with the new
                // key and order. isRefresh and isLoadMore are both false, so no indicator is
                // finished for this request.
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                isRefresh = false;
                tv_price.setTextColor(Color.parseColor("#ff0000"));
                tv_newProduct.setTextColor(Color.parseColor("#000000"));
                tv_sales_volume.setTextColor(Color.parseColor("#000000"));
                // The first price click sets order 1 with the up icon; the next sets order 0 with
                // the down icon.
                if (isPriceUp) {
                    isPriceUp = false;
                    iv_price_choose.setImageResource(R.mipmap.icon_price_top);
                    order = 1;
                } else {
                    isPriceUp = true;
                    iv_price_choose.setImageResource(R.mipmap.icon_price_down);
                    order = 0;
                }
                key = 3;
                StringBuilder sb = new StringBuilder();
                sign = getSign(sb, true);
                mCurrentPage = 1;
                isLoadMore = false;
                mPresenter.getGoodList(sign, mCurrentPage, 10);
                break;
            case R.id.Rl_sales_volume:
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                isRefresh = false;
                tv_price.setTextColor(Color.parseColor("#000000"));
                tv_newProduct.setTextColor(Color.parseColor("#000000"));
                tv_sales_volume.setTextColor(Color.parseColor("#ff0000"));
                key = 1;
                if (isSaleUp) {
                    order = 1;
                    isSaleUp = false;
                } else {
                    order = 0;
                    isSaleUp = true;
                }
                StringBuilder sb1 = new StringBuilder();
                sign = getSign(sb1, true);
                mCurrentPage = 1;
                isLoadMore = false;
                mPresenter.getGoodList(sign, mCurrentPage, 10);
                break;
            case R.id.Rl_newproduct:
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                isRefresh = false;
                tv_newProduct.setTextColor(Color.parseColor("#ff0000"));
                tv_sales_volume.setTextColor(Color.parseColor("#000000"));
                tv_price.setTextColor(Color.parseColor("#000000"));
                key = 4;
                if (isnewProductUp) {
                    isnewProductUp = false;
                    order = 1;
                } else {
                    order = 0;
                    isnewProductUp = true;
                }
                StringBuilder sb2 = new StringBuilder();
                sign = getSign(sb2, true);
                mCurrentPage = 1;
                isLoadMore = false;
                mPresenter.getGoodList(sign, mCurrentPage, 10);
                break;
            default:
                break;
        }
    }


    @Override
    public void onSuccess(@NotNull Object obj) {
        if (obj instanceof Goods) {
            Goods goods = (Goods) obj;
            hasMore = goods.isHasmore();
            ivSwitch.setEnabled(true);
            // Always appends; only the callers that clear mDatas beforehand make this a replace.
            mDatas.addAll(goods.getGoods_list());
            mAdapter.notifyDataSetChanged();
            // Only the indicator that started this request is finished, as chosen by the flags set
            // before it was sent.
            if (isRefresh) {
                refreshLayout.finishRefresh(true);
            }
            if (isLoadMore) {
                refreshLayout.finishLoadmore(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.despose();
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        ToastUtil.Companion.toast(context, msg);
        if (isRefresh) {
            refreshLayout.finishRefresh(false);
        } else if (isLoadMore) {
            refreshLayout.finishLoadmore(false);
            mCurrentPage--;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goodlist;
    }
}
