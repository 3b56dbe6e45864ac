/*
 * Searches stores by keyword with paging, pull-to-refresh and load-more, and opens a store when
 * its row is tapped. Every request goes through getAllShop after isRefresh, isLoadMore and
 * mCurrentPage are set, and onSuccess reads those flags to either replace or append to mList, the
 * same list the adapter shows. A non-empty keyword is also passed to the search-history presenter,
 * whose callbacks here only log. The screen starts with a refresh of page 1 using the empty
 * initial keyword.
 */
package com.calrabex.componet.shopcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrabex.R;
import com.calrabex.adapter.ShopSearchAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.SearchShop;
import com.calrabex.componet.shopcar.http.ShopModel;
import com.calrabex.componet.shopcar.http.ShopPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.searchhistory.bean.SearchHistoryModel;
import com.calrabex.searchhistory.presenter.SearchPresenter;
import com.calrabex.searchhistory.presenter.SearchPresenterImpl;
import com.calrabex.searchhistory.view.SearchView;
import com.calrabex.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ShopSearchActivity extends BaseActivity implements SearchView {

    private EditText editText;
    private RelativeLayout Rl_search;
    private ShopPresenter mPresenter;
    private SearchPresenter searchpresenter;
    private RecyclerView recyclerView;
    private ShopSearchAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    private ImageView iv_back;
    //是否下拉刷新
    private boolean isRefresh=false;
    //是否有更多
    private boolean hasMore=false;
    //是否加载更多
    private boolean isLoadMore=false;

    /**
     * Kept after a search so that refresh and load-more reuse the last submitted keyword.
     */
    private String keyWord="";

    //当前的页码
    private int mCurrentPage=1;
    //存储shoplist
    private List<SearchShop.StorelistBean> mList=new ArrayList<>();


    @Override
    protected void init() {
        iv_back = findViewById(R.id.head_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView=findViewById(R.id.rv_shop_search);
        editText = findViewById(R.id.ed_shop_search);
        Rl_search = findViewById(R.id.Rl_shop_search);
        refreshLayout=findViewById(R.id.refresh_shop_search);
        mPresenter=new ShopPresenter(new ShopModel(),this,SchedulerProvider.getInstance());
        searchpresenter=new SearchPresenterImpl(this,this);
        Rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input clears the keyword and skips history; only non-empty text is stored
                // through the search-history presenter.
                if (TextUtils.isEmpty(editText.getText())){
                    keyWord = "";
                }else{
                    keyWord=editText.getText().toString();
                    searchpresenter.search(keyWord);
                }
                // Marks the reply as a refresh, so onSuccess replaces the list instead of
                // appending; a new search starts at page 1.
                isRefresh=true;
                mCurrentPage=1;
                mPresenter.getAllShop(keyWord,mCurrentPage);
            }
        });
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: after page 1 reports more results, this requests page 2; isLoadMore is
                // never reset, so onSuccess depends on isRefresh being false here.
                if (hasMore){
                    isRefresh=false;
                    isLoadMore=true;
                    mCurrentPage++;
                    mPresenter.getAllShop(keyWord,mCurrentPage);
                }else {
                    // No request is made; the footer is switched to its no-more-data state
                    // instead.
                    refreshLayout.finishLoadmoreWithNoMoreData();

                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh=true;
                mCurrentPage=1;
                mPresenter.getAllShop(keyWord,mCurrentPage);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);

        mAdapter = new ShopSearchAdapter(R.layout.item_shop_search, mList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击跳转店铺
                Intent intent = new Intent(context, ShopActivity.class);
                Bundle bundle = new Bundle();
                // Passes the tapped row's store id under the key "Store_Id" for ShopActivity to
                // read.
                bundle.putInt("Store_Id",mList.get(position).getStore_id());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));
        // The adapter shows this view whenever mList is empty, e.g. after a search with no
        // results.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_search_shop, null);
        mAdapter.setEmptyView(emptyView);
        // Marks the initial load as a refresh so onSuccess replaces the list and finishes the
        // refresh indicator.
        isRefresh=true;
        mPresenter.getAllShop(keyWord,mCurrentPage);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_search;
    }

    @Override
    public void onSuccess(@NotNull Object t) {
        if(t instanceof SearchShop){
            SearchShop searchShop=(SearchShop)t;
            hasMore=searchShop.isHasmore();
            // isRefresh is checked first, so when both flags are true after a load-more followed
            // by a refresh, the list is replaced rather than appended.
            if(isRefresh){
                //下拉刷新
                mList.clear();
                refreshLayout.finishRefresh(true);
                mList.addAll(searchShop.getStorelist());
                // Passes the same mList instance that the adapter was built with.
                mAdapter.setNewData(mList);
            }else if(isLoadMore){
                //加载更多
                refreshLayout.finishLoadmore(true);
                mList.addAll(searchShop.getStorelist());
                mAdapter.setNewData(mList);
            }
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        ToastUtil.Companion.toast(context,msg);
        // Stops whichever indicator matches the failed request, refresh first as in onSuccess.
        if(isRefresh){
            refreshLayout.finishRefresh(false);
        }else if(isLoadMore){
            refreshLayout.finishLoadmore(false);
            // Rolls back the page advanced in onLoadmore: if page 3 fails, mCurrentPage returns to
            // 2 and the next load-more asks for page 3 again.
            mCurrentPage--;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.despose();
    }

    /**
     * History results are only logged; nothing on this screen displays them.
     */
    @Override
    public void showHistories(ArrayList<SearchHistoryModel> searchResult) {
        Log.e("LLL","searchResult="+searchResult);
    }

    @Override
    public void searchSuccess(String s) {
        Log.e("LLL","value="+s);
    }
}
