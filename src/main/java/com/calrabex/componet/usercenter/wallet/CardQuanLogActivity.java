/*
 * Lists CardQuanLogList entries page by page in a pull-to-refresh recycler. init wires the back
 * icon and the refresh listener, asks the presenter for the first page, then binds the adapter to
 * the shared cardQuanLogs list. Presenter replies arrive in onSuccess and onFailureMsg. Those two
 * methods read the isRefresh and isLoadMore flags, set by the listener, to know which gesture to
 * end and whether to replace or append rows. The hasMore value from the latest reply decides
 * whether another load-more request is sent.
 */
package com.calrabex.componet.usercenter.wallet;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.adapter.CardQuanAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.CardQuanLogList;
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

public class CardQuanLogActivity extends BaseActivity {
    private TextView tv_title;
    private ImageView iv_back;
    private UserPresenter userPresenter;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView rv_cardquan;
    private CardQuanAdapter mAdapter;
    private List<CardQuanLogList.CardQuanLog> cardQuanLogs = new ArrayList<>();

    /**
     * hasMore starts false and is set only from a reply, so a load-more pull made before the first
     * page arrives ends with no more data.
     */
    private boolean hasMore = false;
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * This is the 1-based page last asked for by load-more. Refresh asks for page 1 but sets this
     * back to 1 only once that reply succeeds.
     */
    private int mCurrentPage = 1;

    @Override
    protected void init() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.txt_title);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("卡券明细");
        userPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        smartRefreshLayout = findViewById(R.id.base_samrt_refresh);
        rv_cardquan = findViewById(R.id.base_recycler);
        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (hasMore) {
                    isLoadMore = true;
                    // The page is advanced before the request and onFailureMsg steps it back. For
                    // example, a failed request for page 3 leaves mCurrentPage at 2 for the next
                    // pull.
                    mCurrentPage++;
                    userPresenter.getCardQuanLog(mCurrentPage);
                } else {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                // The list is cleared and the page reset when page 1 arrives, so page 1 is appended
                // to an empty list instead of after the old rows.
                userPresenter.getCardQuanLog(1);
            }
        });
        // The first request goes out with neither flag set, so its reply only appends rows and
        // ends no gesture.
        userPresenter.getCardQuanLog(mCurrentPage);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_cardquan.setLayoutManager(manager);
        mAdapter = new CardQuanAdapter(R.layout.item_recharge_log, cardQuanLogs);
        rv_cardquan.setAdapter(mAdapter);
        rv_cardquan.addItemDecoration(new SpaceItemDecoration(10));
    }

    @Override
    public void onSuccess(@NotNull Object o) {
        super.onSuccess(o);
        if (o instanceof CardQuanLogList) {
            CardQuanLogList logList = (CardQuanLogList) o;
            // hasMore is taken from every reply, refresh replies included, so a refresh can switch
            // load-more back on or off.
            hasMore = logList.isHasmore();
            if (isLoadMore) {
                isLoadMore = false;
                smartRefreshLayout.finishLoadmore();
            }
            if (isRefresh) {
                isRefresh = false;
                smartRefreshLayout.finishRefresh();
                cardQuanLogs.clear();
                mCurrentPage = 1;
            }
            cardQuanLogs.addAll(logList.getList());
            // setNewData is given the same list object the adapter was built with, so it shows the
            // whole accumulated list. For example, if each page held 10 rows, there are 20 rows
            // after pages 1 and 2.
            mAdapter.setNewData(cardQuanLogs);
        }
    }

    @Override
    public void onFailureMsg(@NotNull String s) {
        super.onFailureMsg(s);
        if (isLoadMore) {
            isLoadMore = false;
            mCurrentPage--;
            smartRefreshLayout.finishLoadmore();
        }
        if (isRefresh) {
            isRefresh = false;
            smartRefreshLayout.finishRefresh();
        }
        // The server message is toasted for every failure, including the first load, which has no
        // gesture to end.
        ToastUtil.Companion.toast(context, s);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_recyclerview;
    }
}
