/*
 * Shows a paged list of live notices for the anchor id passed through mewInstance. Page 1 is
 * requested when the page becomes visible after view setup; load-more asks for the next page while
 * the last response's hasmore flag was true. isLoadMore tells onSuccess whether to append or
 * replace, and tells onFailureMsg whether to roll back the page number. Pull-to-refresh is
 * switched off, so load-more is the only gesture.
 */
package com.calrabex.componet.videos;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrabex.R;
import com.calrabex.adapter.LiveNoticeAdapter;
import com.calrabex.base.BaseFragment;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.live.LiveNotice;
import com.calrabex.componet.videos.http.VideoModel;
import com.calrabex.componet.videos.http.VideoPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LivePrepareFragment extends BaseFragment {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LiveNoticeAdapter mAdapter;
    private VideoPresenter mPresenter;
    protected boolean mIsVisible;
    protected boolean mIsPrepare;
    private String anchorId;
    /**
     * 1-based page number of the last page requested.
     */
    private int mCurrentPage = 1;
    /**
     * Set by load-more and cleared only by onLazyLoad or a failed request.
     */
    private boolean isLoadMore = false;
    /**
     * Taken from the last response; false until then, so load-more before the first response just
     * ends.
     */
    private boolean hasMore;
    private List<LiveNotice.NoticeListBean> mList = new ArrayList<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onVisibleToUser();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.despose();
    }

    protected void onVisibleToUser() {
        if (mIsPrepare && mIsVisible) {
            onLazyLoad();
        }
    }

    /**
     * Requests the first page again. This runs on becoming visible, including right after view setup.
     */
    protected void onLazyLoad() {
        // Resetting the load-more flag makes onSuccess clear the list before adding page 1,
        // replacing old data.
        mCurrentPage = 1;
        isLoadMore = false;
        mPresenter.getLiveNoticeList(anchorId, mCurrentPage);
    }

    public static LivePrepareFragment mewInstance(String anchorId) {
        LivePrepareFragment fragment = new LivePrepareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("anchorId", anchorId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_list, container, false);
        // getArguments assumes the fragment was made through mewInstance, which always stores the
        // anchorId key.
        anchorId = getArguments().getString("anchorId");
        return view;
    }

    @Override
    public void findViewById(View view) {
        super.findViewById(view);
        smartRefreshLayout = view.findViewById(R.id.refresh_live);
        recyclerView = view.findViewById(R.id.rv_live);
    }

    @Override
    public void setViewData(View view) {
        super.setViewData(view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new LiveNoticeAdapter(R.layout.item_live_notice, mList);
        recyclerView.setAdapter(mAdapter);
        // The spacing is a fixed 20 pixels.
        recyclerView.addItemDecoration(new SpaceItemDecoration(20));
        if (mPresenter != null) {
            mPresenter.despose();
        }
        mPresenter = new VideoPresenter(new VideoModel(), this, SchedulerProvider.getInstance());
        mIsPrepare = true;
        // Covers the case where the page is already visible when its views are ready; otherwise
        // setUserVisibleHint triggers the first load later.
        onVisibleToUser();
    }

    @Override
    public void setClickEvent(View view) {
        super.setClickEvent(view);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (hasMore) {
                    // For example, after page 1 came back with hasmore true, this requests page 2
                    // and marks the request as a load-more.
                    mCurrentPage = mCurrentPage + 1;
                    isLoadMore = true;
                    mPresenter.getLiveNoticeList(anchorId, mCurrentPage);
                } else {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }
            }
        });
    }


    @Override
    public void onSuccess(@NotNull Object object) {
        super.onSuccess(object);
        if (object instanceof LiveNotice){
            LiveNotice liveNotice = (LiveNotice)object;
            hasMore = liveNotice.isHasmore();
            // A load-more response closes the footer and appends; a first-page response clears the
            // list so the new page replaces it.
            if (isLoadMore){
                smartRefreshLayout.finishLoadmore();
            }else {
                mList.clear();
            }
            mList.addAll(liveNotice.getNotice_list());
            mAdapter.setNewData(mList);
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        if (isLoadMore) {
            smartRefreshLayout.finishLoadmore();
            // Rolls the page back after a failed load-more: if page 3 fails, mCurrentPage returns
            // to 2 and the next load-more asks for 3 again.
            mCurrentPage = mCurrentPage - 1;
            isLoadMore = false;
        }
        ToastUtil.Companion.toast(mActivity,msg);
    }
}
