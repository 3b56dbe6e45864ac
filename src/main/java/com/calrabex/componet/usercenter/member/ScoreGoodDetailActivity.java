/*
 * Shows one points-redeemable good and lets the user redeem it with a delivery address. init reads
 * goodId from the intent and requests the good's details from UserPresenter. Both presenters
 * report back to the single onSuccess, which branches on the result's runtime type. Pressing the
 * button first asks ShopPresenter whether a default address exists; if it does, pointBuy runs with
 * that address, otherwise the address list opens for a result and onActivityResult makes the same
 * pointBuy call. Both presenters are disposed in onDestroy.
 */
package com.calrabex.componet.usercenter.member;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.HasDefaultAddress;
import com.calrabex.bean.ResponseString;
import com.calrabex.bean.ScoreGoodDetail;
import com.calrabex.componet.shopcar.http.ShopModel;
import com.calrabex.componet.shopcar.http.ShopPresenter;
import com.calrabex.componet.usercenter.address.AddressListActivity;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.network.glide.GlideUtils;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToastUtil;
import com.calrabex.view.BigImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ScoreGoodDetailActivity extends BaseActivity {


    private UserPresenter mPrenster;
    private ImageView iv_back, iv_good;
    private TextView tv_good, tv_point;
    private LinearLayout ll_img;
    private int goodId;
    private Button button;
    private ShopPresenter shopPresenter;
    /**
     * Stays 0 until a default address is reported or an address id comes back from the address
     * list.
     */
    private int addressId = 0;
    /**
     * Request code for the address list; onActivityResult only continues the purchase when it sees
     * this code.
     */
    private final int ADD_DEFAULTADDRESS = 100;

    @Override
    protected void init() {

        iv_back = findViewById(R.id.iv_back);
        // Falls back to 0 when the extra is missing; the same id is used for the detail request
        // and for pointBuy.
        goodId = getIntent().getIntExtra("goodId", 0);
        button = findViewById(R.id.btn_rechange);
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_good = findViewById(R.id.iv_good_detail);
        tv_good = findViewById(R.id.tv_good_detail_name);
        tv_point = findViewById(R.id.tv_good_detail_point);
        ll_img = findViewById(R.id.ll_good_detail);
        mPrenster = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        // The detail answer arrives asynchronously in onSuccess as a ScoreGoodDetail, which fills
        // the image, name, points and body pictures.
        mPrenster.getScoreDetail(goodId);
        shopPresenter = new ShopPresenter(new ShopModel(), this, SchedulerProvider.getInstance());
        button.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The click does not redeem directly; the default-address check answers as a
                // HasDefaultAddress in onSuccess, and that branch decides whether to buy or to ask
                // for an address.
                shopPresenter.hasDefaultAdd(SharedPreferencesUtil.getToken());

            }
        });


    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onSuccess(@NotNull Object t) {
        super.onSuccess(t);
        // Any ResponseString result, whichever presenter sent it, is only shown as a toast of its
        // message.
        if (t instanceof ResponseString) {
            ResponseString s = (ResponseString) t;
            ToastUtil.Companion.toast(context, s.getMessage());
        } else if (t instanceof ScoreGoodDetail) {
            ScoreGoodDetail detail = (ScoreGoodDetail) t;
            GlideUtils.load(detail.getPgoods_image(), iv_good);
            tv_good.setText(detail.getPgoods_name());
            tv_point.setText("兑换积分:" + detail.getPgoods_points());
            // The body is a list of image URLs shown below the header in the order given.
            loadPic(detail.getPgoods_body());
        } else if (t instanceof HasDefaultAddress) {
            HasDefaultAddress hasDefaultAdd = (HasDefaultAddress) t;
            boolean isDefaultAdd = hasDefaultAdd.isIs_address_default();
            if (isDefaultAdd) {
                // The address id is taken from the response's address_list, so a purchase always
                // uses the id the server reported as default.
                addressId = hasDefaultAdd.getAddress_list().getAddress_id();
                mPrenster.pointBuy(goodId, addressId);
            } else {
                ToastUtil.Companion.toast(context, "请添加默认地址");
                Intent intent = new Intent(context, AddressListActivity.class);
                intent.putExtra("Type", 3);
                // Started for a result so the purchase can go on once an address is chosen; the
                // "Type" value 3 is passed to the address list unchanged.
                startActivityForResult(intent, ADD_DEFAULTADDRESS);

            }
        }
    }

    /**
     * Builds one BigImageView per URL, sized to its content, and appends each to ll_img in list
     * order; the container is not cleared here.
     */
    private void loadPic(List<String> body) {
        for (String url : body) {
            BigImageView imageView = new BigImageView(context);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.load(url, imageView);
            ll_img.addView(imageView);
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        ToastUtil.Companion.toast(context, msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_score_good_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters were created in init, so both are disposed here.
        mPrenster.despose();
        shopPresenter.despose();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and a result code of 1000 must match; any other result, such as
        // leaving the list with back, makes no purchase.
        if (resultCode == 1000 && requestCode == ADD_DEFAULTADDRESS) {
            addressId = data.getIntExtra("addressId", 0);
            mPrenster.pointBuy(goodId, addressId);
        }
    }
}
