/*
 * Shows one product's detail page: it reads a product id from the launching intent, asks a
 * presenter for the detail, and handles every presenter result in onSuccess by checking its
 * runtime type. A loaded GoodDetail fills the fields that the bottom buttons read (store, prices,
 * stock, login and favourite flags) and is posted on EventBus to other subscribers. Add-to-cart
 * and favourite responses trigger a reload, and a share response starts a background thumbnail
 * download whose handler message opens the WeChat share. Until the first detail arrives, isLogin
 * stays false, so buy, cart and favourite taps open the login screen.
 */
package com.calrabex.componet.type.good;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gxz.PagerSlidingTabStrip;
import com.calrabex.MainActivity;
import com.calrabex.R;
import com.calrabex.adapter.ItemTitlePagerAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.base.NoMoreClickListener;
import com.calrabex.bean.GoodDetail;
import com.calrabex.bean.ResponseString;
import com.calrabex.bean.WeshareBean;
import com.calrabex.componet.shopcar.ConfirmOrderActivity;
import com.calrabex.componet.shopcar.ShopActivity;
import com.calrabex.componet.type.http.TypeModel;
import com.calrabex.componet.type.http.TypePresenter;
import com.calrabex.componet.usercenter.user.LoginActivity;
import com.calrabex.msgevent.MessageEvent;
import com.calrabex.msgevent.RefreshMsgEvent;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.paytool.wechat.share.WechatShareModel;
import com.calrabex.paytool.wechat.share.WechatShareTools;
import com.calrabex.utils.BitmapUtils;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToastUtil;
import com.calrabex.utils.ToolUtil;
import com.calrabex.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * The presenter gets this activity as its view, so results of getGoodDetail, addShopCar,
 * addFavGood, delFavGood and shareApp all come back through the overridden onSuccess and
 * onFailureMsg.
 */
public class GoodsDetailActivity extends BaseActivity {

    private RelativeLayout Rl_pop_window;
    private RelativeLayout rl_shopCar;
    private ImageView iv_back;
    private TypePresenter mPresenter;
    /**
     * Read once in init and sent with every detail, cart and favourite request.
     */
    private int goodId;
    /**
     * Both flags start false and are only set from the latest GoodDetail, so they change only
     * after a successful load.
     */
    private boolean isCollect;
    private boolean isLogin;
    private Button btn_add_car;
    private Button btn_buy;

    private String goodName;
    private String goodImg;
    private String goodPrice;
    private String storeName;
    private String marketPrice;
    private int storeId;
    /**
     * goodStorary and goodNum both take the same stock value; goodStorary decides whether buying
     * is allowed, and goodNum is passed to the order screen.
     */
    private int goodStorary;
    private ImageView iv_collect;
    private TextView tv_collect;

    private int goodNum;
    private String shopPhone;


    private Thread thread;
    /**
     * Written by the worker thread in myThread and read by the handler after message 1 arrives, so
     * it is set before the share runs.
     */
    private Bitmap bitmap;
    public PagerSlidingTabStrip psts_tabs;
    public NoScrollViewPager vp_content;
    private GoodInfoFragment mGoodInfoFragment;
    private GoodDetailFragment mGoodDetailFragment;
    private GoodCommentFragment mGoodCommentFragment;
    private List<Fragment> fragmentList = new ArrayList<>();


    /**
     * Filled from a WeshareBean just before the thumbnail thread starts, so the handler sees them
     * when it builds the share model.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareDescription;

    public TextView mtv_title;

    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled; myThread sends it once the thumbnail bitmap has been
            // fetched.
            if (msg.what == 1) {
                WechatShareTools.init(context);
                WechatShareTools.shareURL(new WechatShareModel(shareUrl, shareTitle, shareDescription, bitmap),
                        WechatShareTools.SharePlace.Friend);
            }
        }
    };

    @Override
    protected void init() {
        iv_back = findViewById(R.id.iv_back);
        mtv_title = findViewById(R.id.mtv_title);
        Rl_pop_window = findViewById(R.id.Rl_wait);
        rl_shopCar = findViewById(R.id.Rl_toshopcar);
        btn_add_car = findViewById(R.id.btn_add_shopcar);
        btn_buy = findViewById(R.id.btn_buy);
        // The launching intent must carry extras; a missing goodId key reads as 0.
        goodId = getIntent().getExtras().getInt("goodId");
        // Registration is needed for onEvent to receive RefreshMsgEvent, and onDestroy undoes it.
        EventBus.getDefault().register(this);

        psts_tabs = findViewById(R.id.psts_tabs);
        vp_content = findViewById(R.id.vp_content);
        iv_collect = findViewById(R.id.icon_collect);
        tv_collect = findViewById(R.id.tv_collect);


        mGoodInfoFragment = new GoodInfoFragment();
        mGoodDetailFragment = new GoodDetailFragment();

        fragmentList.add(mGoodInfoFragment);
        fragmentList.add(mGoodDetailFragment);
        // Tab titles match fragmentList by index: the info fragment is the first tab and the
        // detail fragment the second.
        vp_content.setAdapter(new ItemTitlePagerAdapter(getSupportFragmentManager(), fragmentList, new String[]{"商品", "详情"}));
        vp_content.setOffscreenPageLimit(3);
        psts_tabs.setViewPager(vp_content);

        setListener();

        mPresenter = new TypePresenter(new TypeModel(), this, SchedulerProvider.getInstance());
        // The request starts only after the listeners are set; its GoodDetail fills the fields in
        // onSuccess.
        mPresenter.getGoodDetail(goodId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshMsgEvent event) {
        // Only refresh events of type 4 reload the detail; all other types are ignored.
        if (event.getMsgType() == 4) {
            mPresenter.getGoodDetail(goodId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in init, then removes the EventBus registration so no
        // event reaches a destroyed activity.
        mPresenter.despose();
        EventBus.getDefault().unregister(this);
    }

    private void setListener() {
        //直接购买
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user goes to order confirmation only with stock of at least 1: stock
                // 0 shows a toast, stock 3 opens ConfirmOrderActivity with goodNum 3.
                if (isLogin) {
                    if (goodStorary >= 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("shopId", storeId);
                        // The product id travels under the key cart_id.
                        bundle.putInt("cart_id", goodId);
                        bundle.putString("goodName", goodName);
                        bundle.putString("goodImg", goodImg);
                        bundle.putString("goodPrice", goodPrice);
                        bundle.putString("marketPrice", marketPrice);
                        bundle.putString("storeName", storeName);
                        bundle.putInt("goodNum", goodNum);
                        startNewActivity(ConfirmOrderActivity.class, bundle);
                    } else {
                        ToastUtil.Companion.toast(context, "商品库存不足");
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 4);
                    startNewActivity(LoginActivity.class, bundle);
                }


            }
        });
        //添加购物车
        btn_add_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    // Always adds quantity "1"; the response comes back as a ResponseString or
                    // String, which shows a toast and reloads the detail.
                    mPresenter.addShopCar(SharedPreferencesUtil.getToken(), String.valueOf(goodId), "1");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 4);
                    startNewActivity(LoginActivity.class, bundle);
                }
            }
        });

        //进店
        findViewById(R.id.rl_enter_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putInt("Store_Id", storeId);
                startNewActivity(ShopActivity.class, bundle);
            }
        });
        //客服
        findViewById(R.id.rl_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolUtil.dialPhone(context, shopPhone);
            }
        });
        //收藏和取消收藏
        findViewById(R.id.rl_collect).setOnClickListener(new NoMoreClickListener(2000) {
            @Override
            public void OnMoreClick(View view) {
                if (isLogin) {
                    // The action depends on isCollect from the last detail; the reload after the
                    // response updates the icon and label.
                    if (isCollect) {
                        mPresenter.delFavGood(SharedPreferencesUtil.getToken(), String.valueOf(goodId));
                    } else {
                        mPresenter.addFavGood(SharedPreferencesUtil.getToken(), String.valueOf(goodId));
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 4);
                    startNewActivity(LoginActivity.class, bundle);
                }
            }

            @Override
            public void OnMoreErrorClick() {
                ToastUtil.Companion.toast(thisactivity, "您的操作太频繁,请休息会~");
            }
        });
        //返回键
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //进入购物车
        rl_shopCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens MainActivity with TAG 3.
                bundle.putInt("TAG", 3);
                startNewActivity(MainActivity.class, bundle);
            }
        });
        //点击首页弹框
        Rl_pop_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup view and window are built on every tap and anchored below the same
                // button.
                View inflate = LayoutInflater.from(context).inflate(R.layout.shop_pop, null);
                final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                if (!popupWindow.isShowing()) {
                    popupWindow.showAsDropDown(Rl_pop_window);
                }
                inflate.findViewById(R.id.rl_to_home).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("TAG", 0);
                        startNewActivity(MainActivity.class, new Bundle());
                        popupWindow.dismiss();
                    }
                });
                inflate.findViewById(R.id.rl_pop_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share data arrives as a WeshareBean in onSuccess, which starts the
                        // thumbnail download.
                        mPresenter.shareApp();
                    }
                });
                // Tapping the popup's root view closes it.
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The bitmap is fetched on a new thread, and the share call waits for the handler message that
     * runs on the thread that created the handler.
     */
    private void myThread(final String str) {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                bitmap = BitmapUtils.getBitmap(str);
                Message message = new Message();
                message.what = 1;
                mhandler.sendMessage(message);
            }
        });
        thread.start();
    }

    @Override
    public void onSuccess(@NotNull Object modle) {
        // Results are told apart only by runtime type: GoodDetail refreshes state, ResponseString
        // and String show a message and reload, WeshareBean starts sharing, and any other type is
        // ignored.
        if (modle instanceof GoodDetail) {
            GoodDetail goodDetail = (GoodDetail) modle;
            storeId = goodDetail.getStore_info().getStore_id();
            shopPhone = goodDetail.getStore_info().getStore_phone();
            goodName = goodDetail.getGoods_info().getGoods_name();
            goodPrice = goodDetail.getGoods_info().getGoods_price();
            goodImg = goodDetail.getGoods_info().getGoods_image_url();
            marketPrice = goodDetail.getGoods_info().getGoods_marketprice();
            storeName = goodDetail.getStore_info().getStore_name();
            isCollect = goodDetail.isIs_favorate();
            isLogin = goodDetail.isIs_login();
            goodStorary = goodDetail.getGoods_info().getGoods_storage();
            goodNum = goodDetail.getGoods_info().getGoods_storage();

            // The favourite icon and label are reset on every load, so they always match isCollect
            // from the latest detail.
            if (isCollect) {
                iv_collect.setImageResource(R.mipmap.icon_little_collect_true);
                tv_collect.setText("已收藏");
            } else {
                iv_collect.setImageResource(R.mipmap.icon_little_collect);
                tv_collect.setText("收藏");
            }
            // The whole detail is posted so other EventBus subscribers can show it.
            EventBus.getDefault().post(new MessageEvent(goodDetail));
        } else if (modle instanceof ResponseString) {
            ResponseString responseString = (ResponseString) modle;
            ToastUtil.Companion.toast(context, responseString.getMessage());
            // Reloading after a cart or favourite response refreshes isCollect and the stock
            // values from the server.
            mPresenter.getGoodDetail(goodId);

        } else if (modle instanceof String) {
            String responseString = (String) modle;
            ToastUtil.Companion.toast(context, responseString);
            mPresenter.getGoodDetail(goodId);

        } else if (modle instanceof WeshareBean) {
            WeshareBean bean = (WeshareBean) modle;
            shareUrl = bean.getUrl();
            shareTitle = bean.getTitle();
            shareDescription = bean.getDescription();
            // Sharing waits for the thumbnail download, so the bitmap passed to the share model is
            // the one for this bean.
            myThread(bean.getThumbData());
        }

    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        // A failure only shows the message; the fields keep the values from the last successful
        // load.
        ToastUtil.Companion.toast(context, msg);
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout that holds every view found in init.
        return R.layout.activity_goods_detail;
    }

}
