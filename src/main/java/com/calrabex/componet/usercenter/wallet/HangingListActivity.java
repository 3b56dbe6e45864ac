/*
 * Shows a paged list of trade entries for one side, picked by the "type" intent extra, which sets
 * the title texts and is sent with every request. Only load-more is enabled. Each page arrives in
 * onSuccess and is appended to mTrades, the list the adapter displays. mCurrentPage, hasMore and
 * isLoadMore link the load-more listener to the success and failure callbacks, and onDestroy hands
 * cleanup to the presenter.
 */
package com.calrabex.componet.usercenter.wallet;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.adapter.TradeAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.TradeList;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HangingListActivity extends BaseActivity {

    private RecyclerView rv_hand;
    private SmartRefreshLayout smartRefreshLayout;
    private UserPresenter mPrenster;
    private int mCurrentPage = 1;
    private boolean hasMore = false;
    private List<TradeList.Trade> mTrades = new ArrayList<>();
    private boolean isLoadMore = false;
    private TradeAdapter mAdapter;
    /**
     * Read from the intent with 0 as default; a value other than 0 or 1 leaves the layout's title
     * texts as they are but is still sent to getTradeLog.
     */
    private int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hand_list;
    }

    @Override
    protected void init() {
        mPrenster = new UserPresenter(new UserModel(),this, SchedulerProvider.getInstance());
        findViewById(R.id.iv_top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        type = getIntent().getIntExtra("type",0);
        TextView tv_title = findViewById(R.id.tv_common_title);
        TextView tv_money = findViewById(R.id.tv_money);
        if(type == 0){
            tv_title.setText("挂买列表");
            tv_money.setText("挂买金额");
        }else if(type == 1){
            tv_title.setText("挂卖列表");
            tv_money.setText("挂卖金额");
        }
        // The first page is requested before the list and refresh views are looked up and before
        // the adapter exists; its result comes back through onSuccess.
        mPrenster.getTradeLog(type,mCurrentPage);
        rv_hand = findViewById(R.id.rv_hand_list);
        smartRefreshLayout = findViewById(R.id.refresh_hand_list);
        // Pull-down refresh is off, so pages are only ever added to mTrades and never reloaded
        // from page 1.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with page 1 loaded and hasMore true, a swipe up sets mCurrentPage to 2
                // and requests that page for the same type.
                if(hasMore){
                    mCurrentPage++;
                    mPrenster.getTradeLog(type,mCurrentPage);
                    isLoadMore = true;
                }else{
                    refreshlayout.finishLoadmoreWithNoMoreData();
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(OrientationHelper.VERTICAL);
        rv_hand.setLayoutManager(manager);
        mAdapter = new TradeAdapter(R.layout.item_trade_log,mTrades);
        rv_hand.setAdapter(mAdapter);
    }

    @Override
    public void onSuccess(@NotNull Object data) {
        super.onSuccess(data);
        if(data instanceof  TradeList){
            TradeList tradeList = (TradeList) data;
            hasMore = tradeList.isHasmore();
            // Appends instead of replacing, then hands the same list back so the adapter redraws
            // with the new page.
            mTrades.addAll(tradeList.getList());
            mAdapter.setNewData(mTrades);
            if(hasMore)smartRefreshLayout.finishLoadmore();
            if(isLoadMore) smartRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        ToastUtil.Companion.toast(context,msg);
        if(isLoadMore){
            // Restores the page number so the next swipe re-requests the failed page; isLoadMore
            // is cleared here but left set on success.
            mCurrentPage--;
            isLoadMore = false;
            smartRefreshLayout.finishLoadmore();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPrenster.despose();
    }
}
