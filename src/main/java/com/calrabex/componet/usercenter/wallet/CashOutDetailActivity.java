/*
 * Shows one withdrawal record built entirely from the intent extras that CashOutListActivity's
 * item click fills in. The state becomes a status label and the other seven strings go straight
 * into their views.
 */
package com.calrabex.componet.usercenter.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.base.BaseActivity;

public class CashOutDetailActivity extends BaseActivity {
    private TextView tv_title;
    private ImageView iv_back;

    @Override
    protected void init() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.txt_title);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("提现详情");
        TextView tv_cash_state = findViewById(R.id.tv_cash_state);
        TextView tv_cash_time = findViewById(R.id.tv_cash_time);
        TextView tv_cash_bank = findViewById(R.id.tv_cash_bank);
        TextView tv_cash_bankNo = findViewById(R.id.tv_cash_bankNo);
        TextView tv_cash_fee = findViewById(R.id.tv_cash_fee);
        TextView tv_real_amount = findViewById(R.id.tv_real_amount);
        TextView tv_cash_amount = findViewById(R.id.tv_cash_amount);
        TextView tv_pay_time = findViewById(R.id.tv_pay_time);
        String state = getIntent().getStringExtra("state");
        // Only "1" (arrived) and "0" (in progress) set the status text; any other value leaves
        // whatever the layout shows.
        if (state.equals("1")) {
            tv_cash_state.setText("已到账");
        } else if(state.equals("0")){
            tv_cash_state.setText("提现中");
        }
        // These extra keys must match the ones CashOutListActivity puts, for example realAmount
        // and daozhangtime. An absent key reads as null and its view shows empty text.
        tv_cash_time.setText(getIntent().getStringExtra("time"));
        String bank = getIntent().getStringExtra("bank");
        String bankno = getIntent().getStringExtra("bankNo");
        String cashfee = getIntent().getStringExtra("cashfee");
        String reamount = getIntent().getStringExtra("realAmount");
        String camouont = getIntent().getStringExtra("cashAmount");
        String daozhangtime = getIntent().getStringExtra("daozhangtime");
        tv_cash_bank.setText(bank);
        tv_cash_bankNo.setText(bankno);
        // The fee, real and cash amounts are shown exactly as sent, with no arithmetic between
        // them.
        tv_cash_fee.setText(cashfee);
        tv_real_amount.setText(reamount);
        tv_cash_amount.setText(camouont);
        tv_pay_time.setText(daozhangtime);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_out_detail;
    }
}
