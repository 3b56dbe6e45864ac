/*
 * Shows one store's details, fetched by the id in the launching intent, and lets the user call the
 * store, show a QR code for its store page, and add or remove it as a favourite. init wires the
 * views and click listeners, registers for EventBus events and requests the detail. onSuccess
 * fills the views from a ShopDetail and records the phone, favourite and login flags that the
 * click handlers read later. A ResponseString reply shows its message and requests the detail
 * again, as does a RefreshMsgEvent of type 3, so the favourite label and count are always redrawn
 * from a fresh detail reply. onDestroy releases the presenter and unregisters from EventBus.
 */
package com.calrabex.componet.shopcar;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.calrabex.R;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.ResponseString;
import com.calrabex.bean.ShopDetail;
import com.calrabex.componet.type.http.TypeModel;
import com.calrabex.componet.type.http.TypePresenter;
import com.calrabex.componet.usercenter.user.LoginActivity;
import com.calrabex.msgevent.RefreshMsgEvent;
import com.calrabex.network.glide.GlideUtils;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToastUtil;
import com.calrabex.utils.ToolUtil;
import com.calrabex.view.QrCodeDialog;
import com.calrabex.zxing.encode.CodeCreator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class ShopDetailActivity extends BaseActivity {

    private TypePresenter mPresenter;
    private ImageView iv_back;
    private TextView tv_title;
    private int shopId;
    private TextView shop_solgan, shop_address, shop_open_time, tv_focus_status, tv_focus_num;
    private TextView tv_shop_name;
    private ImageView iv_shop;
    /**
     * Stays null until the first detail reply arrives; the call button passes whatever value is
     * set at click time.
     */
    private String phone;
    private ImageView iv_call_seller;
    //收藏和未登录状态判断
    private boolean favStatus;
    /**
     * Taken from the detail reply rather than checked locally; both flags default to false, so a
     * favourite tap before the first reply opens the login screen.
     */
    private boolean isLogin;
    private RelativeLayout rl_shop_qrcode;
    /**
     * The QR content is this prefix with shopId appended as text, e.g. id 15 gives the prefix
     * followed by "15".
     */
    private String baseShopUrl = "http://store.example/home/store/index/store_id/";
    @Override
    protected void init() {
        tv_title = findViewById(R.id.head_title);
        tv_title.setText("店铺详情");
        iv_back = findViewById(R.id.head_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //注册eventbus
        EventBus.getDefault().register(this);
        // getInt returns 0 when the "Store_id" key is absent, and that id is then used for every
        // request and the QR code.
        shopId = getIntent().getExtras().getInt("Store_id");
        mPresenter = new TypePresenter(new TypeModel(), this, SchedulerProvider.getInstance());
        shop_solgan = findViewById(R.id.tv_shop_solgan);
        shop_address = findViewById(R.id.tv_shop_address);
        shop_open_time = findViewById(R.id.tv_shop_opentime);
        tv_focus_status = findViewById(R.id.tv_focus_status);
        tv_focus_num = findViewById(R.id.tv_focus_num);
        tv_shop_name = findViewById(R.id.tv_shop_detail);
        iv_shop = findViewById(R.id.iv_shop_detail);
        iv_call_seller = findViewById(R.id.iv_call_seller);
        rl_shop_qrcode = findViewById(R.id.rl_shop_qrcode);
        iv_call_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拨打电话
                ToolUtil.dialPhone(context,phone);
            }
        });
        rl_shop_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出二维码
                Bitmap bitmap = null;
                try {
                    // If encoding throws, bitmap stays null and the dialog is still built and
                    // shown with that null image.
                    bitmap = CodeCreator.createQRCode(baseShopUrl+shopId);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                QrCodeDialog.Builder builder = new QrCodeDialog.Builder(context);
                builder.setImage(bitmap);
                QrCodeDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });

        //点击收藏
        tv_focus_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags reflect the last detail reply; the add or delete reply triggers a new
                // detail request, which updates them for the next tap.
                if(isLogin){
                    if(favStatus){
                        //删除收藏
                        mPresenter.delFavShop(SharedPreferencesUtil.getToken(),String.valueOf(shopId));
                    }else {
                        //添加收藏
                        mPresenter.addFavShop(SharedPreferencesUtil.getToken(),String.valueOf(shopId));
                    }
                }else {
                    Bundle bundle=new Bundle();
                    bundle.putInt("type",3);
                    startNewActivity(LoginActivity.class,bundle);
                }
            }
        });

        // First load; the views stay empty until onSuccess handles the ShopDetail reply.
        mPresenter.getShopDetail(String.valueOf(shopId));
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshMsgEvent event){
        // Only message type 3 triggers a reload; every other type is ignored.
        switch(event.getMsgType()){
            //刷新收藏
            case 3:
                mPresenter.getShopDetail(String.valueOf(shopId));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopdetail;
    }

    @Override
    public void onSuccess(@NotNull Object t) {
        // One callback serves every request, so the reply type decides the branch: ShopDetail
        // fills the screen, ResponseString is a favourite change result.
        if(t instanceof ShopDetail){
            ShopDetail shopDetail=(ShopDetail)t;
            tv_shop_name.setText(shopDetail.getStore_info().getStore_name());
            tv_focus_num.setText(shopDetail.getStore_info().getStore_collect()+"");
            shop_solgan.setText(shopDetail.getStore_info().getStore_mainbusiness());
            shop_address.setText(shopDetail.getStore_info().getStore_address());
            phone=shopDetail.getStore_info().getStore_phone();
            shop_open_time.setText(shopDetail.getStore_info().getStore_start_time());
            // Sets the state that the favourite click handler branches on.
            favStatus=shopDetail.getStore_info().isIs_favorate();
            isLogin=shopDetail.getStore_info().isIs_login();
            GlideUtils.load(shopDetail.getStore_info().getStore_logo(),iv_shop);
            if(favStatus){
                tv_focus_status.setText("已收藏");
            }else {
                tv_focus_status.setText("收藏");
            }

        }else if(t instanceof ResponseString){
            ResponseString responseString=(ResponseString)t;
            ToastUtil.Companion.toast(context,responseString.getMessage());
            //请求收藏回调，重新刷新数据
            mPresenter.getShopDetail(String.valueOf(shopId));
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        ToastUtil.Companion.toast(context,msg);
    }

    @Override
    protected void onDestroy() {
        // Registration done in init is undone here, matching its single register call.
        super.onDestroy();
        mPresenter.despose();
        EventBus.getDefault().unregister(this);
    }
}
