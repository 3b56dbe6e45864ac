/*
 * Shows a single balance entry whose amount, actual amount, fee, time and description arrive as
 * string extras from the caller; nothing is loaded or computed here.
 */
package com.calrabex.componet.usercenter.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.base.BaseActivity;

public class YueDetailActivity extends BaseActivity {
    private TextView tv_title;
    private ImageView iv_back;

    @Override
    protected void init() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("余额详情");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_yue_amount = findViewById(R.id.tv_yue_amount);
        TextView tv_yue_real_amount = findViewById(R.id.tv_yue_real_amount);
        TextView tv_yue_fee = findViewById(R.id.tv_yue_fee);
        TextView tv_yue_time = findViewById(R.id.tv_yue_time);
        TextView tv_yue_desc = findViewById(R.id.tv_yue_desc);

        // The keys amount, realAmount, fee, time and desc must match what the opening screen puts
        // in the intent, and a missing key leaves its view empty.
        String yueAmount = getIntent().getStringExtra("amount");
        String realAmount = getIntent().getStringExtra("realAmount");
        String fee = getIntent().getStringExtra("fee");
        String time = getIntent().getStringExtra("time");
        String desc = getIntent().getStringExtra("desc");
        // Values are shown exactly as passed, with no formatting or currency sign added.
        tv_yue_amount.setText(yueAmount);
        tv_yue_real_amount.setText(realAmount);
        tv_yue_fee.setText(fee);
        tv_yue_time.setText(time);
        tv_yue_desc.setText(desc);


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yue_detail;
    }
}
