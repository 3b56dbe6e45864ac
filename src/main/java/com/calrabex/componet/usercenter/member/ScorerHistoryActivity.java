/*
 * Shows the user's points balance, taken from the "point" intent extra, and a list of point log
 * entries fetched from UserPresenter, starting at page 1. initListener must run before the
 * request, because it creates the adapter that onSuccess fills. mList is handed to the adapter
 * when it is built and again in setNewData, and each successful response appends to it. The
 * presenter is disposed in onDestroy.
 */
package com.calrabex.componet.usercenter.member;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.adapter.ScoreLogAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.ScoreLogList;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ScorerHistoryActivity extends BaseActivity {


    private ImageView iv_back;
    private TextView tv_score_type, tv_score_time, tv_score, tv_tips, tv_item_score;
    private RecyclerView recyclerView;
    private NestedScrollView scrollView;
    private ScoreLogAdapter mAdapter;
    private UserPresenter mPresenter;
    /**
     * hasMore is stored from each response's hasmore flag.
     */
    private boolean hasMore, isLoadMore = false;
    private int mCurrentPage = 1;
    private List<ScoreLogList.ScoreLog> mList = new ArrayList<>();

    @Override
    protected void init() {
        iv_back = findViewById(R.id.iv_back);


        tv_score = findViewById(R.id.tv_score);
        tv_tips = findViewById(R.id.tv_tips);
        tv_score_time = findViewById(R.id.tv_score_time);

        // The balance is shown exactly as passed in, 0 when the extra is missing.
        int point = getIntent().getIntExtra("point", 0);
        tv_score.setText(point + "");

        recyclerView = findViewById(R.id.rv_history_score);
        // Must come before the request below, because onSuccess uses mAdapter, which initListener
        // creates.
        initListener();
        mPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        mPresenter.getScoreLog(mCurrentPage);


    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built around mList itself, so the rows it shows are the entries that
        // onSuccess has appended.
        mAdapter = new ScoreLogAdapter(R.layout.item_score_log, mList);
        recyclerView.setAdapter(mAdapter);
        // The vertical list gets a spacing decoration of 3 between entries.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(3);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void onSuccess(@NotNull Object t) {
        super.onSuccess(t);
        if (t instanceof ScoreLogList) {
            ScoreLogList list = (ScoreLogList) t;
            hasMore = list.isHasmore();
            // New entries are appended after the ones already loaded rather than replacing them.
            mList.addAll(list.getLog_list());
            mAdapter.setNewData(mList);
            if (isLoadMore) {
                mAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        // A failure only shows its message; the rows already loaded stay on screen.
        ToastUtil.Companion.toast(context, msg);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scorehistory;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.despose();
    }
}
