/*
 * Shows one wallet bill entry using only the launching intent. init binds the header and four text
 * views, makes the back icon finish the screen, and copies the money, type, time and desc extras
 * into them; no network call is made.
 */
package com.calrabex.componet.usercenter.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.base.BaseActivity;

public class BillDetailActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title, tv_bill_money, tv_bill_type, tv_bill_time, tv_bill_no;

    @Override
    protected void init() {
       iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.txt_title);
        tv_bill_money = findViewById(R.id.tv_bill_money);
        tv_bill_type = findViewById(R.id.tv_bill_type);
        tv_bill_time = findViewById(R.id.tv_bill_time);
        tv_bill_no = findViewById(R.id.tv_bill_no);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("卡金详情");
        // Each extra is read with getStringExtra, so callers must put strings. A missing extra
        // reads as null, which a TextView shows as empty text, and the desc extra is what fills
        // the bill number view.
        final String money = getIntent().getStringExtra("money");
        final String type = getIntent().getStringExtra("type");
        final String time = getIntent().getStringExtra("time");
        final String desc = getIntent().getStringExtra("desc");
        tv_bill_money.setText(money);
        tv_bill_type.setText(type);
        tv_bill_time.setText(time);
        tv_bill_no.setText(desc);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_detail;
    }
}
