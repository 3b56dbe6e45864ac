/*
 * Shows a paged list of records fetched with UserPresenter.getChabiLog, with pull-to-refresh and
 * load-more. mLogs is the one list that the adapter and every reply share. init requests page 1.
 * Load-more advances mCurrentPage and appends the next page, while refresh goes back to page 1 and
 * clears the list first. onSuccess appends each page and stores the server's hasmore flag, which
 * decides whether the next load-more fetches or ends with no more data. onFailureMsg steps the
 * page number back.
 */
package com.calrabex.componet.usercenter.wallet;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.adapter.ChabiAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.ChabiLogList;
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

public class ChabiDuihuanLogActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private ChabiAdapter mAdapter;
    private UserPresenter userPresenter;
    /**
     * The 1-based number of the last page requested. It is set back to 1 on refresh.
     */
    private int mCurrentPage = 1;
    /**
     * Taken from the latest reply. It is false until the first page arrives, so a load-more before
     * then ends with no more data.
     */
    private boolean hasMore = false;
    /**
     * These mark which gesture started a request, so that onSuccess or onFailureMsg finishes the
     * matching spinner.
     */
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    private List<ChabiLogList.ChabiLog> mLogs = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_recyclerview;
    }

    @Override
    protected void init() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("兑换记录");
        // First load of page 1. Neither flag is set for it, so finishing it stops no spinner.
        userPresenter.getChabiLog(mCurrentPage);
        smartRefreshLayout = findViewById(R.id.base_samrt_refresh);
        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: after page 2 arrives with hasmore true, this requests page 3. If
                // hasmore was false, the footer shows no more data and mCurrentPage stays where it
                // is.
                if (hasMore) {
                    mCurrentPage++;
                    isLoadMore = true;
                    userPresenter.getChabiLog(mCurrentPage);
                } else {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                mCurrentPage = 1;
                // The list is cleared and the adapter notified before the request goes out, so the
                // old rows disappear at once and page 1 is not appended after stale rows.
                mLogs.clear();
                mAdapter.notifyDataSetChanged();
                userPresenter.getChabiLog(mCurrentPage);
            }
        });
        recyclerView = findViewById(R.id.base_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given mLogs itself, so the clear and addAll calls on that list are what
        // it displays.
        mAdapter = new ChabiAdapter(R.layout.item_recharge_log, mLogs);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));
    }

    @Override
    public void onSuccess(@NotNull Object object) {
        super.onSuccess(object);
        if (object instanceof ChabiLogList) {
            ChabiLogList chabiLogList = (ChabiLogList) object;
            hasMore = chabiLogList.isHasmore();
            // Rows are appended rather than replaced. Paging depends on this, and refresh depends
            // on onRefresh having emptied the list first.
            mLogs.addAll(chabiLogList.getList());
            if (isLoadMore) {
                smartRefreshLayout.finishLoadmore();
            }
            if (isRefresh) {
                smartRefreshLayout.finishRefresh();
            }
            mAdapter.setNewData(mLogs);
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        ToastUtil.Companion.toast(context, msg);
        if (isLoadMore) {
            // Undoes the increment from onLoadmore so the next load-more asks for the same page
            // again. The guard keeps the page at 1 or more. Example: a failed request for page 3
            // leaves mCurrentPage at 2.
            if (mCurrentPage > 1) {
                mCurrentPage--;
            }
            smartRefreshLayout.finishLoadmore();
        }
        if (isRefresh) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userPresenter.despose();
    }
}
