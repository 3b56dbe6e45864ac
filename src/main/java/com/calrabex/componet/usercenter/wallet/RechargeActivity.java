/*
 * Builds a recharge screen: it loads preset amounts from the server into a three-column grid, lets
 * the user pick an amount, a gift kind and a payment channel, then runs a chained payment. Each
 * server result comes back to onSuccess(Object), which tells the steps apart by type. The amount
 * list fills the grid, the order number returned for recharge() starts a request for Alipay or
 * WeChat parameters, and those parameters go to the matching pay tool. The pay tools get this
 * activity as listener and report through onSuccess(String) or onError, which only show a toast.
 * The fields mRechargeId, type and isAliPay carry the selections between the click handlers and
 * the callbacks.
 */
package com.calrabex.componet.usercenter.wallet;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrabex.R;
import com.calrabex.adapter.RecharAmountAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.AlipayBean;
import com.calrabex.bean.RechargeAmount;
import com.calrabex.bean.ResponseString;
import com.calrabex.bean.WechaPayBean;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.paytool.OnSuccessAndErrorListener;
import com.calrabex.paytool.alipay.AliPayTool;
import com.calrabex.paytool.wechat.WechatPayTools;
import com.calrabex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RechargeActivity extends BaseActivity implements OnSuccessAndErrorListener {
    private ImageView iv_back;
    private TextView tv_title;
    private UserPresenter userPresenter;
    private TextView tv_rightTxt;
    private RelativeLayout rl_wxPay;
    private RelativeLayout rl_aliPay;
    private RelativeLayout rl_cachin;
    private RelativeLayout rl_cardvouncher;
    private TextView tv_cachin;
    private TextView tv_cardvouncher;
    private CheckBox checkWxPay;
    private CheckBox checkAliPay;
    private CheckBox checkCachin;
    private CheckBox checkCardVouncher;
    private Button btn_recharge;
    private RecyclerView rv_rechange;
    private RecharAmountAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; the item click and the amount response change it in place
     * and then hand it back to the adapter.
     */
    private List<RechargeAmount.ListBean> mRechargeAmounts = new ArrayList<>();
    /**
     * False by default, so a recharge goes the WeChat route unless the Alipay row has been tapped.
     */
    private boolean isAliPay = false;
    /**
     * Amount id sent with recharge(); it stays 0 until the amount list arrives, which sets it to
     * the first entry.
     */
    private int mRechargeId;
    /**
     * Gift choice sent with recharge(): 0 means nothing picked and blocks the button, the
     * rl_cachin row sets 1 and the rl_cardvouncher row sets 2.
     */
    private int type = 0;

    @Override
    protected void init() {
        userPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_rightTxt = findViewById(R.id.right_title);
        tv_title.setText("充值");
        tv_rightTxt.setText("充值明细");
        rl_wxPay = findViewById(R.id.rl_wx_pay);
        rl_aliPay = findViewById(R.id.rl_alipay);
        rl_cachin = findViewById(R.id.rl_cachin);
        rl_cardvouncher = findViewById(R.id.rl_cardvoucher);
        tv_cachin = findViewById(R.id.tv_cachin);
        tv_cardvouncher = findViewById(R.id.tv_cardvoucher);
        checkWxPay = findViewById(R.id.check_wxpay);
        checkAliPay = findViewById(R.id.check_alipay);
        checkCachin = findViewById(R.id.check_cachin);
        checkCardVouncher = findViewById(R.id.check_cardvoucher);
        btn_recharge = findViewById(R.id.btn_recharge);

        rv_rechange = findViewById(R.id.rv_recharge_amount);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        rv_rechange.setLayoutManager(layoutManager);

        mAdapter = new RecharAmountAdapter(R.layout.item_recharge_amount, mRechargeAmounts);
        rv_rechange.setAdapter(mAdapter);
        //获取充值金额
        userPresenter.getRechargeAmount();

        initListener();

    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The two payment rows act as a radio pair: each click checks its own box, clears the
        // other and records the choice in isAliPay.
        rl_aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWxPay.setChecked(false);
                checkAliPay.setChecked(true);
                isAliPay = true;
            }
        });

        rl_wxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWxPay.setChecked(true);
                checkAliPay.setChecked(false);
                isAliPay = false;
            }
        });

        // The two gift rows exclude each other in the same way, writing 2 or 1 into type.
        rl_cardvouncher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCardVouncher.setChecked(true);
                checkCachin.setChecked(false);
                type = 2;
            }
        });

        rl_cachin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCardVouncher.setChecked(false);
                checkCachin.setChecked(true);
                type = 1;
            }
        });

        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A gift choice is required, and with type still 0 only a toast is shown and no
                // request is made; the payment channel needs no such check because isAliPay always
                // holds a value.
                if (type == 0) {
                    ToastUtil.Companion.toast(context, "请选择充值赠送礼物");
                    return;
                } else {
                    //开始充值
                    userPresenter.recharge(mRechargeId, type);
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each amount entry is expected to hold at least two info items: the first gives
                // the card money shown in 元, the second the voucher amount.
                tv_cachin.setText("赠送卡金:(" + mRechargeAmounts.get(position).getInfo().get(0).getMoney() + "元)");
                tv_cardvouncher.setText("赠送卡券:(" + mRechargeAmounts.get(position).getInfo().get(1).getMoney() + ")");

                mRechargeId = mRechargeAmounts.get(position).getRm_id();

                // Marks only the tapped entry as selected; for six entries and a tap at position 2
                // the flags become false, false, true, false, false, false.
                for (int i = 0; i < mRechargeAmounts.size(); i++) {
                    if (i == position) {
                        mRechargeAmounts.get(i).setSelect(true);
                    } else {
                        mRechargeAmounts.get(i).setSelect(false);
                    }
                }

                // Passing the same list back makes BaseQuickAdapter refresh the grid with the new
                // flags.
                mAdapter.setNewData(mRechargeAmounts);
            }
        });

        tv_rightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RechargeLogActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onSuccess(@NotNull Object data) {
        super.onSuccess(data);
        // First step of the chain: the response to the getRechargeAmount() request made in init.
        if (data instanceof RechargeAmount) {
            RechargeAmount rechargeAmount = (RechargeAmount) data;
            // The list must not be empty; its first entry is preselected before display, so
            // mRechargeId and the gift labels set below start from a valid default.
            rechargeAmount.getList().get(0).setSelect(true);
            mRechargeAmounts.addAll(rechargeAmount.getList());
            mAdapter.setNewData(mRechargeAmounts);

            mRechargeId = mRechargeAmounts.get(0).getRm_id();
            tv_cachin.setText("赠送卡金:(" + mRechargeAmounts.get(0).getInfo().get(0).getMoney() + "元)");
            tv_cardvouncher.setText("赠送卡券:(" + mRechargeAmounts.get(0).getInfo().get(1).getMoney() + ")");
        } else if (data instanceof ResponseString) {
            ResponseString responseString = (ResponseString) data;
            // The result of recharge() is taken as the order number string, and isAliPay, read now
            // rather than when the button was pressed, picks which parameter request follows.
            String pdrSn = (String) responseString.getResult();
            if (isAliPay) {
                userPresenter.rechargeAliPay(pdrSn);
            } else {
                //微信支付，获取参数
                userPresenter.rechargeWxPay(pdrSn);
            }
        } else if (data instanceof AlipayBean) {//支付宝
            // Alipay parameters go straight to AliPayTool, with this activity as the listener for
            // the final outcome.
            AlipayBean alipayBean = (AlipayBean) data;
            AliPayTool.aliPay(thisactivity, alipayBean.getResult(), this);

        } else if (data instanceof WechaPayBean) {
            // WeChat needs each order field separately; they are passed unchanged to
            // WechatPayTools.
            WechaPayBean wechaBean = (WechaPayBean) data;
            String appId = wechaBean.getAppid();
            String mchId = wechaBean.getMch_id();
            String prepayId = wechaBean.getPrepay_id();
            String nonceStr = wechaBean.getNonce_str();
            long timeStamp = wechaBean.getTimestamp();
            String sign = wechaBean.getSign();
            WechatPayTools.wechatPayApp(context, appId, mchId, prepayId, nonceStr, timeStamp, sign, this);
        }
    }

    @Override
    public void onFailureMsg(@NotNull String s) {
        super.onFailureMsg(s);
        // A failed request at any step of the chain only shows the server message; no selection is
        // reset.
        ToastUtil.Companion.toast(thisactivity, s);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userPresenter.despose();

    }

    //充值成功回调
    @Override
    public void onSuccess(String msg) {
        // Final outcome from the pay tools that were given this listener; only a toast is shown,
        // and the grid and selections stay as they are.
        ToastUtil.Companion.toast(thisactivity, "充值成功");

    }

    //充值失败回调
    @Override
    public void onError(String error) {
        // Shows one fixed message whatever the error string holds.
        ToastUtil.Companion.toast(thisactivity, "充值失败");
    }

}
