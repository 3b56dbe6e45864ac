/*
 * Lists the user's point-goods exchange orders page by page, with pull-to-refresh. init builds the
 * views and the presenter, requests page 1 and attaches the adapter over mList. Pulling down
 * restarts at page 1 with an empty list, and pulling up asks for the next page while the last
 * response said more exist. Each ScoreOrderList result is appended to mList, and the isRefresh and
 * isLoadMore flags tell the success and failure handlers which spinner to close. Tapping an order
 * opens ScoreOrderDetailActivity with that order's fields copied into the intent.
 */
package com.calrabex.componet.usercenter.member;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrabex.R;
import com.calrabex.adapter.PointRechargeAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.ScoreOrderList;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PointRecordActivity extends BaseActivity {

    private UserPresenter mPresenter;
    private ImageView iv_back;
    private TextView mTvTitle;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerview;
    /**
     * Last page requested, starting at 1. It is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int mCurrentPage = 1;
    /**
     * Taken from the latest response's hasmore flag. It is false until a page arrives, so pulling
     * up before the first result ends loading with no more data.
     */
    private boolean hasMore = false;
    /**
     * These flags mark which gesture started the pending request. Both are false for the initial
     * load from init, so that result closes no spinner.
     */
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    private List<ScoreOrderList.ScoreOrder> mList = new ArrayList<>();
    private PointRechargeAdapter mAdapter;

    @Override
    protected void init() {
        iv_back = findViewById(R.id.iv_left_back);
        mTvTitle = findViewById(R.id.tv_left_title);
        smartRefreshLayout = findViewById(R.id.base_samrt_refresh);
        mRecyclerview = findViewById(R.id.base_recycler);
        mPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        // The request goes out before mAdapter is assigned, and onSuccess uses mAdapter, so the
        // result has to arrive after init finishes.
        mPresenter.getScoreOrderLog(mCurrentPage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(layoutManager);
        mAdapter = new PointRechargeAdapter(R.layout.item_point_recharge, mList);
        mRecyclerview.setAdapter(mAdapter);
        // The dp_10 dimension is truncated to whole pixels and used as the gap between items.
        int space = (int) context.getResources().getDimension(R.dimen.dp_10);
        mRecyclerview.addItemDecoration(new SpaceItemDecoration(space));
        initListener();
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("兑换纪录");
        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (hasMore) {
                    // Example: after page 2 arrives with hasmore true, a pull-up requests page 3.
                    // If that request fails, onFailureMsg sets the counter back to 2.
                    mCurrentPage++;
                    isLoadMore = true;
                    isRefresh = false;
                    mPresenter.getScoreOrderLog(mCurrentPage);
                } else {
                    refreshLayout.finishLoadmoreWithNoMoreData();//将不会再次触发加载更多事件
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCurrentPage = 1;
                isRefresh = true;
                isLoadMore = false;
                // Clears the no-more-data state so pulling up works again after a refresh. The
                // list is also emptied, because results are appended rather than replaced.
                refreshlayout.resetNoMoreData();
                mList.clear();
                mAdapter.notifyDataSetChanged();
                mPresenter.getScoreOrderLog(mCurrentPage);

            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, ScoreOrderDetailActivity.class);
                // Goods fields come from the first entry of goods_info only, so get(0) needs the
                // tapped order to hold at least one goods entry.
                intent.putExtra("goodNum", mList.get(position).getGoods_info().get(0).getPointog_goodsnum());
                intent.putExtra("goodName", mList.get(position).getGoods_info().get(0).getPointog_goodsname());
                intent.putExtra("point", mList.get(position).getGoods_info().get(0).getPointog_goodspoints());
                intent.putExtra("smallpic", mList.get(position).getGoods_info().get(0).getPoint_goodsimage_small());
                intent.putExtra("addTime", mList.get(position).getPoint_addtime());
                intent.putExtra("state", mList.get(position).getPoint_orderstatetext());
                intent.putExtra("pointSn", mList.get(position).getPoint_ordersn());
                intent.putExtra("shoppingTime", mList.get(position).getPoint_shippingtime());
                intent.putExtra("company", mList.get(position).getPoint_shipping_ecode());
                intent.putExtra("code", mList.get(position).getPoint_shippingcode());
                intent.putExtra("endTime", mList.get(position).getPoint_finnshedtime());
                intent.putExtra("goodId", mList.get(position).getGoods_info().get(0).getPointog_goodsid());

                startActivity(intent);

            }
        });

    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        ToastUtil.Companion.toast(context, msg);
        // Only a failed load-more rolls the page back, so the next pull-up retries the same page;
        // a failed refresh stays on page 1.
        if (isLoadMore) {
            mCurrentPage--;
            smartRefreshLayout.finishLoadmore();
        }
        if (isRefresh) {
            smartRefreshLayout.finishRefresh();
        }
        // Clearing both flags keeps a later result from closing a spinner that is no longer
        // showing.
        isLoadMore = false;
        isRefresh = false;
    }

    @Override
    public void onSuccess(@NotNull Object t) {
        super.onSuccess(t);
        if (t instanceof ScoreOrderList) {
            ScoreOrderList orderList = (ScoreOrderList) t;
            // New orders are appended to mList, so a refresh depends on onRefresh having emptied
            // the list first.
            mList.addAll(orderList.getOrder_list());
            hasMore = orderList.isHasmore();
            // Passing mList again redraws the whole list, old and new pages together.
            mAdapter.setNewData(mList);
            if (isLoadMore) {
                smartRefreshLayout.finishLoadmore();
            }
            if (isRefresh) {
                smartRefreshLayout.finishRefresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.despose();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_recyclerview;
    }
}
