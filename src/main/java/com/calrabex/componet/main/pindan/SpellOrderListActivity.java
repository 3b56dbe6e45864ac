/*
 * Lists the user's group-buy orders a page at a time, using mCurrentPage and the server's hasMore
 * flag. Pull-to-refresh resets to page 1 and empties mList, while load-more asks for the next page
 * only when hasMore is set. Each SpellOrderList reply is appended to mList, which is then handed
 * to the adapter, and a failure steps the page counter back. Tapping a row opens the order detail,
 * and tapping the prize label opens the award detail only for prized orders.
 */
package com.calrabex.componet.main.pindan;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrabex.R;
import com.calrabex.adapter.SpellOrderAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.SpellOrderList;
import com.calrabex.componet.main.http.MainModel;
import com.calrabex.componet.main.http.MainPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 拼单订单列表
 */
public class SpellOrderListActivity extends BaseActivity {
    private RecyclerView mRecyclerview;
    private SmartRefreshLayout smartRefreshLayout;
    private ImageView iv_back;
    private TextView tv_title;
    private SpellOrderAdapter mAdapter;
    private MainPresenter mainPresenter;


    /**
     * These flags are set by the refresh and load-more gestures and are not cleared in this class,
     * so once set, every later reply or failure also finishes that indicator.
     */
    private boolean isLoadMore = false;
    /**
     * Copied from each reply's isHasmore; false until the first reply, so load-more before it ends
     * with no more data.
     */
    private boolean hasMore = false;
    private boolean isRefresh = false;
    /**
     * One-based page index, sent with each request.
     */
    private int mCurrentPage = 1;

    private List<SpellOrderList.SpellOrder> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_recyclerview;
    }

    @Override
    protected void init() {
        mRecyclerview = findViewById(R.id.base_recycler);
        smartRefreshLayout = findViewById(R.id.base_samrt_refresh);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title.setText("拼单列表");

        mainPresenter = new MainPresenter(new MainModel(), this, SchedulerProvider.getInstance());
        // Requests the first page; the reply fills mList through onSuccess.
        mainPresenter.getSpellOrders(mCurrentPage);


        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(manager);

        // Starts empty; onSuccess later installs mList as its data.
        mAdapter = new SpellOrderAdapter(R.layout.item_spell_list, null);
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.addItemDecoration(new SpaceItemDecoration(10));

        //分页
        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Moves to the next page only when the last reply reported more; otherwise the
                // footer is switched to its no-more-data state.
                if (hasMore) {
                    isLoadMore = true;
                    mCurrentPage++;
                    mainPresenter.getSpellOrders(mCurrentPage);
                } else {
                    refreshlayout.finishLoadmoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                mCurrentPage = 1;
                // The list is emptied and redrawn before the request, so old rows vanish at once
                // and the page 1 reply refills the list.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                mainPresenter.getSpellOrders(mCurrentPage);
            }
        });


        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                switch (id) {
                    case R.id.rl_spell_good:
                        Intent intent = new Intent(context, PindanOrderDetailActivity.class);
                        // position indexes mList directly, which holds because mList is the
                        // adapter's data list.
                        intent.putExtra("orderId", mList.get(position).getSpell_orderid());
                        startActivity(intent);
                        break;
                    case R.id.tv_spell_prize:
                        // Only orders whose spell_isprize is 1 open the award detail; other taps
                        // on the label do nothing.
                        if (mList.get(position).getSpell_isprize() == 1) {
                            Intent intent1 = new Intent(context, SpellAwardDetaiActivity.class);
                            intent1.putExtra("orderId", mList.get(position).getSpell_orderid());
                            startActivity(intent1);
                        }
                        break;
                }

            }
        });

    }

    @Override
    public void onSuccess(@NotNull Object any) {
        super.onSuccess(any);
        if (any instanceof SpellOrderList) {
            SpellOrderList list = (SpellOrderList) any;
            // Pages are appended in arrival order, so mList holds all pages loaded since the last
            // refresh.
            hasMore = list.isHasmore();
            mList.addAll(list.getOrder_list());

            mAdapter.setNewData(mList);

            if (isRefresh) {
                smartRefreshLayout.finishRefresh();
            }
            if (isLoadMore) {
                smartRefreshLayout.finishLoadmore();
            }
        }

    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        ToastUtil.Companion.toast(context, msg);
        // Undoes the increment from a failed load-more. For example, if page 3 fails, the counter
        // returns to 2, so the next load-more asks for page 3 again; page 1 is left as it is.
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
        if (isRefresh) {
            smartRefreshLayout.finishRefresh();
        }
        if (isLoadMore) {
            smartRefreshLayout.finishLoadmore();
        }
    }
}
