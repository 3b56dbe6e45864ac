/*
 * Shows the user's favourited anchors as a paged list with pull-to-refresh and load-more, fetching
 * page 1 lazily once the fragment is both prepared and visible. findViewById builds the adapter
 * over the shared mFavAnchors list, creates the presenter and only then marks the fragment
 * prepared. Replies come back through onSuccess and onFailureMsg, where the isLoadMore and
 * isRefresh flags tell the callback whether to append or replace rows and which spinner to close.
 * Tapping a row opens AnchorHomeActivity, and a child click cancels that favourite; the message
 * reply to the cancel reloads page 1.
 */
package com.calrabex.componet.videos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrabex.R;
import com.calrabex.adapter.FavAnchorAdapter;
import com.calrabex.base.BaseFragment;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.FavAnchor;
import com.calrabex.bean.ResponseString;
import com.calrabex.componet.videos.http.VideoModel;
import com.calrabex.componet.videos.http.VideoPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AnchorFragment extends BaseFragment {


    private SmartRefreshLayout refreshLayout;

    /**
     * The adapter is given this exact list instance, so it is only cleared and refilled in place
     * and never reassigned.
     */
    private List<FavAnchor.FavoritesListBean> mFavAnchors = new ArrayList<>();

    private FavAnchorAdapter mAdapter;

    private RecyclerView recyclerView;

    private VideoPresenter mPresenter;

    /**
     * Copied from each page reply; when false, load-more closes with "no more data" without
     * sending a request.
     */
    private boolean hasMore = false;
    private boolean isLoadMore = false;
    private boolean isRefresh = false;

    /**
     * One-based page index: raised before a load-more request and lowered again if that request
     * fails.
     */
    private int mCurrentPage = 1;

    public AnchorFragment() {
        // Required empty public constructor
    }
    /**
     * 是否以及准备完成
     */
    protected boolean mIsPrepare;
    /**
     * 对用户是否可见
     */
    protected boolean mIsVisible;

    /**
     * Reloads from page 1, replacing the rows shown.
     */
    protected void onLazyLoad() {
        mCurrentPage = 1;
        // When no load-more is pending, onSuccess treats this reply as a replacement and clears
        // the list before adding rows.
        mPresenter.getFavChorList(mCurrentPage);
    }

    /**
     * 由ViewPager传入fragment是否对用户可见
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists; the value is kept so findViewById can act on
        // it once preparation finishes.
        this.mIsVisible = isVisibleToUser;

        if (isVisibleToUser) {
            onVisibleToUser();
        }
    }

    /**
     * 是否可见
     */
    protected void onVisibleToUser() {
        // Page 1 is fetched again every time the prepared page becomes visible, so returning to
        // this tab refreshes the list.
        if (mIsPrepare && mIsVisible) {
            onLazyLoad();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        mPresenter.despose();
    }

    public static AnchorFragment newInstance() {
        AnchorFragment fragment = new AnchorFragment();
        return fragment;
    }

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fav_anchor, container, false);
    }

    @Override
    public void onSuccess(@NotNull Object data) {
        super.onSuccess(data);
        if (data instanceof FavAnchor) {
            FavAnchor favAnchor = (FavAnchor) data;
            // Taken from every page reply, so the latest page decides whether another load-more is
            // allowed.
            hasMore = favAnchor.isHasmore();
            // Load-more replies are appended after closing the footer; every other reply (lazy
            // load, refresh, reload after a cancel) first empties the list so page 1 replaces the
            // old rows.
            if (isLoadMore) {
                refreshLayout.finishLoadmore(true);
                isLoadMore = false;
            } else {
                mFavAnchors.clear();
            }
            mFavAnchors.addAll(favAnchor.getFavorites_list());
            // Closes the pull-to-refresh header only when a refresh gesture started this request.
            if (isRefresh) {
                refreshLayout.finishRefresh(true);
            }
            // Passes the same list the adapter already holds, which makes it redraw the updated
            // rows.
            mAdapter.setNewData(mFavAnchors);
        } else if (data instanceof ResponseString) {
            // A message response triggers a toast, then the list is cleared and reloaded from
            // page 1 so it matches the server.
            ResponseString responseString = (ResponseString) data;
            ToastUtil.Companion.toast(mActivity, responseString.getMessage());
            mFavAnchors.clear();
            mAdapter.notifyDataSetChanged();
            mCurrentPage = 1;
            mPresenter.getFavChorList(mCurrentPage);
        }
    }

    @Override
    public void setViewData(View view) {
        super.setViewData(view);


    }

    @Override
    public void findViewById(View view) {
        super.findViewById(view);
        refreshLayout = view.findViewById(R.id.refresh_fav_anchor);
        recyclerView = view.findViewById(R.id.rv_fav_anchor);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new FavAnchorAdapter(R.layout.item_fav_anchor, mFavAnchors);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's zb_id is turned into a string because the cancel request takes the id
                // in that form.
                String anchorId = String.valueOf(mFavAnchors.get(position).getZb_id());
                mPresenter.cancleAnchor(anchorId);

            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));
        // If the view is built again, the earlier presenter is disposed before its replacement is
        // created.
        if (mPresenter != null) {
            mPresenter.despose();
        }
        mPresenter = new VideoPresenter(new VideoModel(), this, SchedulerProvider.getInstance());
        // Set last so lazy loading can only run once mPresenter is built; a page already shown
        // (tab chosen before its view existed) loads now.
        mIsPrepare = true;
        onVisibleToUser();

    }

    @Override
    public void setClickEvent(View view) {
        super.setClickEvent(view);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // The list is emptied right away so the screen clears while page 1 loads, and
                // isRefresh lets onSuccess close the header.
                mCurrentPage = 1;
                isRefresh = true;
                mFavAnchors.clear();
                mAdapter.notifyDataSetChanged();
                mPresenter.getFavChorList(mCurrentPage);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                if (hasMore) {
                    // The page is advanced before the request; onFailureMsg steps it back if the
                    // request fails.
                    mCurrentPage++;
                    isLoadMore = true;
                    mPresenter.getFavChorList(mCurrentPage);
                } else {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }

            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FavAnchor.FavoritesListBean favoritesListBean = mFavAnchors.get(position);
                Intent intent = new Intent(mActivity, AnchorHomeActivity.class);
                // The id is sent as an int, which AnchorHomeActivity reads with getIntExtra; type
                // 2 makes that screen show its follow button.
                intent.putExtra("anchorId", favoritesListBean.getZb_id());
                intent.putExtra("name", favoritesListBean.getNickname());
                intent.putExtra("type", 2);
                mActivity.startActivity(intent);
            }
        });
    }


    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        ToastUtil.Companion.toast(mActivity, msg);
        // A failed load-more rolls the page back, for example a failed page 3 sets mCurrentPage to
        // 2 so the next attempt asks for page 3 again.
        if (isLoadMore) {
            isLoadMore = false;
            mCurrentPage--;
            refreshLayout.finishLoadmore(false);
        }
        // A failed refresh closes the header as unsuccessful; the list stays empty because the
        // refresh already cleared it.
        if (isRefresh) {
            isRefresh = false;
            refreshLayout.finishRefresh(false);
        }
    }

}
