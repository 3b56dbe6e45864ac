/*
 * Lists the user's recharge records page by page in a pull-to-refresh list and opens
 * RechargeDetailActivity for a tapped row. init requests page 1, a pull-down asks for page 1 again
 * and a pull-up asks for the next page while the server reports more. The flags isRefresh and
 * isLoadMore remember which gesture started the pending request, so onSuccess and onFailureMsg can
 * stop the right indicator. mCurrentPage decides whether a response replaces mRechargeList or
 * extends it.
 */
package com.calrabex.componet.usercenter.wallet;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrabex.R;
import com.calrabex.adapter.RechargeLogAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.RechargeList;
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

public class RechargeLogActivity extends BaseActivity {
    private TextView tv_title;
    private ImageView iv_back;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private RechargeLogAdapter mAdapter;
    /**
     * Copied from each response; it is false until the first page arrives, so a pull-up before
     * then just ends with no more data.
     */
    private boolean hasMore = false;
    /**
     * Page of the latest request; it is raised before a load-more request and lowered again if
     * that request fails.
     */
    private int mCurrentPage = 1;
    private UserPresenter userPresenter;
    private boolean isRefresh = false;//是否刷新
    private boolean isLoadMore = false;//是否加载更多
    private List<RechargeList.Recharge> mRechargeList = new ArrayList<>();


    @Override
    protected void init() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.base_recycler);
        smartRefreshLayout = findViewById(R.id.base_samrt_refresh);

        tv_title.setText("充值明细");
        userPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        userPresenter.getRechargeList(mCurrentPage);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //双向刷新
        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: after page 2 arrived with hasmore true, a pull-up raises mCurrentPage
                // to 3 and requests page 3.
                if (hasMore) {
                    mCurrentPage++;
                    userPresenter.getRechargeList(mCurrentPage);
                    isLoadMore = true;
                } else {
                    refreshlayout.finishLoadmoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // mCurrentPage is left alone here; onSuccess resets it to 1 once the refreshed
                // page arrives.
                isRefresh = true;
                // Old rows stay shown until the first page arrives and replaces them.
                userPresenter.getRechargeList(1);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new RechargeLogAdapter(R.layout.item_recharge_log, mRechargeList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, RechargeDetailActivity.class);
                // Every value is read from the tapped record and passed under the keys
                // RechargeDetailActivity reads back; the state extra decides its paid or unpaid
                // labels.
                intent.putExtra("rechargeMoney", mRechargeList.get(position).getPdr_amount());//充值金额
                intent.putExtra("pdr_sn", mRechargeList.get(position).getPdr_sn());//充值单号
                intent.putExtra("pdr_state", mRechargeList.get(position).getPdr_payment_state());//充值状态
                intent.putExtra("pay_time", mRechargeList.get(position).getPdr_paymenttime());//支付时间
                intent.putExtra("pdr_payment_code", mRechargeList.get(position).getPdr_payment_code());//支付方式
                intent.putExtra("pdr_type", mRechargeList.get(position).getPdr_type());//赠送方式
                intent.putExtra("pdr_giftmoney", mRechargeList.get(position).getPdr_giftmoney());//赠送价值
                intent.putExtra("pdr_add_time_text", mRechargeList.get(position).getPdr_add_time_text());//添加时间
                intent.putExtra("pdr_trade_sn", mRechargeList.get(position).getPdr_trade_sn());//支付单号
                startActivity(intent);
            }
        });
    }


    @Override
    public void onSuccess(@NotNull Object data) {
        super.onSuccess(data);
        if (data instanceof RechargeList) {
            RechargeList rechargeList = (RechargeList) data;
            hasMore = rechargeList.isHasmore();
            if (isLoadMore) {
                isLoadMore = false;
                smartRefreshLayout.finishLoadmore();
            }
            // A refresh response sets the page back to 1 before the check below, so it clears the
            // old rows even after several load-more pages.
            if (isRefresh) {
                isRefresh = false;
                smartRefreshLayout.finishRefresh();
                mCurrentPage = 1;
            }
            // The initial load also lands here with page 1, while a load-more response has a page
            // above 1 and is appended.
            if (mCurrentPage == 1) {
                mRechargeList.clear();
            }
            mRechargeList.addAll(rechargeList.getList());
            mAdapter.setNewData(mRechargeList);

        }
    }

    @Override
    public void onFailureMsg(@NotNull String s) {
        super.onFailureMsg(s);
        if (isLoadMore) {
            isLoadMore = false;
            // Undoes the increment from onLoadmore so the next pull-up asks for the same page
            // again.
            mCurrentPage--;
            smartRefreshLayout.finishLoadmore();
        }
        // A failed refresh keeps the current rows and page number.
        if (isRefresh) {
            isRefresh = false;
            smartRefreshLayout.finishRefresh();
        }
        ToastUtil.Companion.toast(context, s);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_recyclerview;
    }
}
