/*
 * Shows the user's favourited goods in a two-column grid, loading them page by page through
 * UserPresenter with the stored token and taking replies in onSuccess and onFailureMsg.
 * Pull-to-refresh empties the list and asks for page 1. Load-more asks for the next page only
 * while the last reply reported more. Tapping an item opens GoodsDetailActivity with its goods id.
 * Long-pressing asks for confirmation, sends a removal and then reloads from page 1. The handlers
 * share mList, the page counter and the flags that record which gesture is waiting for a reply.
 */
package com.calrabex.componet.usercenter.collect;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrabex.R;
import com.calrabex.adapter.CollectGoodAdapter;
import com.calrabex.base.BaseFragment;
import com.calrabex.base.GridSpaceItemDecoration;
import com.calrabex.bean.CollectGoodList;
import com.calrabex.bean.ResponseString;
import com.calrabex.componet.type.good.GoodsDetailActivity;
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
 * 商品收藏夹
 */
public class GoodCollectFragment extends BaseFragment {

    /**
     * Created in setViewData and used by the listeners and onDestroy, so those rely on setViewData
     * having run first.
     */
    private UserPresenter mPresenter;
    /**
     * Taken from the latest page reply, so before the first reply arrives it is false and
     * load-more just ends without a request.
     */
    private boolean hasMore = false;
    /**
     * Set when a refresh request goes out and cleared by its reply or failure, so only that reply
     * stops the refresh animation.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false; //是否在加载分页数据
    /**
     * Incremented before a load-more request, reset to 1 on refresh or removal, and decremented
     * when a load-more fails.
     */
    private int mCurrentPage = 1; //当前页

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View mView;
    private CollectGoodAdapter mAdapter;
    /**
     * The adapter is given this same list, and the click handlers index it by the clicked
     * position.
     */
    private List<CollectGoodList.FavoritesListBean> mList = new ArrayList<>();

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only on the first call; later calls return the same view instead of inflating a
        // new one.
        if (mView == null){
            mView = inflater.inflate(R.layout.fragment_good_collect,container,false);
        }
        return mView;
    }

    @Override
    public void findViewById(View view) {
        recyclerView = view.findViewById(R.id.rv_good_collect);
        refreshLayout = view.findViewById(R.id.refresh_good_collect);

        GridLayoutManager layoutManager = new GridLayoutManager(mActivity,2);
        recyclerView.setLayoutManager(layoutManager);

        mAdapter = new CollectGoodAdapter(R.layout.item_recomand,mList);
        View emptyView = View.inflate(mActivity,R.layout.layout_empty_collect,null);
        TextView tips = emptyView.findViewById(R.id.tv_collect_tips);
        tips.setText("亲.你目前还没有添加喜爱的宝贝哦~");
        // The adapter shows this view while mList is empty, for example before the first reply or
        // right after a refresh clears it.
        mAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(mAdapter);

        GridSpaceItemDecoration itemDecoration = new GridSpaceItemDecoration(2,20,false);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void setViewData(View view) {
        mPresenter = new UserPresenter(new UserModel(),this, SchedulerProvider.getInstance());

        // Loads page 1 on first display; the reply is handled in onSuccess.
        mPresenter.getFavGoodList(SharedPreferencesUtil.getToken(),mCurrentPage);
    }

    @Override
    public void setClickEvent(View view) {
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {         //加载更多
                if (hasMore){
                    // Advance the page before sending the request; if it fails, onFailureMsg steps
                    // back. For example, on page 2 a failed request for page 3 returns the counter
                    // to 2, so the next load-more asks for page 3 again.
                    mCurrentPage++;
                    isLoadMore = true;

                    mPresenter.getFavGoodList(SharedPreferencesUtil.getToken(),mCurrentPage);
                }else {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }

            }
        });


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {         //下拉刷新
                isRefresh = true;
                mCurrentPage = 1;
                // The list is emptied here, before the request, because onSuccess only appends;
                // without this, page 1 would be added a second time.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                mPresenter.getFavGoodList(SharedPreferencesUtil.getToken(),mCurrentPage);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("goodId",mList.get(position).getGoods_id());
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });

        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("确定将该商品从收藏夹移除吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                // The goods id is sent as a string; a ResponseString reply reaches
                                // onSuccess, which reloads the list.
                                mPresenter.delFavGood(SharedPreferencesUtil.getToken(),String.valueOf(mList.get(position).getGoods_id()));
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

        // Two kinds of reply arrive here: a page of favourites, or a ResponseString after a
        // removal.
        if (result instanceof CollectGoodList) {

            CollectGoodList list = (CollectGoodList) result;
            hasMore = list.isHasmore();

            // Each page is appended; for page 1 the list was already emptied by the refresh or
            // removal path.
            mList.addAll(list.getFavorites_list());
            mAdapter.setNewData(mList);

            // Each flag is checked separately, so one reply finishes every gesture that was
            // pending.
            if (isRefresh) {
                isRefresh = false;
                refreshLayout.finishRefresh(true);
            }
            if (isLoadMore) {
                isLoadMore = false;
                refreshLayout.finishLoadmore(true);
            }
        }else if (result instanceof  ResponseString){

            ResponseString responseString = (ResponseString) result;
            ToastUtil.Companion.toast(mActivity, responseString.getMessage());

            // After a removal the whole list is reloaded from page 1 instead of dropping one row.
            // With pages 1 to 3 shown, only page 1 comes back, and paging starts over.
            mCurrentPage = 1;
            mList.clear();
            mAdapter.notifyDataSetChanged();
            mPresenter.getFavGoodList(SharedPreferencesUtil.getToken(),mCurrentPage);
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
        if (isRefresh) {
            isRefresh = false;
            refreshLayout.finishRefresh(false);
        }
        if (isLoadMore) {
            isLoadMore = false;
            // Undo the increment made in onLoadmore, so the next load-more asks for the same page.
            mCurrentPage--;
            refreshLayout.finishLoadmore(false);
        }
    }
}
