/*
 * Lists withdrawal records page by page from getCashList in a pull-to-refresh recycler, backed by
 * the mCashs list the adapter was built with. Replies reach onSuccess, which appends rows and ends
 * whichever gesture the isRefresh or isLoadMore flag names. onFailureMsg ends the gesture and
 * rolls back a load-more page. Tapping a row copies that record's fields into extras for
 * CashOutDetailActivity.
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
import com.calrabex.adapter.CashOutAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.CashList;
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

public class CashOutListActivity extends BaseActivity {

    private TextView tv_title;
    private ImageView iv_back;
    private RecyclerView rv_cash;
    private SmartRefreshLayout smartRefreshLayout;
    private CashOutAdapter mAdapter;
    private UserPresenter userPresenter;

    /**
     * This is a 1-based page number. Refresh sets it to 1, and load-more advances it only while
     * the last reply reported hasMore.
     */
    private int mCurrentPage = 1;
    private boolean hasMore = false;
    private boolean isLoadMore = false;
    private boolean isRefresh = false;

    private List<CashList.Cash> mCashs = new ArrayList<>();

    @Override
    protected void init() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.txt_title);
        rv_cash = findViewById(R.id.base_recycler);
        smartRefreshLayout = findViewById(R.id.base_samrt_refresh);
        tv_title.setText("提现记录");
        userPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first page is requested with neither flag set, so its reply only appends rows.
        userPresenter.getCashList(mCurrentPage);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_cash.setLayoutManager(manager);
        mAdapter = new CashOutAdapter(R.layout.item_recharge_log, mCashs);
        rv_cash.setAdapter(mAdapter);
        rv_cash.addItemDecoration(new SpaceItemDecoration(10));
        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (hasMore) {
                    mCurrentPage++;
                    isLoadMore = true;
                    userPresenter.getCashList(mCurrentPage);
                } else {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Unlike load-more, refresh empties the list and redraws before sending the
                // request, so the screen is blank until page 1 arrives and that reply simply
                // appends to the empty list.
                mCurrentPage = 1;
                isRefresh = true;
                mCashs.clear();
                mAdapter.notifyDataSetChanged();
                userPresenter.getCashList(mCurrentPage);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mCashs directly, the same list the adapter shows, so the tapped
                // row and the record read here match.
                Intent intent = new Intent(context, CashOutDetailActivity.class);
                intent.putExtra("time", mCashs.get(position).getPdc_add_time_text());
                intent.putExtra("bankNo", mCashs.get(position).getPdc_bank_no());
                intent.putExtra("cashfee", mCashs.get(position).getPdc_fee());
                intent.putExtra("realAmount", mCashs.get(position).getPdc_realamount());
                intent.putExtra("cashAmount", mCashs.get(position).getPdc_amount());
                intent.putExtra("bank", mCashs.get(position).getPdc_bank_name());
                // The payment state is passed as a string; the detail screen maps "1" and "0" to
                // status labels.
                intent.putExtra("state", mCashs.get(position).getPdc_payment_state());
                intent.putExtra("daozhangtime", mCashs.get(position).getPdc_payment_time_text());
                startActivity(intent);
            }
        });
    }


    @Override
    public void onSuccess(@NotNull Object o) {
        super.onSuccess(o);
        if (o instanceof CashList) {
            CashList cashList = (CashList) o;
            // Rows are appended before the gesture ends. When hasMore comes back false, the next
            // load-more pull ends with no more data instead of asking the server.
            mCashs.addAll(cashList.getList());
            hasMore = cashList.isHasmore();
            if (isLoadMore) {
                smartRefreshLayout.finishLoadmore();
            }
            if (isRefresh) {
                smartRefreshLayout.finishRefresh();
            }
            // setNewData receives the same list the adapter already holds, so the full accumulated
            // list is shown.
            mAdapter.setNewData(mCashs);
        }
    }

    @Override
    public void onFailureMsg(@NotNull String s) {
        super.onFailureMsg(s);
        if (isLoadMore) {
            // The guard keeps the page at 1 or above. A failed page 2 request goes back to 1, so
            // the next pull asks for page 2 again.
            if (mCurrentPage > 1) {
                mCurrentPage--;
            }
            smartRefreshLayout.finishLoadmore();
        }
        if (isRefresh) {
            smartRefreshLayout.finishRefresh();
        }
        // The server message is toasted for every failure, including the first load.
        ToastUtil.Companion.toast(context, s);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_recyclerview;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userPresenter.despose();
    }
}
