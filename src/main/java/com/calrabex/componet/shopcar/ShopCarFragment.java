/*
 * Shopping-cart tab that loads the cart list on every resume, on pull-to-refresh and on a
 * RefreshMsgEvent of type 5, and shows it grouped in an ExpandableListView. NewShopCarAdapter
 * receives the select-all checkbox, buy button, delete button and price views, and it reports
 * quantity changes and delete selections back here. Those are sent to ShopPresenter, whose replies
 * arrive in onSuccess and are handled according to their type. An edit toggle switches the bottom
 * bar between buying and deleting.
 */
package com.calrabex.componet.shopcar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.calrabex.R;
import com.calrabex.adapter.NewShopCarAdapter;
import com.calrabex.base.BaseImmersionFragment;
import com.calrabex.bean.ResponseString;
import com.calrabex.bean.ShopCarResult;
import com.calrabex.bean.UpdateShopCarResult;
import com.calrabex.componet.shopcar.http.ShopModel;
import com.calrabex.componet.shopcar.http.ShopPresenter;
import com.calrabex.msgevent.RefreshMsgEvent;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class ShopCarFragment extends BaseImmersionFragment {


    private View mView;
    private ExpandableListView expandableListView;
    private ImageView checkBox;
    private TextView tv_delete, tv_clear,tv_edit;
    private Button btn_buy;
    private NewShopCarAdapter mAdapter;
    private TextView tv_sales_price;
    /**
     * True in normal mode, where the buy button shows; false in edit mode, where the delete button
     * shows.
     */
    private Boolean isEdit = true;
    private ShopPresenter mPresenter;
    private List<ShopCarResult.CartValBean> mlist = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again if the layout is requested a second time.
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_shopcar, container, false);
        return mView;
    }

    @Override
    public void findViewById(View view) {
        expandableListView = view.findViewById(R.id.exl_car);
        checkBox = view.findViewById(R.id.check_shop_car);
        tv_sales_price = view.findViewById(R.id.tv_shop_car_price);
        btn_buy = view.findViewById(R.id.btn_buy);
        tv_delete = view.findViewById(R.id.tv_delete);
        tv_clear = view.findViewById(R.id.tv_clear);
        tv_edit = view.findViewById(R.id.tv_edit);
        refreshLayout = view.findViewById(R.id.refresh_shop_car);
    }

    @Override
    public void setClickEvent(View view) {
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode hides buy and shows delete, and leaving it does the reverse;
                // the clear button stays hidden in both modes.
                if (isEdit) {
                    tv_edit.setText("完成");
                    btn_buy.setVisibility(View.GONE);
                    tv_clear.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.VISIBLE);
                    isEdit = false;
                } else {
                    tv_edit.setText("编辑");
                    btn_buy.setVisibility(View.VISIBLE);
                    tv_clear.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.GONE);
                    isEdit = true;
                }
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NotNull RefreshLayout refreshLayout) {
                // The refresh indicator is stopped at once, and the new cart data arrives later
                // through onSuccess.
                refreshLayout.finishRefresh();
                mPresenter.getShopCarList(SharedPreferencesUtil.getToken());
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NotNull RefreshLayout refreshLayout) {
                // Load-more only ends the indicator, because the cart is fetched whole with no
                // paging.
                refreshLayout.finishLoadmore(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes cart changes made on other screens show up here.
        mPresenter.getShopCarList(SharedPreferencesUtil.getToken());
    }

    @Override
    public void setViewData(View view) {
        mPresenter = new ShopPresenter(new ShopModel(), this, SchedulerProvider.getInstance());
        // EventBus throws if the same subscriber registers twice, so the check guards against
        // repeated setup.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        mAdapter = new NewShopCarAdapter(mActivity, checkBox, btn_buy, tv_delete, tv_sales_price);
        expandableListView.setAdapter(mAdapter);
        mAdapter.setOnChangeCountListener(new NewShopCarAdapter.OnChangeCountListener() {
            @Override
            public void onChangeCount(String id, int num) {
                // Each quantity change is sent to the server right away.
                mPresenter.updateShopCarNum(SharedPreferencesUtil.getToken(), id, num);
            }
        });
        mAdapter.setOnDeleteListener(new NewShopCarAdapter.OnDeleteListener() {
            @Override
            public void onDelete(List<String> list) {
                // A null or empty selection only shows a toast, and no request is sent.
                if (list == null || list.size() == 0) {
                    ToastUtil.Companion.toast(mActivity, "请选择要删除的商品");
                } else {
                    String result = "";
                    // Joins the selected ids with commas, e.g. ["3","7"] becomes "3,7".
                    for (int i = 0; i < list.size(); i++) {
                        if (i != list.size() - 1) {
                            result = result + list.get(i) + ",";
                        } else {
                            result = result + list.get(i);
                        }
                    }
                    mPresenter.delShopCar(SharedPreferencesUtil.getToken(), result);


                }

            }
        });
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so groups cannot be collapsed by tapping.
                return true;
            }
        });
    }

    @Override
    public void onSuccess(@NotNull Object result) {
        if (result instanceof ShopCarResult) {
            ShopCarResult data = (ShopCarResult) result;
            // A fresh list clears any selection, so the price and the checkout count are reset to
            // zero.
            tv_sales_price.setText("￥0.0");
            mlist.clear();
            // A null or empty cart_val leaves the list empty, and the adapter then shows no
            // groups.
            if (data.getCart_val() != null && data.getCart_val().size() != 0) {
                mlist.addAll(data.getCart_val());
            }
            mAdapter.setData(mlist);
            btn_buy.setText("去结算" + "0");
            // Expands every group after the data is set, so all items are visible.
            for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                expandableListView.expandGroup(i);
            }
        } else if (result instanceof UpdateShopCarResult) {
            UpdateShopCarResult res = (UpdateShopCarResult) result;
            int quantity = res.getQuantity();

        } else if (result instanceof ResponseString) {
            // A ResponseString here is treated as a successful delete, and the cart is reloaded.
            ToastUtil.Companion.toast(mActivity, "从购物车移除成功");
            mPresenter.getShopCarList(SharedPreferencesUtil.getToken());
        }
    }

    @Override
    public void onFailureMsg(@NotNull String message) {
        ToastUtil.Companion.toast(mActivity, message);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(mActivity)
                .statusBarColor(R.color.colorPrimary)
                .autoDarkModeEnable(true)
                .init();
    }

    /**
     * 刷新购物车数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshMsgEvent event) {
        // Only events of type 5 trigger a reload; all other event types are ignored.
        if (event.getMsgType() == 5) {
            mPresenter.getShopCarList(SharedPreferencesUtil.getToken());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.despose();
        // Unregisters the fragment to match the register call in setViewData.
        EventBus.getDefault().unregister(this);
    }
}
