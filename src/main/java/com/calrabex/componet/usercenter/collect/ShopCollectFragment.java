/*
 * Lists the user's favourited shops vertically, loading pages through UserPresenter with the
 * stored token and taking replies in onSuccess and onFailureMsg. Pull-to-refresh and a completed
 * removal both request page 1. That page-1 reply replaces the contents of mList, so the old rows
 * stay visible until it arrives. Load-more asks for the next page only while the last reply
 * reported more. Tapping a shop opens ShopActivity with its store id, and long-pressing confirms
 * before removing it. The adapter and presenter are both built in setViewData, which therefore has
 * to run before setClickEvent and onDestroy.
 */
package com.calrabex.componet.usercenter.collect;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrabex.R;
import com.calrabex.adapter.ShopCollectAdapter;
import com.calrabex.base.BaseFragment;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.CollectShopList;
import com.calrabex.bean.ResponseString;
import com.calrabex.componet.shopcar.ShopActivity;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 店铺收藏夹
 */
public class ShopCollectFragment extends BaseFragment {

    private UserPresenter mPresenter;
    private SmartRefreshLayout smartRefreshLayout;
    private boolean isRefresh = false;
    /**
     * Set from each page reply; while false, load-more ends with no more data and sends no
     * request.
     */
    private boolean hasMore = false;
    private boolean isLoadMore = false; //是否在加载分页数据
    /**
     * Incremented before a load-more request, reset to 1 on refresh or removal, and stepped back
     * when a load-more fails.
     */
    private int mCurrentPage = 1; //当前页
    private View mView;
    private RecyclerView recyclerView;
    /**
     * The adapter receives this same list, and the click handlers look up the store id by the
     * clicked position.
     */
    private List<CollectShopList.FavoritesListBean> mList = new ArrayList<>();
    private ShopCollectAdapter mAdapter;

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only on the first call; later calls return the same view.
        if (mView == null){
            mView = inflater.inflate(R.layout.fragment_shop_collect,container,false);
        }
        return mView;

    }

    @Override
    public void findViewById(View view) {
        recyclerView = view.findViewById(R.id.rv_shop_collect);
        smartRefreshLayout = view.findViewById(R.id.refresh_shop_collect);
    }

    @Override
    public void setViewData(View view) {

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is built here rather than in findViewById, so setClickEvent depends on this
        // method having run before it.
        mAdapter = new ShopCollectAdapter(R.layout.item_shop_collect,mList);
        recyclerView.setLayoutManager(manager);
        View emptyView = View.inflate(mActivity,R.layout.layout_empty_collect,null);
        mAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(mAdapter);

        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(10);
        recyclerView.addItemDecoration(itemDecoration);

        mPresenter = new UserPresenter(new UserModel(),this, SchedulerProvider.getInstance());

        // Requests page 1 on first display; the reply is handled in onSuccess.
        mPresenter.getFavShopList(SharedPreferencesUtil.getToken(),mCurrentPage);
    }

    @Override
    public void setClickEvent(View view) {
        super.setClickEvent(view);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {         //加载更多

                if (hasMore){
                    // The page moves forward before the request; onFailureMsg moves it back. For
                    // example, a failed request for page 3 leaves the counter at 2.
                    mCurrentPage++;
                    isLoadMore = true;

                    mPresenter.getFavShopList(SharedPreferencesUtil.getToken(),mCurrentPage);
                }else {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }

            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {         //下拉刷新

                // Unlike a load-more, the list is not cleared here. The current rows stay on
                // screen until the page-1 reply clears and refills mList.
                mCurrentPage = 1;
                isRefresh = true;
                mPresenter.getFavShopList(SharedPreferencesUtil.getToken(),mCurrentPage);

            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(mActivity, ShopActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("Store_Id",mList.get(position).getStore_id());
                intent.putExtras(bundle);
                mActivity.startActivity(intent);

            }
        });

        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("确定将该店铺从收藏夹移除吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                                // The store id is sent as a string; a ResponseString reply in
                                // onSuccess triggers the reload.
                                mPresenter.delFavShop(SharedPreferencesUtil.getToken(),String.valueOf(mList.get(position).getStore_id()));
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                builder.create().show();
                // Returning true marks the long press as handled.
                return true;
            }
        });

    }

    @Override
    public void onSuccess(@NotNull Object result) {

        // Either a page of favourite shops or a ResponseString from a removal arrives here.
        if (result instanceof CollectShopList) {

            CollectShopList list = (CollectShopList) result;
            // Page 1 replaces the list contents; later pages are appended.
            if (mCurrentPage == 1) mList.clear();

            hasMore = list.isHasmore();
            mList.addAll(list.getFavorites_list());
            mAdapter.setNewData(mList);

            // A refresh reply finishes the refresh and clears its flag, so later load-more
            // replies finish the load-more.
            if (isRefresh) {
                isRefresh = false;
                smartRefreshLayout.finishRefresh(true);
            }else if (isLoadMore){
                isLoadMore = false;
                smartRefreshLayout.finishLoadmore(true);
            }
        }else if (result instanceof ResponseString){

            ResponseString responseString = (ResponseString) result;
            ToastUtil.Companion.toast(mActivity, responseString.getMessage());

            // Resetting to page 1 means the coming reply clears mList before adding rows. With
            // three pages shown, only page 1 remains afterwards.
            mCurrentPage = 1;
            mPresenter.getFavShopList(SharedPreferencesUtil.getToken(),mCurrentPage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter's pending work when the fragment is destroyed.
        mPresenter.despose();
    }

    @Override
    public void onFailureMsg(@NotNull String errorMessage) {
        ToastUtil.Companion.toast(mActivity, errorMessage);
        // Only one gesture is finished per failure, with the refresh taking precedence, in the
        // same order as onSuccess.
        if (isRefresh) {
            isRefresh = false;
            smartRefreshLayout.finishRefresh(false);
        }else if (isLoadMore){
            isLoadMore = false;
            // Undo the increment from onLoadmore, so the same page is requested again next time.
            mCurrentPage--;
            smartRefreshLayout.finishLoadmore(false);
        }
    }
}
