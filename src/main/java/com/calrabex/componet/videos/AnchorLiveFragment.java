/*
 * Lists one anchor's current live streams, the anchor id coming from the fragment arguments.
 * newInstance stores the id, setViewData reads it, creates a new presenter, empties the list and
 * sends one request, and onSuccess appends the returned streams to the list the adapter shares.
 * Refresh and load-more are turned off, so that request is the only one made each time the view is
 * set up. Tapping a stream opens VideoPlayerActivity with its URL and room details.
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
import com.calrabex.adapter.AnchorLiveAdapter;
import com.calrabex.base.BaseFragment;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.StreamsBean;
import com.calrabex.componet.videos.http.VideoModel;
import com.calrabex.componet.videos.http.VideoPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AnchorLiveFragment extends BaseFragment {

    private String anchorId;
    private RecyclerView recyclerView;
    private AnchorLiveAdapter mAdapter;
    private VideoPresenter mPresenter;
    private List<StreamsBean.Streams> streamsBeans = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;

    public AnchorLiveFragment() {
        // Required empty public constructor
    }

    /**
     * The id goes into the arguments Bundle instead of a field, so it is still there when the
     * system recreates the fragment through the empty constructor.
     */
    public static AnchorLiveFragment newInstance(String anchorId) {
        AnchorLiveFragment fragment = new AnchorLiveFragment();
        Bundle args = new Bundle();
        args.putString("anchorId",anchorId);
        fragment.setArguments(args);;
        return fragment;
    }

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_list,container,false);
    }

    @Override
    public void setViewData(View view) {
        super.setViewData(view);
        // Expects arguments set by newInstance; without them getArguments returns null.
        anchorId = getArguments().getString("anchorId");
        // Disposes the presenter from an earlier view setup before creating a new one.
        if (mPresenter != null) {
            mPresenter.despose();
        }
        mPresenter = new VideoPresenter(new VideoModel(), this, SchedulerProvider.getInstance());
        // Emptied before the request because onSuccess appends, so running setup again does not
        // duplicate rows.
        streamsBeans.clear();
        mPresenter.getAnchorLiveShow(anchorId);
    }

    @Override
    public void findViewById(View view) {
        super.findViewById(view);
        smartRefreshLayout = view.findViewById(R.id.refresh_live);
        recyclerView = view.findViewById(R.id.rv_live);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With both gestures off, the list changes only through the request sent in setViewData.
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setEnableRefresh(false);
        // The adapter shares streamsBeans, so onSuccess fills it by changing that same list.
        mAdapter = new AnchorLiveAdapter(R.layout.item_live,streamsBeans);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));
    }

    @Override
    public void setClickEvent(View view) {
        super.setClickEvent(view);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String url = streamsBeans.get(position).getUrl();
                String nickName = streamsBeans.get(position).getRoom_data().getMember_nickname();
                String header = streamsBeans.get(position).getRoom_data().getMember_avatar();
                String title = streamsBeans.get(position).getRoom_data().getTitle();
                int anchorId = streamsBeans.get(position).getRoom_data().getZb_id();
                Intent intent = new Intent(mActivity, VideoPlayerActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("nickName", nickName);
                intent.putExtra("header", header);
                // gzNum, is_fv and isLive are fixed values here, not read from the tapped stream.
                intent.putExtra("gzNum", 0);
                intent.putExtra("title", title);
                intent.putExtra("is_fv", 1);
                intent.putExtra("anchorId", anchorId);
                intent.putExtra("isLive",true);
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public void onSuccess(@NotNull Object data) {
        super.onSuccess(data);
        if (data instanceof StreamsBean) {
            StreamsBean responseString = (StreamsBean) data;
            // An empty stream list adds nothing, but setNewData still runs so the view shows the
            // current list.
            if (responseString.getStreams().size()!=0){
                streamsBeans.addAll(responseString.getStreams());
            }
            mAdapter.setNewData(streamsBeans);
        }
    }
    public void onDestroy() {
        super.onDestroy();
        // Disposes the presenter when the fragment is destroyed.
        mPresenter.despose();
    }
}
