/*
 * Shows a paged history of price records fetched with UserPresenter.getTeaPriceHistory, with
 * pull-to-refresh and load-more. mList collects every page received. init requests page 1.
 * Load-more advances mCurrentPage while the last reply's hasmore flag allows it, and refresh goes
 * back to page 1 after clearing mList. onSuccess appends the page and hands mList to the adapter.
 * Both reply handlers finish whichever spinner is running and clear its flag, so each flag covers
 * only one request.
 */
package com.calrabex.componet.usercenter.wallet;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.adapter.DataPriceAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.TeaPriceHistoryLog;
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

public class DatePriceHistoryActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    private DataPriceAdapter mAdapter;
    private UserPresenter mPresenter;
    private int mCurrentPage = 1;
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    private boolean hasMore = false;
    /**
     * Accumulates every page received. A refresh empties it before page 1 is requested again.
     */
    private List<TeaPriceHistoryLog.TeaPriceHistory> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_recyclerview;
    }

    @Override
    protected void init() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("茶证价格历史纪录");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smartRefreshLayout = findViewById(R.id.base_samrt_refresh);
        mRecyclerView = findViewById(R.id.base_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with no data. It shows rows once onSuccess passes mList through
        // setNewData.
        mAdapter = new DataPriceAdapter(R.layout.item_date_price, null);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(5));
        mPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        // First load of page 1. Neither flag is set, so its reply finishes no spinner.
        mPresenter.getTeaPriceHistory(mCurrentPage);
        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // hasMore is false until the first reply arrives. Example: with hasmore true after
                // page 1, this sets the flag and requests page 2.
                if (hasMore) {
                    isLoadMore = true;
                    mCurrentPage++;
                    mPresenter.getTeaPriceHistory(mCurrentPage);
                } else {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                isRefresh = true;
                mList.clear();
                // The list is cleared and the adapter notified before the request, so old rows
                // disappear at once and page 1 does not follow stale rows.
                mAdapter.notifyDataSetChanged();
                mPresenter.getTeaPriceHistory(mCurrentPage);
            }
        });
    }

    @Override
    public void onSuccess(@NotNull Object object) {
        super.onSuccess(object);
        if (object instanceof TeaPriceHistoryLog) {
            TeaPriceHistoryLog teaPriceHistoryLog = (TeaPriceHistoryLog) object;
            hasMore = teaPriceHistoryLog.isHasmore();
            // Appends rather than replaces. This relies on onRefresh having emptied mList before
            // page 1 is fetched again.
            mList.addAll(teaPriceHistoryLog.getTeacardrise());
            mAdapter.setNewData(mList);
            // Each flag is cleared after its spinner is finished, so a later reply does not finish
            // a spinner that is no longer running.
            if (isLoadMore) {
                smartRefreshLayout.finishLoadmore();
                isLoadMore = false;
            }
            if (isRefresh) {
                smartRefreshLayout.finishRefresh();
                isRefresh = false;
            }
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        ToastUtil.Companion.toast(context, msg);
        if (isLoadMore) {
            // Undoes the increment from onLoadmore so the next load-more requests the same page
            // again. Example: a failed request for page 3 leaves mCurrentPage at 2. Because
            // onLoadmore always increments before it sets the flag, the page never drops below 1
            // here.
            mCurrentPage--;
            smartRefreshLayout.finishLoadmore();
            isLoadMore = false;
        }
        if (isRefresh) {
            smartRefreshLayout.finishRefresh();
            isRefresh = false;
        }
    }
}
