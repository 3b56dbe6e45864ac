/*
 * Shows a paged list of fund log entries fetched through the user presenter, with pull-to-refresh
 * and load-more. init wires the views, requests page 1 and installs one listener for both
 * gestures. Each page arrives in onSuccess and is appended to fundLogs, the same list the adapter
 * displays. mCurrentPage, hasMore and the isRefresh/isLoadMore flags are shared between that
 * listener and the callbacks, so the right animation is stopped and a failed page can be rolled
 * back. Tapping an entry opens BillDetailActivity with that entry's fields.
 */
package com.calrabex.componet.usercenter.wallet;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrabex.R;
import com.calrabex.adapter.FundAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.FundLogList;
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

public class FundLogActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private FundAdapter mAdapter;
    private UserPresenter userPresenter;
    /**
     * Updated from each response; while false, load-more ends at once with the no-more-data footer
     * and calls no presenter method.
     */
    private boolean hasMore =false;
    /**
     * 1-based page of the latest request; raised before a load-more request and lowered again if
     * that request fails.
     */
    private int mCurrentPage = 1;
    /**
     * The adapter is built on this same instance, so entries appended here show up once the
     * adapter is refreshed.
     */
    private List<FundLogList.FundLog> fundLogs = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Only ever set to true in this class, so once a gesture has happened, every later response or
     * failure also finishes that header or footer.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    private TextView tv_title;
    private ImageView iv_back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_recyclerview;
    }

    @Override
    protected void init() {
        iv_back = findViewById(R.id.iv_top_bar_back);
        tv_title = findViewById(R.id.tv_common_title);
        recyclerView = findViewById(R.id.base_recycler);
        smartRefreshLayout = findViewById(R.id.base_samrt_refresh);
        tv_title.setText("卡金明细");
        userPresenter = new UserPresenter(new UserModel(),this,SchedulerProvider.getInstance());
        userPresenter.getFundLog(mCurrentPage);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
               // Example: with page 2 shown and hasMore true, a swipe up requests page 3; once a
               // response reports no more pages, the footer switches to no-more-data without a
               // request.
               if(hasMore){
                   mCurrentPage++;
                   isLoadMore =true;
                   userPresenter.getFundLog(mCurrentPage);
               }else{
                   refreshlayout.finishLoadmoreWithNoMoreData();
               }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                mCurrentPage = 1;
                // Clearing and notifying before page 1 is requested again keeps the new page from
                // being appended after the old entries.
                fundLogs.clear();
                mAdapter.notifyDataSetChanged();
                userPresenter.getFundLog(mCurrentPage);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
        mAdapter = new FundAdapter(R.layout.item_recharge_log,fundLogs);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes fundLogs directly because that list is the adapter's data.
                Intent intent = new Intent(context,BillDetailActivity.class);
                intent.putExtra("money",fundLogs.get(position).getLg_av_amount());
                intent.putExtra("type",fundLogs.get(position).getLg_type());
                intent.putExtra("time",fundLogs.get(position).getLg_addtime());
                intent.putExtra("desc",fundLogs.get(position).getLg_desc());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSuccess(@NotNull Object data) {
        super.onSuccess(data);
        if(data instanceof FundLogList){
            FundLogList fundLogList = (FundLogList) data;
            hasMore = fundLogList.isHasmore();
            // Pages accumulate here; a refresh depends on onRefresh having cleared the list first.
            fundLogs.addAll(fundLogList.getList());
            if(isLoadMore)smartRefreshLayout.finishLoadmore();
            if(isRefresh)smartRefreshLayout.finishRefresh();
            mAdapter.setNewData(fundLogs);
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        ToastUtil.Companion.toast(context,msg);
        // Undoes the increment from onLoadmore so the next load-more retries the same page; the
        // guard keeps the page at 1 or above.
        if(isLoadMore && mCurrentPage > 1)mCurrentPage--;
        if(isLoadMore)smartRefreshLayout.finishLoadmore();
        if(isRefresh)smartRefreshLayout.finishRefresh();
    }
}
