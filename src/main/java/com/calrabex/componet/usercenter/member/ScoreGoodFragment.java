/*
 * Shows a paged two-column grid of points goods for the type given through getInstance.
 * setViewData builds the grid and requests page 1, and setClickEvent wires the points-band radio
 * group, shown only for type 1, and the load-more footer. Every request goes through
 * UserPresenter.getHomeScore with the current type, band and page, and results come back in
 * onSuccess, which appends them to mList. mCurrentPage, hasMore and isLoadMore are shared between
 * the load-more listener and the success and failure callbacks, so that a failed page is rolled
 * back. Tapping a cell opens ScoreGoodDetailActivity for the good at that position.
 */
package com.calrabex.componet.usercenter.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrabex.R;
import com.calrabex.adapter.ScoreGoodAdapter;
import com.calrabex.base.BaseFragment;
import com.calrabex.base.GridSpaceItemDecoration;
import com.calrabex.bean.ScoreGoodList;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ScoreGoodFragment extends BaseFragment {


    private RecyclerView mRecyclerview;
    private RadioGroup radioGroup;
    /**
     * min and max are sent unchanged with every request; the "all" band uses 0 and 0, and the top
     * band uses a max of 0.
     */
    private int min = 0, max = 0, type = 0;

    private ScoreGoodAdapter mAdapter;
    private UserPresenter userPresenter;
    /**
     * Pages start at 1; a band change sets this back to 1.
     */
    private int mCurrentPage = 1;
    /**
     * hasMore is copied from the latest response; isLoadMore marks a request started by the
     * footer, so the callbacks know to finish the footer.
     */
    private boolean hasMore = false, isLoadMore = false;
    /**
     * Holds every row loaded so far for the current band; item clicks index into it by adapter
     * position.
     */
    private List<ScoreGoodList.ScoreGood> mList = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    private RadioButton rb_all, rb_one, rb_threeHundered, rb_fiveTh, rb_sixH;

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_like, container, false);
        // Requires the arguments bundle, so the fragment must be built with getInstance; without a
        // bundle getArguments returns null and this line throws.
        type = getArguments().getInt("type");
        return view;
    }

    public static ScoreGoodFragment getInstance(int type) {
        ScoreGoodFragment fragment = new ScoreGoodFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setViewData(View parent) {
        super.setViewData(parent);
        mRecyclerview = parent.findViewById(R.id.rv_member_like);
        smartRefreshLayout = parent.findViewById(R.id.smart_refresh);
        // Pull-to-refresh is turned off, so new pages only come from loading more at the bottom.
        smartRefreshLayout.setEnableRefresh(false);

        rb_all = parent.findViewById(R.id.rb_all);

        rb_one = parent.findViewById(R.id.rb_one);
        rb_threeHundered = parent.findViewById(R.id.rb_three);
        rb_fiveTh = parent.findViewById(R.id.rb_five);
        rb_sixH = parent.findViewById(R.id.rb_six);


        radioGroup = parent.findViewById(R.id.rg_group);
        if (type == 1) {
            radioGroup.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setVisibility(View.GONE);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        mRecyclerview.setLayoutManager(layoutManager);
        // The adapter starts empty; rows are supplied in onSuccess.
        mAdapter = new ScoreGoodAdapter(R.layout.item_score_good, null);
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.addItemDecoration(new GridSpaceItemDecoration(2, 4, true));

        userPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        // Cleared so that a repeated setViewData does not keep rows from an earlier load.
        mList.clear();
        userPresenter.getHomeScore(type, min, max, mCurrentPage);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, ScoreGoodDetailActivity.class);
                // The position matches mList because onSuccess hands the same list to the adapter.
                intent.putExtra("goodId", mList.get(position).getPgoods_id());
                mActivity.startActivity(intent);

            }
        });


    }

    @Override
    public void setClickEvent(View parent) {
        super.setClickEvent(parent);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // For example, choosing rb_three sets min 101 and max 300; the list is then
                // emptied and page 1 of that band is requested.
                switch (checkedId) {
                    case R.id.rb_all:
                        rb_all.setChecked(true);
                        min = 0;
                        max = 0;
                        break;
                    case R.id.rb_one:
                        rb_one.setChecked(true);
                        min = 1;
                        max = 100;
                        break;
                    case R.id.rb_three:
                        rb_threeHundered.setChecked(true);
                        min = 101;
                        max = 300;
                        break;
                    case R.id.rb_five:
                        rb_fiveTh.setChecked(true);
                        min = 301;
                        max = 5000;
                        break;
                    case R.id.rb_six:
                        rb_sixH.setChecked(true);
                        min = 5001;
                        max = 0;
                        break;
                }

                // Cleared before the request so results for the new band replace the old rows
                // instead of being appended to them; a new band starts at page 1.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                mCurrentPage = 1;
                // Re-enables the footer in case the previous band had already reported no more
                // data.
                smartRefreshLayout.resetNoMoreData();
                userPresenter.getHomeScore(type, min, max, mCurrentPage);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // When the last response said there are no more pages, no request is sent and the
                // footer shows the no-more-data state.
                if (hasMore) {
                    mCurrentPage++;
                    isLoadMore = true;
                    userPresenter.getHomeScore(type, min, max, mCurrentPage);
                } else {
                    refreshlayout.finishLoadmoreWithNoMoreData();
                }

            }
        });

    }

    @Override
    public void onSuccess(@NotNull Object t) {
        super.onSuccess(t);
        if (t instanceof ScoreGoodList) {
            ScoreGoodList list = (ScoreGoodList) t;
            // Overwritten by every response, so only the newest page decides whether the footer
            // may load again.
            hasMore = list.isHasmore();
            mList.addAll(list.getList());
            // Hands the whole accumulated list back to the adapter, so every row is shown again
            // with the new page appended.
            mAdapter.setNewData(mList);
            if (isLoadMore) {
                isLoadMore = false;
                smartRefreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        if (isLoadMore) {
            isLoadMore = false;
            // Rolls the page back so the next load-more asks again for the page that failed; for
            // example, a failed page 3 resets the counter to 2, and the next load asks for 3.
            mCurrentPage--;
            smartRefreshLayout.finishLoadmore();
        }
        ToastUtil.Companion.toast(mActivity, msg);
    }
}
