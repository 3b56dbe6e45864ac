/*
 * Shows a paged list of records fetched with UserPresenter.getChaPiaoLog, with pull-to-refresh and
 * load-more. mLogs is the one list that ChabiDuihuanLogAdapter and every reply share. init
 * requests page 1. Load-more advances mCurrentPage while the last reply's hasmore flag allows it,
 * and refresh goes back to page 1 after clearing the list. onSuccess appends each page.
 * onFailureMsg steps the page back and finishes spinners without showing a message.
 */
package com.calrabex.componet.usercenter.wallet;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.adapter.ChabiDuihuanLogAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.ChapiaoLogList;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ExchangeChabiLogActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private boolean hasMore = false;
    /**
     * The adapter is built on this list, so every append and clear is what the screen shows.
     */
    private List<ChapiaoLogList.ChapiaoLog> mLogs = new ArrayList<>();
    private int mCurrentPage = 1;
    private ChabiDuihuanLogAdapter mAdapter;
    private UserPresenter userPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_recyclerview;
    }

    @Override
    protected void init() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        userPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        // The first page is requested near the start of init, before the listeners, layout manager
        // and adapter are set up further down.
        userPresenter.getChaPiaoLog(mCurrentPage);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("兑换记录");
        smartRefreshLayout = findViewById(R.id.base_samrt_refresh);
        recyclerView = findViewById(R.id.base_recycler);
        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: if the reply for page 1 had hasmore true, this requests page 2. If not,
                // the footer shows no more data and the page number stays the same.
                if (hasMore) {
                    mCurrentPage++;
                    isLoadMore = true;
                    userPresenter.getChaPiaoLog(mCurrentPage);
                } else {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                // Clearing and notifying before the request removes the old rows at once, so page
                // 1 does not land after stale data.
                mLogs.clear();
                mAdapter.notifyDataSetChanged();
                isRefresh = true;
                userPresenter.getChaPiaoLog(mCurrentPage);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Built on mLogs itself, so the appends in onSuccess and the clear in onRefresh reach the
        // screen.
        mAdapter = new ChabiDuihuanLogAdapter(R.layout.item_recharge_log, mLogs);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));
    }


    @Override
    public void onSuccess(@NotNull Object object) {
        super.onSuccess(object);
        if (object instanceof ChapiaoLogList) {
            ChapiaoLogList chapiaoLogList = (ChapiaoLogList) object;
            // Appends the page to the shared list and then passes the same list back to the
            // adapter.
            mLogs.addAll(chapiaoLogList.getList());
            mAdapter.setNewData(mLogs);
            // The server's hasmore flag from this reply decides whether the next load-more fetches
            // a page.
            hasMore = chapiaoLogList.isHasmore();
            if (isRefresh) {
                smartRefreshLayout.finishRefresh();
            }
            if (isLoadMore) {
                smartRefreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        // Undoes the increment from onLoadmore so a retry asks for the same page. The guard keeps
        // the page at 1 or more. Example: a failed request for page 3 leaves mCurrentPage at 2. No
        // toast is shown for the failure here.
        if (isLoadMore) {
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
