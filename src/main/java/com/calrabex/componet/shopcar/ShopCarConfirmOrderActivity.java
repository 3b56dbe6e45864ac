/*
 * Shows the order confirmation screen for the cart items passed in the intent, totals their price
 * and fills an address header from the default-address reply or the address picker. Checkout runs
 * as a chain of server calls whose replies all come back through onSuccess(Object), which picks
 * the next step by the reply's runtime type: buyStepOne, then buyConfirm, then a payment-method
 * popup, then Alipay, WeChat Pay or account pay. Account pay has its own chain: hasPayPwd, then
 * the PIN dialog, then checkPayPwd, then cardVolumePay. The fields cartId, addId, allPrice and
 * payNo carry state between these steps. The payment tools report back through onSuccess(String)
 * and onError, and both of these open the order list.
 */
package com.calrabex.componet.shopcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.adapter.ShopCarConfirmAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.AlipayBean;
import com.calrabex.bean.BuyStepOne;
import com.calrabex.bean.BuyStepTwo;
import com.calrabex.bean.CheckPay;
import com.calrabex.bean.HasDefaultAddress;
import com.calrabex.bean.HasSetPwd;
import com.calrabex.bean.ResponseString;
import com.calrabex.bean.ShopCarResult;
import com.calrabex.bean.WechaPayBean;
import com.calrabex.componet.shopcar.http.ShopModel;
import com.calrabex.componet.shopcar.http.ShopPresenter;
import com.calrabex.componet.usercenter.address.AddressListActivity;
import com.calrabex.componet.usercenter.order.MineOrderActivity;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.paytool.OnSuccessAndErrorListener;
import com.calrabex.paytool.alipay.AliPayTool;
import com.calrabex.paytool.wechat.WechatPayTools;
import com.calrabex.utils.ConstantUtils;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToastUtil;
import com.calrabex.view.PayFragment;
import com.calrabex.view.PopPaymentTerms;
import com.calrabex.view.PwdEdit;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ShopCarConfirmOrderActivity extends BaseActivity implements OnSuccessAndErrorListener {
    private ImageView iv_back;
    private TextView tv_title;
    private RecyclerView mRecyclerview;
    private ShopCarConfirmAdapter mAdapter;
    private List<ShopCarResult.CartValBean> mList;
    private View mHeaderView;
    private RelativeLayout hasAddress, no_address;
    /**
     * Request code for the address picker; onActivityResult reads the picked address only when
     * this code comes back with result code 1000.
     */
    private int ADDRESS_CODE = 1001;
    private TextView tv_con_address, tv_con_usename, tv_address_phone;
    private ShopPresenter mPresenter;
    /**
     * Zero means no address has been chosen yet, and the buy button refuses to order until it is
     * set.
     */
    private int addId;
    /**
     * Running total summed as a double from each item's price string times its quantity.
     */
    private Double allPrice = 0.00;
    private TextView tv_totalprice;
    /**
     * Comma-joined "cartId|quantity" entries, e.g. cart 5 with quantity 2 and cart 8 with quantity
     * 1 give "5|2,8|1"; the same string is sent to both buy steps.
     */
    private String cartId = "";
    /**
     * Pay number saved by accountPay so the CheckPay branch can pay it once the PIN is accepted.
     */
    private String payNo;

    @Override
    protected void init() {
        mRecyclerview =  this.findViewById(R.id.rv_shop_car_confirm);
        tv_totalprice =  this.findViewById(R.id.tv_shop_car_price);
        iv_back =  this.findViewById(R.id.iv_back);
        tv_title =  this.findViewById(R.id.tv_barTitle);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("确认订单");

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        mHeaderView = View.inflate(context, R.layout.header_shop_confirm, null);
        hasAddress = mHeaderView.findViewById(R.id.has_address);
        no_address = mHeaderView.findViewById(R.id.no_address);
        tv_con_usename = mHeaderView.findViewById(R.id.address_name);
        tv_con_address = mHeaderView.findViewById(R.id.address_content);
        tv_address_phone = mHeaderView.findViewById(R.id.address_phone);

        mRecyclerview.setLayoutManager(manager);
        // The list comes from the Serializable extra "list"; the loops below dereference it, so
        // starting this screen without that extra throws.
        mList = (List<ShopCarResult.CartValBean>) getIntent().getSerializableExtra("list");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            List<ShopCarResult.CartValBean.GoodsBean> goods = mList.get(i).getGoods();
            for (int j = 0; j < goods.size(); j++) {
                // The price string is parsed with Double.valueOf, so a non-numeric price throws;
                // price "12.50" with quantity 3 adds 37.5 to allPrice.
                Double salePrice = Double.valueOf(goods.get(j).getGoods_price());
                list.add(goods.get(j).getCart_id() + "|" + goods.get(j).getGoods_num());
                int goods_num = goods.get(j).getGoods_num();
                allPrice += salePrice * goods_num;

            }

        }
        // Adds a comma after every entry except the last, so there is never a trailing separator.
        for (int i = 0; i < list.size(); i++) {
            if (i != list.size() - 1) {
                cartId = cartId + list.get(i) + ",";
            } else {
                cartId = cartId + list.get(i);
            }
        }
        DecimalFormat df = new DecimalFormat("0.00");
        // DecimalFormat "0.00" rounds to two places, e.g. 37.5 shows as "37.50".
        tv_totalprice.setText("" + df.format(new BigDecimal(allPrice.doubleValue())));

        mAdapter = new ShopCarConfirmAdapter(R.layout.item_shop_car_confirm, mList);
        mRecyclerview.setAdapter(mAdapter);
        // The header holds both address panels, so it scrolls with the item list as the first row.
        mAdapter.addHeaderView(mHeaderView);
        mRecyclerview.addItemDecoration(new SpaceItemDecoration(10));

        mPresenter = new ShopPresenter(new ShopModel(), this, SchedulerProvider.getInstance());
        // The reply comes back as HasDefaultAddress and decides which address panel is visible.
        mPresenter.hasDefaultAdd(SharedPreferencesUtil.getToken());

        // Both panels open the address list with Type 2 for a result, so the user can change an
        // address or add one.
        hasAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddressListActivity.class);
                intent.putExtra("Type", 2);
                startActivityForResult(intent, ADDRESS_CODE);
            }
        });

        no_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddressListActivity.class);
                intent.putExtra("Type", 2);
                startActivityForResult(intent, ADDRESS_CODE);
            }
        });

        this.findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ordering starts only after an address id is known, from the default-address
                // reply or the picker.
                if (addId != 0) {
                    mPresenter.buyStepOne(cartId, addId, 1);
                } else {
                    ToastUtil.Companion.toast(context, "请先选择地址");
                }
            }
        });


    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_carconfirm;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any other result code, such as a cancelled picker, leaves the current address and addId
        // unchanged.
        if (resultCode == 1000) {
            if (requestCode == ADDRESS_CODE) {
                if (data != null) {
                    // Zone and address text are joined directly, with no separator.
                    tv_con_address.setText(data.getStringExtra("zone") + data.getStringExtra("address"));
                    tv_con_usename.setText(data.getStringExtra("userName"));
                    tv_address_phone.setText(data.getStringExtra("phone"));
                    addId = data.getIntExtra("addressId", 0);
                    no_address.setVisibility(View.GONE);
                    hasAddress.setVisibility(View.VISIBLE);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every presenter reply arrives here, and the branch taken depends only on the reply's type.
     */
    @Override
    public void onSuccess(Object object) {
        if (object instanceof HasDefaultAddress) {
            HasDefaultAddress result = (HasDefaultAddress) object;
            boolean isDefault = result.isIs_address_default();
            if (isDefault) {
                no_address.setVisibility(View.GONE);
                hasAddress.setVisibility(View.VISIBLE);
                // Fills addId from the default address, which enables the buy button without
                // opening the picker.
                addId = result.getAddress_list().getAddress_id();
                tv_con_usename.setText(result.getAddress_list().getAddress_realname());
                tv_con_address.setText(result.getAddress_list().getArea_info() + result.getAddress_list().getAddress_detail());
                tv_address_phone.setText(result.getAddress_list().getAddress_tel_phone());
            } else {
                no_address.setVisibility(View.VISIBLE);
                hasAddress.setVisibility(View.GONE);
            }

        } else if (object instanceof BuyStepOne) {
            BuyStepOne result = (BuyStepOne) object;
            // Step two reuses the same cartId and addId and passes the vat_hash from step one,
            // along with the fixed values "" and "1".
            mPresenter.buyConfirm(cartId, addId, result.getVat_hash(), "", "1");
        } else if (object instanceof BuyStepTwo) {
            BuyStepTwo result = (BuyStepTwo) object;
            String payNumber = result.getPay_sn();
            ToastUtil.Companion.toast(context, "下单成功");
            // The popup amount is rounded to cents, e.g. 37.456 becomes 3745.6, rounds to 3746 and
            // divides back to 37.46.
            PopPaymentTerms pop = new PopPaymentTerms(Math.round(allPrice * 100) / 100.0, payNumber);
            pop.setListener(new PopListener());
            pop.show(getSupportFragmentManager(), "pay");
        } else if (object instanceof AlipayBean) {
            AlipayBean result = (AlipayBean) object;
            String data = result.getResult();
            // Passing this as the listener routes the Alipay outcome to onSuccess(String) or
            // onError.
            AliPayTool.aliPay(thisactivity, data, this);
        } else if (object instanceof WechaPayBean) {
            WechaPayBean result = (WechaPayBean) object;
            String appid = result.getAppid();
            String partnerid = result.getMch_id();
            String noncestr = result.getNonce_str();
            String packages = result.getPrepay_id();
            long timestamp = result.getTimestamp();
            String sign = result.getSign();
            // The prepay id goes in as the package argument; the outcome comes back through
            // onSuccess(String) or onError.
            WechatPayTools.wechatPayApp(context, appid, partnerid, packages, noncestr, timestamp, sign, this);
        } else if (object instanceof ResponseString) {
            ResponseString result = (ResponseString) object;
            ToastUtil.Companion.toast(context, result.getMessage());
            // A ResponseString reply shows its message and then moves on to the order list.
            startOrderActivity();
        }else if (object instanceof HasSetPwd) {
            HasSetPwd result = (HasSetPwd) object;
            if (result.isState()) {
                //显示密码输入框
                showPayFragment();
            }else{
                ToastUtil.Companion.toast(context, "请设置支付密码");
            }
        }else if (object instanceof CheckPay) {
            CheckPay result = (CheckPay) object;
            if (result.isState()) {
                // payNo was set by accountPay before the password check was started.
                mPresenter.cardVolumePay(payNo);
            }else{
                ToastUtil.Companion.toast(context, "请输入正确的支付密码");
            }
        }
    }

    /**
     * Shows the PIN dialog with the "0.00"-formatted total under "extra_content"; the entered PIN
     * is sent to checkPayPwd, whose CheckPay reply decides whether to pay.
     */
    private void showPayFragment() {
        PayFragment payFragment = new PayFragment();
        Bundle mBundle = new Bundle();
        // 在此处添加要传递的值
        mBundle.putString("extra_content", new DecimalFormat("0.00").format(new BigDecimal(allPrice.doubleValue())));
        payFragment.setArguments(mBundle);
        payFragment.show(getSupportFragmentManager(), "tag");
        payFragment.setPaySuccessCallBack(new PwdEdit.OnFinishListener() {
            @Override
            public void onFinish(String content) {
                mPresenter.checkPayPwd(content);
                payFragment.dismiss();
            }
        });

    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        ToastUtil.Companion.toast(context, msg);
    }

    /**
     * Payment-tool success callback: shows a toast and then opens the order list.
     */
    @Override
    public void onSuccess(String result) {
        ToastUtil.Companion.toast(context, "支付成功");
        startOrderActivity();
    }

    private void startOrderActivity() {
        Intent intent = new Intent(context, MineOrderActivity.class);
        // Opens the order list on the tab chosen by ORDER_STAET_ALL.
        intent.putExtra(ConstantUtils.TAG_FRAGMENT, ConstantUtils.ORDER_STAET_ALL);
        context.startActivity(intent);
    }

    @Override
    public void onError(String msg) {
        // On a payment error the order list still opens, and the failure toast follows.
        startOrderActivity();
        ToastUtil.Companion.toast(context, "支付失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.despose();
    }

    /**
     * Routes the payment popup's choices to the presenter, passing along the pay number from the
     * BuyStepTwo reply.
     */
    class PopListener implements PopPaymentTerms.ClickListener{

        @Override
        public void cancleOrder() {
            //跳转到订单列表
            startOrderActivity();
        }

        @Override
        public void aliPay(@NotNull String payNumber) {
            mPresenter.aliPay(payNumber);
        }

        @Override
        public void wechatPay(@NotNull String payNumber) {
            mPresenter.wechatPay(payNumber);
        }

        @Override
        public void accountPay(@NotNull String payNumber) {
            //先验证有没有支付密码，有密码则弹出密码输入框
            mPresenter.hasPayPwd();
            // Saved so the later CheckPay branch knows which order to pay from the account.
            payNo = payNumber;
        }
    }

}
