/*
 * Sets up the comment tab: a vertical RecyclerView with a SpaceItemDecoration of 10, inside a
 * refresh layout. Both the refresh and the load-more listener only close their indicator after a
 * 2000 ms delay, and no adapter is attached in this class.
 */
package com.calrabex.componet.type.good;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrabex.R;
import com.calrabex.base.BaseFragment;
import com.calrabex.base.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class GoodCommentFragment extends BaseFragment {
    private View mView;
    private RecyclerView rv_comment;
    private SmartRefreshLayout refreshLayout;

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and cached, but initView runs on each call, so the view
        // lookups and listeners are applied again to the cached view.
        if (mView==null){
            mView=inflater.inflate(R.layout.fragment_good_comment,container,false);
        }
        initView(mView);
        return mView;
    }

    private void initView(View mView){
        rv_comment= mView.findViewById(R.id.rv_good_comment);
        refreshLayout= mView.findViewById(R.id.refresh_good_comment);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The parameter shadows the field of the same name; finishRefresh(2000) ends the
                // indicator after 2000 ms.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore(2000);
            }
        });
        LinearLayoutManager llm=new LinearLayoutManager(mActivity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_comment.setLayoutManager(llm);
        rv_comment.addItemDecoration(new SpaceItemDecoration(10));
    }
}
