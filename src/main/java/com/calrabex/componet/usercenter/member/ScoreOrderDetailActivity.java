/*
 * Shows the details of one points redemption order using only intent extras, with no network
 * request. The texts, gift image, state button and finish time are all filled once in init.
 * Tapping the gift image opens ScoreGoodDetailActivity for the goodId that came with the intent.
 */
package com.calrabex.componet.usercenter.member;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.base.BaseActivity;
import com.calrabex.network.glide.GlideUtils;

import java.text.SimpleDateFormat;

public class ScoreOrderDetailActivity extends BaseActivity {

    private TextView tv_delivery_company, tv_delivery_no;
    private TextView tv_giftName, tv_giftNum, tv_gift_score, tv_gift_time, tv_recharge_no, tv_delivery_time, tv_end_time;
    private ImageView iv_back, iv_gift;
    private Button button;

    @Override
    protected void init() {

        iv_back = findViewById(R.id.iv_back);
        iv_gift = findViewById(R.id.iv_gift);
        tv_giftName = findViewById(R.id.tv_gift_name);
        tv_giftNum = findViewById(R.id.tv_gift_num);
        tv_gift_score = findViewById(R.id.tv_gift_score);
        tv_gift_time = findViewById(R.id.tv_exchage_time);
        tv_delivery_company = findViewById(R.id.tv_delivery_company);
        tv_delivery_no = findViewById(R.id.tv_delivery_no);
        tv_recharge_no = findViewById(R.id.tv_recharge_no);
        tv_delivery_time = findViewById(R.id.tv_delivery_time);
        tv_end_time = findViewById(R.id.tv_end_time);

        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The finish time comes as seconds (an int), 0 until the redemption is finished.
        int endTime = getIntent().getIntExtra("endTime", 0);
        // Multiplies by 1000L, so the product is a long in milliseconds; an int product would
        // overflow for second counts above about 2.1 million. The pattern uses the device's
        // default locale and time zone.
        tv_end_time.setText(endTime == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(endTime * 1000L));
        String code = getIntent().getStringExtra("code");
        tv_delivery_no.setText(code);
        String company = getIntent().getStringExtra("company");
        tv_delivery_company.setText(company);
        String shoppingTime = getIntent().getStringExtra("shoppingTime");
        tv_delivery_time.setText(shoppingTime);
        String smallpic = getIntent().getStringExtra("smallpic");
        // The small picture URL is loaded into the gift image by GlideUtils.
        GlideUtils.load(smallpic, iv_gift);
        String addTime = getIntent().getStringExtra("addTime");
        tv_gift_time.setText(addTime);
        int point = getIntent().getIntExtra("point", 0);
        // Appending "" turns the int into text; a missing extra shows 0.
        tv_gift_score.setText(point + "");
        String goodName = getIntent().getStringExtra("goodName");
        tv_giftName.setText(goodName);
        int goodNum = getIntent().getIntExtra("goodNum", 0);
        // The count is shown with an "X" prefix, so a missing extra shows "X0".
        tv_giftNum.setText("X" + goodNum);
        String state = getIntent().getStringExtra("state");
        String pointSn = getIntent().getStringExtra("pointSn");
        tv_recharge_no.setText(pointSn);

        button = findViewById(R.id.button_state);
        // The button only shows the state text passed in; this screen sets no click listener on
        // it.
        button.setText(state);
        // Read once here and captured by the image click listener; it is 0 when the extra is
        // missing.
        int goodId = getIntent().getIntExtra("goodId", 0);
        //点击跳转商品详情页面
        iv_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ScoreGoodDetailActivity.class);
                intent.putExtra("goodId", goodId);
                startActivity(intent);

            }
        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_score_order;
    }
}
