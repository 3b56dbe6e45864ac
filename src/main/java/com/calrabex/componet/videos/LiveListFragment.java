/*
 * Shows the current live rooms in a vertical list and opens the player for a room that is live.
 * VideoPresenter is given this fragment and reports back through onSuccess or onFailureMsg. The
 * rooms list backs LiveAdapter, and every reload (view setup, becoming visible, pull-to-refresh)
 * clears it and asks the presenter again, while onSuccess appends the result. findViewById must
 * run before setClickEvent, which uses the adapter created there.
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
import com.calrabex.adapter.LiveAdapter;
import com.calrabex.base.BaseFragment;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.live.LiveRoomList;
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

public class LiveListFragment extends BaseFragment {

    private VideoPresenter mPresenter;
    private LiveAdapter mAdapter;
    /**
     * Backing list shared with LiveAdapter; reloads clear it in place and never swap in a new
     * list.
     */
    private List<LiveRoomList.StreamsBean> rooms = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * The visible flag mirrors setUserVisibleHint; the prepare flag is set only after setViewData
     * has made the presenter.
     */
    protected boolean mIsVisible;
    protected boolean mIsPrepare;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onVisibleToUser();
        }
    }

    /**
     * Visibility hints can arrive before the views exist, so a load runs only when the presenter
     * and adapter are ready and the page is visible.
     */
    protected void onVisibleToUser() {
        if (mIsPrepare && mIsVisible) {
            onLazyLoad();
        }
    }

    public static LiveListFragment newInstance() {
        return new LiveListFragment();
    }

    /**
     * Clearing before the request means the append in onSuccess yields just the new rooms instead
     * of adding them to the old ones.
     */
    protected void onLazyLoad() {
        rooms.clear();
        mAdapter.notifyDataSetChanged();
        mPresenter.getLiveRoomList();
    }

    @Override
    public void findViewById(View view) {
        super.findViewById(view);
        smartRefreshLayout = view.findViewById(R.id.refresh_live);
        recyclerView = view.findViewById(R.id.rv_live);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new LiveAdapter(R.layout.item_live, rooms);
        // The dimension resource comes back in pixels and is truncated to an int for the spacing.
        float dimension = mActivity.getResources().getDimension(R.dimen.dp_8);
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) dimension));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_list, container, false);
    }

    @Override
    public void setClickEvent(View view) {
        super.setClickEvent(view);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                rooms.clear();
                mAdapter.notifyDataSetChanged();
                mPresenter.getLiveRoomList();
                // The refresh indicator is closed right after the request is issued, without
                // waiting for the response.
                refreshLayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The list is not paged, so every load-more gesture ends at once with the
                // no-more-data state.
                refreshLayout.finishLoadmoreWithNoMoreData();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a room with status 1 opens the player; any other status shows a toast.
                if (rooms.get(position).getStatus() == 1) {
                    String url = rooms.get(position).getUrl();
                    String nick_name = rooms.get(position).getRoom_data().getMember_nickname();
                    String avatar = rooms.get(position).getRoom_data().getMember_avatar();
                    int gzNum = rooms.get(position).getRoom_data().getGznum();
                    String title = rooms.get(position).getRoom_data().getTitle();
                    int is_fv = rooms.get(position).getRoom_data().getIs_fv();
                    int zb_id = rooms.get(position).getRoom_data().getZb_id();
                    Intent intent = new Intent(mActivity, VideoPlayerActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("nickName", nick_name);
                    intent.putExtra("header", avatar);
                    intent.putExtra("gzNum", gzNum);
                    intent.putExtra("title", title);
                    intent.putExtra("is_fv", is_fv);
                    // The room's zb_id is passed under the anchorId key, with isLive marking a
                    // live stream.
                    intent.putExtra("anchorId", zb_id);
                    intent.putExtra("isLive", true);
                    mActivity.startActivity(intent);
                }else {
                    ToastUtil.Companion.toast(mActivity,"直播已结束");
                }

            }
        });
    }

    @Override
    public void setViewData(View view) {
        super.setViewData(view);
        // If the view is set up again, the old presenter is disposed first so its pending requests
        // no longer call back.
        if (mPresenter != null) {
            mPresenter.despose();
        }
        mPresenter = new VideoPresenter(new VideoModel(), this, SchedulerProvider.getInstance());
        // The first load happens here; the prepare flag is set afterwards, so later visibility
        // changes trigger reloads.
        rooms.clear();
        mPresenter.getLiveRoomList();
        mIsPrepare = true;
    }

    @Override
    public void onSuccess(@NotNull Object object) {
        super.onSuccess(object);
        if (object instanceof LiveRoomList) {
            LiveRoomList liveRooms = (LiveRoomList) object;
            // With a total of 0 nothing is appended, yet setNewData still runs so the adapter
            // redraws the cleared list.
            if (liveRooms.getTotal() != 0) {
                rooms.addAll(liveRooms.getStreams());
            }
            mAdapter.setNewData(rooms);
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        ToastUtil.Companion.toast(mActivity, msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPresenter is assigned only in setViewData, so this relies on the view having been set
        // up.
        mPresenter.despose();
    }
}
