/*
 * Shows a two-column, paged grid of an anchor's replay videos and opens a player activity for the
 * one tapped. Pages come from a VideoPresenter, and the results return through onSuccess or
 * onFailureMsg, which append to the shared mList or undo the page step. Pull-to-refresh restarts
 * at page 1 with an empty list; load-more asks for the next page only while the last response
 * reported more. The isRefresh and isLoadMore flags tell the result handlers which refresh-layout
 * indicator to close.
 */
package com.calrabex.componet.videos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrabex.R;
import com.calrabex.adapter.VideoPlayAdapter;
import com.calrabex.base.BaseFragment;
import com.calrabex.base.GridSpaceItemDecoration;
import com.calrabex.bean.AnchorVideoPlayBack;
import com.calrabex.componet.videos.http.VideoModel;
import com.calrabex.componet.videos.http.VideoPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VideoPlayBackFragment extends BaseFragment {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private VideoPlayAdapter mAdapter;
    private VideoPresenter mPresenter;
    private String anchorId;//主播ID
    private boolean hasMore = false;
    private int mCurrentPage = 1;
    private List<AnchorVideoPlayBack.RoomListBean> mList = new ArrayList<>();
    private boolean isLoadMore = false;
    private boolean isRefresh = false;

    /**
     * The anchor id travels in the arguments; setLayoutView reads them without a null check, so
     * the fragment must be created here.
     */
    public static VideoPlayBackFragment newInstance(String anchorId) {
        VideoPlayBackFragment fragment = new VideoPlayBackFragment();
        Bundle bundle = new Bundle();
        bundle.putString("anchorId", anchorId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void findViewById(View view) {
        super.findViewById(view);

        smartRefreshLayout = view.findViewById(R.id.refresh_live);
        recyclerView = view.findViewById(R.id.rv_live);
        GridLayoutManager mgr = new GridLayoutManager(mActivity, 2);
        recyclerView.setLayoutManager(mgr);
        // The adapter is built on mList, and every later page is appended to that same list.
        mAdapter = new VideoPlayAdapter(R.layout.item_video_playback, mList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, 20, false));
    }

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_list, container, false);
        anchorId = getArguments().getString("anchorId");
        return view;
    }

    @Override
    public void setViewData(View view) {
        super.setViewData(view);
        // Disposes any earlier presenter before making a new one, so a rebuilt view never has two
        // presenters delivering results.
        if (mPresenter != null) {
            mPresenter.despose();
        }
        mPresenter = new VideoPresenter(new VideoModel(), this, SchedulerProvider.getInstance());
        // The first load sets neither flag, so onSuccess closes no refresh indicator for it.
        mCurrentPage = 1;
        mList.clear();
        mPresenter.getAnchorPlayBack(anchorId, mCurrentPage);
    }

    @Override
    public void setClickEvent(View view) {
        super.setClickEvent(view);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                mCurrentPage = 1;
                // The list is emptied and the grid notified before the request, so no stale rows
                // stay on screen while page 1 loads.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                mPresenter.getAnchorPlayBack(anchorId, mCurrentPage);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // hasMore comes from the last successful response; without it the footer is closed
                // as having no more data and no request is made.
                if (hasMore) {
                    mCurrentPage++;
                    isLoadMore = true;
                    mPresenter.getAnchorPlayBack(anchorId, mCurrentPage);
                } else {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped row from mList by position; the anchor id is sent as the row's
                // int value under the "anchorId" key, and isLive false marks it as a replay.
                String url = mList.get(position).getLiveback_url();
                String nickName = mList.get(position).getMember_nickname();
                String headUrl = mList.get(position).getMember_avatar();
                String title = mList.get(position).getTitle();
                int is_fv = mList.get(position).getIs_fv();
                int zb_id = mList.get(position).getZb_id();
                int gzNum = mList.get(position).getGznum();

                Intent intent = new Intent(mActivity,VideoPlayerActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("nickName",nickName);
                intent.putExtra("header",headUrl);
                intent.putExtra("gzNum",gzNum);
                intent.putExtra("title",title);
                intent.putExtra("is_fv",is_fv);
                intent.putExtra("anchorId",zb_id);
                intent.putExtra("isLive",false);
                mActivity.startActivity(intent);

            }
        });
    }

    @Override
    public void onSuccess(@NotNull Object response) {
        super.onSuccess(response);

        if (response instanceof AnchorVideoPlayBack) {
            AnchorVideoPlayBack playBack = (AnchorVideoPlayBack) response;
            hasMore = playBack.isHasmore();
            // New pages are appended, so refresh and the first load depend on mList having been
            // cleared beforehand.
            mList.addAll(playBack.getRoom_list());
            if(isLoadMore){
                smartRefreshLayout.finishLoadmore();
            }
            if (isRefresh){
                smartRefreshLayout.finishRefresh();
            }
            mAdapter.setNewData(mList);
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        if (isLoadMore) {
            // Undoes the increment from a failed load-more so the next attempt asks for the same
            // page, never going below 1; for example, a failure on page 3 sets the page back to 2
            // and the retry requests 3 again.
            if (mCurrentPage > 1) {
                mCurrentPage--;
            }
            smartRefreshLayout.finishLoadmore();
        }
        if (isRefresh) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the presenter so no result callbacks reach a destroyed fragment.
        mPresenter.despose();
    }
}
