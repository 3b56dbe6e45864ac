/*
 * Shows a paged list of records. init requests page 1, and every successful page is appended to
 * mList, which backs the adapter. The load-more listener asks for the next page only while hasMore
 * is true, and onSuccess recomputes that flag from the total count and the page limit. A failed
 * load-more steps the page counter back so a retry asks for the same page, and pull-to-refresh is
 * disabled, so pages only grow.
 */
package com.calrabex.componet.type.adv;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.adapter.AdvRecordAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.AdvRecordList;
import com.calrabex.componet.type.http.TypeModel;
import com.calrabex.componet.type.http.TypePresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AdvRecordActivity extends BaseActivity {
    private ImageView iv_back;
    private RecyclerView mRecyclerview;
    private TypePresenter mPrenster;
    private AdvRecordAdapter mAdapter;
    /**
     * 1-based page counter, raised before each load-more request.
     */
    private int mCurrentPage = 1;
    /**
     * Starts false; onSuccess sets it by comparing mCurrentPage with the computed page count.
     */
    private boolean hasMore=false;
    private List<AdvRecordList.AdvRecord> mList=new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Set before a load-more request; onSuccess closes the loading indicator only when this is
     * true, and onFailureMsg resets it.
     */
    private boolean isLoadMore=false;

    @Override
    protected void init() {
        mPrenster=new TypePresenter(new TypeModel(),this,SchedulerProvider.getInstance());

        iv_back=findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv=findViewById(R.id.tv_orderList_title);
        tv.setText("记录");
        smartRefreshLayout=findViewById(R.id.refresh_adv_record);
        mPrenster.getAdvRecord(mCurrentPage);
        mRecyclerview= findViewById(R.id.rv_adv_record);
        LinearLayoutManager mllm=new LinearLayoutManager(context);
        // The adapter is built over mList, and onSuccess keeps adding to that same list.
        mAdapter=new AdvRecordAdapter(R.layout.item_refrencer,mList);
        mRecyclerview.setLayoutManager(mllm);
        mRecyclerview.setAdapter(mAdapter);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (hasMore){
                    mCurrentPage+=1;
                    isLoadMore=true;
                    mPrenster.getAdvRecord(mCurrentPage);
                }else {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    public void onSuccess(@NotNull Object data) {
        super.onSuccess(data);
        if (data instanceof AdvRecordList){
            AdvRecordList list=(AdvRecordList)data;
            // Pages are appended, never replaced, so earlier records stay on screen.
            mList.addAll(list.getList());
            mAdapter.setNewData(mList);
            int maxPage=0;
            // Ceiling division: count 25 with limit 10 gives 25/10+1 = 3 pages, while count 20
            // gives exactly 2.
            if (list.getCount()%list.getLimit()==0){
                maxPage=list.getCount()/list.getLimit();
            }else {
                maxPage=(list.getCount()/list.getLimit())+1;
            }
            // On page 3 of 3, hasMore becomes false, so the next load-more gesture shows the
            // no-more-data state instead of requesting.
            if (mCurrentPage<maxPage){
                hasMore=true;
            }else {
                hasMore=false;
            }
            if (isLoadMore){
                smartRefreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        if (isLoadMore){
            // Undoes the increment made before the request, so the next load-more requests the
            // same page again.
            mCurrentPage-=1;
            isLoadMore=false;
            smartRefreshLayout.finishLoadmore();
        }
        ToastUtil.Companion.toast(context,msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's work when the activity is destroyed.
        mPrenster.despose();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_adv_record;
    }
}
