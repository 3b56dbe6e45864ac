/*
 * Shows the referral list through a RefrencerAdapter that shares mList with the activity. mPage
 * and hasMore tie the pull-to-refresh and load-more callbacks to the presenter's getRefrences
 * calls, whose replies come back in onSuccess or onFailureMsg. A success replaces or extends mList
 * depending on mPage, and a failure steps mPage back so the same page is asked for next. The first
 * request goes out at the end of init, after the listener is in place.
 */
package com.calrabex.componet.usercenter.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.adapter.RefrencerAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.RefrencerList;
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
 * Members I referred, 20 a page: pull to reload from page 1, load more while full pages come back.
 */
public class RefrenceListActivity extends BaseActivity {

    /**
     * The presenter always asks for 20 rows, so a shorter page is the last one.
     */
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout refreshLayout;
    private RefrencerAdapter mAdapter;
    private UserPresenter mPresenter;
    /**
     * The adapter is built on this same list, so rows are changed here and the adapter is told
     * afterwards.
     */
    private final List<RefrencerList.Refrencer> mList = new ArrayList<>();
    /**
     * Page of the request in flight; page 1 replaces the list, later pages are appended.
     */
    private int mPage = 1;
    /**
     * False until a full page arrives, so a load-more before the first reply ends at once with no
     * more data.
     */
    private boolean hasMore = false;

    @Override
    protected void init() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("我的推荐");
        refreshLayout = findViewById(R.id.refresh_refrence);
        RecyclerView recyclerView = findViewById(R.id.rv_refrence);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));
        mAdapter = new RefrencerAdapter(R.layout.item_refrencer, mList);
        recyclerView.setAdapter(mAdapter);
        mPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // Example: after page 1 returned 20 rows, hasMore is true and this asks for page
                // 2.
                if (hasMore) {
                    mPage++;
                    mPresenter.getRefrences(mPage);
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
                mPresenter.getRefrences(mPage);
            }
        });
        mPresenter.getRefrences(mPage);
    }

    @Override
    public void onSuccess(@NotNull Object o) {
        super.onSuccess(o);
        if (o instanceof RefrencerList) {
            List<RefrencerList.Refrencer> page = ((RefrencerList) o).getList();
            // A missing list counts as an empty page: nothing is added and hasMore becomes false.
            if (page == null) {
                page = new ArrayList<>();
            }
            // Page 1 replaces whatever rows are there, so both the first load and each refresh
            // show only its rows.
            if (mPage == 1) {
                mList.clear();
            }
            mList.addAll(page);
            // Example: 20 rows keep load-more possible and 7 rows end it; a last page of exactly
            // 20 leads to one more request that comes back empty.
            hasMore = page.size() >= PAGE_SIZE;
            // Both are finished whichever gesture started the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            mAdapter.setNewData(mList);
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        // A failed page can be asked for again.
        if (mPage > 1) {
            // Example: page 3 fails, mPage returns to 2, and the next load-more asks for page 3
            // again; page 1 is never stepped below, and hasMore keeps its value.
            mPage--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        ToastUtil.Companion.toast(context, msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refrence_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.despose();
    }
}
