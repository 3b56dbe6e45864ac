/*
 * Shows a paged list of articles, 20 per page, from one of two endpoints chosen by the "type"
 * extra, with pull-to-refresh and load-more through SmartRefreshLayout. Requests go through
 * MainPresenter and answers return in onSuccess or onFailureMsg. These share mcurrentPage,
 * isLoadMore and hasMore with the scroll listener to decide whether to replace or append and which
 * indicator to close. Tapping an item opens AnnouncementActivity with that article's title and id.
 */
package com.calrabex.componet.main;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrabex.R;
import com.calrabex.adapter.ArticleAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.ArticleNoticeList;
import com.calrabex.componet.main.http.MainModel;
import com.calrabex.componet.main.http.MainPresenter;
import com.calrabex.network.UrlConst;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ArticleListActivity extends BaseActivity {

    private MainPresenter mPresenter;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private ArticleAdapter mAdapter;
    /**
     * Backing list shared with the adapter; item clicks index into it by adapter position, so it
     * must stay in step with what the adapter shows.
     */
    private List<ArticleNoticeList.ArticleNotice> mAtricles = new ArrayList<>();
    private String url;
    private int mcurrentPage = 1;
    /**
     * Set from each successful response; it stays false until the first page arrives, so a
     * load-more before then ends with no more data.
     */
    private boolean hasMore = false;
    private int type = 1;

    /**
     * Marks a request started by load-more, so the answer knows to close the load-more indicator
     * and, on failure, to undo the page increment.
     */
    private boolean isLoadMore = false;

    @Override
    protected void init() {

        smartRefreshLayout = findViewById(R.id.base_samrt_refresh);
        recyclerView = findViewById(R.id.base_recycler);
        mPresenter = new MainPresenter(new MainModel(),this, SchedulerProvider.getInstance());
        LinearLayoutManager manager = new LinearLayoutManager(thisactivity);
        recyclerView.setLayoutManager(manager);
        mAdapter = new ArticleAdapter(R.layout.item_article,mAtricles);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));

        // Without the extra this is 0 and neither branch below matches, leaving url null and the
        // title unset while the request still goes out with that null url.
        type = getIntent().getIntExtra("type",0);
        ImageView imageView = findViewById(R.id.left_icon);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = findViewById(R.id.top_title);
        if(type == 1){
            url = UrlConst.red_wine;
            title.setText("红酒知识");
        }else if(type == 2){
            url = UrlConst.dianshang;
            title.setText("跨境电商");
        }

        mPresenter.getDianshang(url,mcurrentPage,20);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(thisactivity,AnnouncementActivity.class);
                intent.putExtra("artTitle",mAtricles.get(position).getArticle_title());
                intent.putExtra("ac_id",mAtricles.get(position).getArticle_id());
                startActivity(intent);
            }
        });

        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if(hasMore){
                    mcurrentPage++;
                    isLoadMore = true;
                    // Example: on page 2 with hasMore true this asks for page 3; if it fails,
                    // onFailureMsg drops the page back to 2 so the next attempt asks for page 3
                    // again.
                    mPresenter.getDianshang(url,mcurrentPage,20);
                }else {
                    refreshlayout.finishLoadmoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 is what makes onSuccess discard the old items, so a refresh
                // never shows them twice.
                mcurrentPage = 1;
                mPresenter.getDianshang(url,mcurrentPage,20);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_recyclerview;
    }

    @Override
    public void onSuccess(@NotNull Object obj) {
        super.onSuccess(obj);
        if(obj instanceof ArticleNoticeList){
            ArticleNoticeList  noticeRecords = (ArticleNoticeList) obj;

            hasMore = noticeRecords.isHasmore();
            // a first page replaces the list instead of appending to it
            if(mcurrentPage == 1){
                mAtricles.clear();
            }
            mAtricles.addAll(noticeRecords.getNotice());
            mAdapter.setNewData(mAtricles);
            if(isLoadMore){
                isLoadMore = false;
                smartRefreshLayout.finishLoadmore();
            }
            // The refresh indicator is closed after every successful page, whether or not a
            // refresh was in progress.
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onFailureMsg(@NotNull String error) {
        super.onFailureMsg(error);
        if(isLoadMore){
            isLoadMore = false;
            mcurrentPage--;
            // Passing false reports the load-more to the layout as unsuccessful.
            smartRefreshLayout.finishLoadmore(false);
        }
        smartRefreshLayout.finishRefresh();
        ToastUtil.Companion.toast(context,error);
    }

}
