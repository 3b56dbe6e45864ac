/*
 * Shows one recharge record read entirely from intent string extras, whose keys must match those
 * RechargeLogActivity writes; nothing is fetched from the server.
 */
package com.calrabex.componet.usercenter.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.base.BaseActivity;

public class RechargeDetailActivity extends BaseActivity {
    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_recharge_money;
    private TextView tv_recharge_type;
    private TextView tv_pay_time;
    private TextView tv_pdr_no;
    private TextView tv_pdr_state;
    private TextView tv_pdr_type;
    private TextView tv_pdr_giftmoney;
    private TextView tv_add_time;
    private TextView tv_pay_no;

    @Override
    protected void init() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_recharge_money = findViewById(R.id.tv_recharge_money);
        tv_recharge_type = findViewById(R.id.tv_recharge_type);
        tv_pay_time = findViewById(R.id.tv_pay_time);
        tv_pdr_no = findViewById(R.id.tv_pdr_sn);
        tv_pdr_state = findViewById(R.id.tv_pdr_state);
        tv_pdr_type = findViewById(R.id.tv_pdr_type);
        tv_pdr_giftmoney = findViewById(R.id.tv_pdr_giftmoney);
        tv_add_time = findViewById(R.id.tv_add_time);
        tv_pay_no = findViewById(R.id.tv_pay_no);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title.setText("充值详情");
        // Each extra goes onto its view as received, so a missing extra just leaves that view
        // empty, except pdr_state below.
        String recharge_money = getIntent().getStringExtra("rechargeMoney");
        tv_recharge_money.setText(recharge_money);

        String pdr_sn = getIntent().getStringExtra("pdr_sn");
        tv_pdr_no.setText(pdr_sn);

        String pdr_state = getIntent().getStringExtra("pdr_state");
        TextView tv_state = findViewById(R.id.tv_recharge_state);
        // Only the exact string "1" counts as paid; any other value shows the unpaid and failed
        // labels, and the extra must be present for the equals call.
        if (pdr_state.equals("1")){
            tv_pdr_state.setText("已支付");
            tv_state.setText("充值成功");
        }else {
            tv_pdr_state.setText("未支付");
            tv_state.setText("充值失败");
        }

        // The payment code is shown raw, without mapping it to a method name.
        String pdr_payment_code = getIntent().getStringExtra("pdr_payment_code");
        tv_recharge_type.setText(pdr_payment_code);
        String pay_time = getIntent().getStringExtra("pay_time");
        tv_pay_time.setText(pay_time);

        String pdr_type = getIntent().getStringExtra("pdr_type");
        tv_pdr_type.setText(pdr_type);

        String pdr_giftmoney = getIntent().getStringExtra("pdr_giftmoney");
        tv_pdr_giftmoney.setText(pdr_giftmoney);


        // The pdr_trade_sn extra fills the pay-number view, while pdr_sn filled the order-number
        // view above.
        String pay_no = getIntent().getStringExtra("pdr_trade_sn");
        tv_pay_no.setText(pay_no);

        // The add time arrives as already formatted text and is shown unchanged.
        String add_time = getIntent().getStringExtra("pdr_add_time_text");
        tv_add_time.setText(add_time);


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_detail;
    }
}
