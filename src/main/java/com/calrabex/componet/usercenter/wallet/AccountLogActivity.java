/*
 * Lists balance log entries a page at a time through AccountLogAdapter, which shares mList with
 * the activity. Refresh and load-more both call getAccountLog with mPage. onSuccess replaces the
 * list for page 1 or appends to it, takes hasMore from the reply's own flag and hands the list
 * back to the adapter, while onFailureMsg steps mPage back. A tapped row sends its fields as
 * extras to YueDetailActivity.
 */
package com.calrabex.componet.usercenter.wallet;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.adapter.AccountLogAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.AccountLogList;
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

/**
 * Paged balance log. Pull to reload from page 1, load more while the server says there is more;
 * a row opens YueDetailActivity with that entry.
 */
public class AccountLogActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private AccountLogAdapter mAdapter;
    private UserPresenter mPresenter;
    private final List<AccountLogList.AccountLog> mList = new ArrayList<>();
    /**
     * Page of the request in flight; page 1 replaces the list, later pages are appended.
     */
    private int mPage = 1;
    private boolean hasMore = false;

    @Override
    protected void init() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("余额明细");
        refreshLayout = findViewById(R.id.refresh_account_log);
        RecyclerView recyclerView = findViewById(R.id.rv_account_log);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));
        mAdapter = new AccountLogAdapter(R.layout.item_recharge_log, mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes mList directly, since the adapter shows this same list.
            AccountLogList.AccountLog log = mList.get(position);
            Intent intent = new Intent(context, YueDetailActivity.class);
            // Each field travels as its own extra; the desc extra carries the entry's lg_type, not
            // a text description.
            intent.putExtra("amount", log.getLg_av_amount());
            intent.putExtra("realAmount", log.getLg_realamount());
            intent.putExtra("fee", log.getLg_fee());
            intent.putExtra("time", log.getLg_addtime());
            intent.putExtra("desc", log.getLg_type());
            startActivity(intent);
        });
        mPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // Unlike a page-size test, hasMore here comes straight from the server's flag.
                if (hasMore) {
                    mPage++;
                    mPresenter.getAccountLog(mPage);
                } else {
                    layout.finishLoadmoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                mPage = 1;
                // Emptied now, so a failed refresh leaves no rows that page 2 would repeat.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                mPresenter.getAccountLog(mPage);
            }
        });
        mPresenter.getAccountLog(mPage);
    }

    @Override
    public void onSuccess(@NotNull Object o) {
        super.onSuccess(o);
        if (o instanceof AccountLogList) {
            AccountLogList logList = (AccountLogList) o;
            // Cleared even when the reply has no list, so an empty page 1 shows no rows at all.
            if (mPage == 1) {
                mList.clear();
            }
            // A null list adds nothing, but the hasmore flag below is still taken from the reply.
            if (logList.getList() != null) {
                mList.addAll(logList.getList());
            }
            // Example: page 2 arriving with hasmore false makes the next load-more end with no
            // more data and send no request.
            hasMore = logList.isHasmore();
            // Both finishers run, since either gesture may have started the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            // The adapter was built on mList, so the same list is handed back after each change.
            mAdapter.setNewData(mList);
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        // A failed page can be asked for again.
        if (mPage > 1) {
            // Example: loading page 4 fails, mPage goes back to 3, and the next load-more requests
            // page 4 again; hasMore keeps its value.
            mPage--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        ToastUtil.Companion.toast(context, msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_log;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.despose();
    }
}
