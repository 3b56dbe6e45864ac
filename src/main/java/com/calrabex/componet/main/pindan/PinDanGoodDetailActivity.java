/*
 * Shows one group-buy item: init reads goodId from the intent and asks MainPresenter for its
 * detail, and onSuccess(Object) branches on the reply type. A SpellGoodDetail reply fills the
 * views, sets price and storage, starts a per-second cutoff countdown on mHandler and adds the
 * description images. The quantity dialog keeps num between 1 and 10 and derives totalPrice from
 * price and num, then submits num and goodId if num fits in storage. A ResponseString reply opens
 * PopPaymentTerms with the current totalPrice. AlipayBean and WechaPayBean replies go to the pay
 * tools, and onDestroy disposes the presenter and stops the countdown.
 */
package com.calrabex.componet.main.pindan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrabex.R;
import com.calrabex.adapter.SpellGoodRankAdapter;
import com.calrabex.base.BaseActivity;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.AlipayBean;
import com.calrabex.bean.ResponseString;
import com.calrabex.bean.SpellGoodDetail;
import com.calrabex.bean.WechaPayBean;
import com.calrabex.componet.main.http.MainModel;
import com.calrabex.componet.main.http.MainPresenter;
import com.calrabex.network.glide.GlideUtils;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.paytool.OnSuccessAndErrorListener;
import com.calrabex.paytool.alipay.AliPayTool;
import com.calrabex.paytool.wechat.WechatPayTools;
import com.calrabex.utils.ToastUtil;
import com.calrabex.utils.ToolUtil;
import com.calrabex.view.BigImageView;
import com.calrabex.view.PopPaymentTerms;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Implements OnSuccessAndErrorListener so it can pass itself to the Alipay and WeChat tools, whose
 * outcome arrives in onSuccess(String) and onError.
 */
public class PinDanGoodDetailActivity extends BaseActivity implements OnSuccessAndErrorListener {

    private ImageView iv_back;
    private TextView tv_title;
    private RecyclerView mRvRank;
    private SpellGoodRankAdapter mAdpter;
    private MainPresenter mPresenter;
    /**
     * Comes from the "goodId" extra, 0 when absent, and is sent again with the order in the pay
     * button handler.
     */
    private int goodId;
    private TextView spellPrice, spellGoodNum, spellPeopleNum, tvGoodName, tv_countTime,
            tv_lottery_time, tv_goodPrice;
    private ImageView iv_spell_good;
    private RelativeLayout rlSpellGood;
    private LinearLayout ll_des;

    /**
     * As a field, num keeps its value when the dialog is closed and opened again, and the dialog
     * buttons hold it in 1..10.
     */
    int num = 1;   //默认为1，至少买一件
    private List<SpellGoodDetail.RankBean> mRanks = new ArrayList<>();
    /**
     * price is the unit price parsed from the detail reply and stays 0 until it arrives;
     * totalPrice is recomputed on every num change and handed to the payment popup.
     */
    private double totalPrice = 0, price;  //总价
    /**
     * Stock from getSgoods_admin_storage; while it is still 0 before the detail arrives, the pay
     * button refuses every quantity.
     */
    private int storage;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler();
    /**
     * Milliseconds left until the cutoff; negative when the cutoff has already passed, until the
     * first tick clamps it to 0.
     */
    private long countTime = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_spell_goode_detail;
    }

    @Override
    protected void init() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        mRvRank = findViewById(R.id.rv_spell_rank);
        spellPrice = findViewById(R.id.tv_spell_price);
        spellGoodNum = findViewById(R.id.tv_spell_good_num);
        spellPeopleNum = findViewById(R.id.tv_sepell_people_num);
        tvGoodName = findViewById(R.id.tv_spell_good_name);
        tv_countTime = findViewById(R.id.tv_count_time);
        tv_lottery_time = findViewById(R.id.tv_lottery_time);
        tv_goodPrice = findViewById(R.id.tv_good_price);
        iv_spell_good = findViewById(R.id.iv_spell_good);
        rlSpellGood = findViewById(R.id.rl_spell_good);
        ll_des = findViewById(R.id.ll_des_img);

        tv_title.setText("商品详情");

        goodId = getIntent().getIntExtra("goodId", 0);

        mPresenter = new MainPresenter(new MainModel(), this, SchedulerProvider.getInstance());
        // The reply comes back through onSuccess, which uses mAdpter, so mAdpter must be created
        // by setClickEvent before that reply is handled.
        mPresenter.getGoodDetail(goodId);


        setClickEvent();


    }

    private void setClickEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //用户排名
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvRank.setLayoutManager(manager);
        // Starts with no data; rows appear when onSuccess calls setNewData with mRanks.
        mAdpter = new SpellGoodRankAdapter(R.layout.item_spell_rank, null);
        mRvRank.setAdapter(mAdpter);
        mRvRank.addItemDecoration(new SpaceItemDecoration(4));


        // Opens the quantity dialog, which relies on price and storage set by the detail reply.
        rlSpellGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

    }


    @Override
    public void onSuccess(@NotNull Object any) {
        super.onSuccess(any);

        if (any instanceof SpellGoodDetail) {
            SpellGoodDetail spellGoodDetail = (SpellGoodDetail) any;
            if (spellGoodDetail.getRank() != null) {
                // Entries are appended to mRanks rather than replacing it; a null rank list leaves
                // mRanks unchanged, and it is still given to the adapter.
                mRanks.addAll(spellGoodDetail.getRank());
            }

            mAdpter.setNewData(mRanks);
            GlideUtils.load(spellGoodDetail.getSgoods_image(), iv_spell_good);
            storage = spellGoodDetail.getSgoods_admin_storage();
            tv_goodPrice.setText("价值 ￥" + spellGoodDetail.getSgoods_price());
            tvGoodName.setText(spellGoodDetail.getSgoods_name());
            spellGoodNum.setText("一共" + spellGoodDetail.getSgoods_storage() + "份");
            spellPeopleNum.setText("已有" + spellGoodDetail.getSgoods_salenum() + "人拼单");
            spellPeopleNum.setVisibility(View.GONE);
            spellPrice.setText(spellGoodDetail.getSgoods_single() + "元拼单");
            // Unit price for the dialog's totals and its "元每份" label.
            price = Double.valueOf(spellGoodDetail.getSgoods_single());

            //截止拼单时间
            setTime(spellGoodDetail.getCutofftime());

            //开奖时间
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The end time is in seconds and becomes milliseconds for Date; the 1000L literal
            // keeps the product in long arithmetic.
            String date = sdf2.format(new Date(spellGoodDetail.getSgoods_endtime() * 1000L));
            // Drops the first five characters, "yyyy-", so the label reads "MM-dd HH:mm".
            String time = date.substring(5, date.length());
            tv_lottery_time.setText(time + "开奖");

            loadPic(spellGoodDetail.getSgoods_description());

        } else if (any instanceof ResponseString) {
            //获取支付方式之后，弹出列表
            ResponseString responseString = (ResponseString) any;
            // Uses totalPrice as last set by the quantity dialog.
            PopPaymentTerms terms = new PopPaymentTerms(totalPrice, (String) responseString.getResult());
            terms.show(getSupportFragmentManager(), "jj");
            terms.setListener(new PayListener());  //去支付

        } else if (any instanceof AlipayBean) {
            String infoMap = ((AlipayBean) any).getResult();
            // Passing this routes the Alipay outcome to onSuccess(String) or onError.
            AliPayTool.aliPay(thisactivity, infoMap, this);
        } else if (any instanceof WechaPayBean) {
            WechaPayBean wechaPayBean = (WechaPayBean) any;
            String appid = wechaPayBean.getAppid();
            String mch_id = wechaPayBean.getMch_id();
            String prepay_id = wechaPayBean.getPrepay_id();
            String nonce_str = wechaPayBean.getNonce_str();
            long timestamp = wechaPayBean.getTimestamp();
            String sign = wechaPayBean.getSign();

            WechatPayTools.wechatPayApp(context, appid, mch_id, prepay_id, nonce_str, timestamp, sign, this);
        }
    }

    /**
     * 设置倒计时时间
     *
     * @param endtime
     */
    private void setTime(String endtime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Cutoff minus now, in milliseconds. For example, a cutoff 90 seconds ahead gives
            // about 90000, and the first tick one second later shows 89000.
            long l = sdf.parse(endtime).getTime() - new Date().getTime();
            countTime = l;
            mHandler.postDelayed(runnable, 1000);

        } catch (ParseException e) {
            // If the text does not parse, no countdown is posted and tv_countTime keeps its layout
            // text.
            e.printStackTrace();
        }

    }

    /**
     * Appends one image view per URL to ll_des, so an empty list adds nothing.
     */
    private void loadPic(List<String> list) {
        for (String s : list) {
            BigImageView bigImageView = new BigImageView(context);
            bigImageView.setAdjustViewBounds(true);
            bigImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // With adjustViewBounds the view sizes itself to the image's aspect ratio, and FIT_XY
            // fills that box.
            bigImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.load(s, bigImageView);
            ll_des.addView(bigImageView);
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        super.onFailureMsg(msg);
        ToastUtil.Companion.toast(context, msg);
    }

    /**
     * 数量选择弹窗
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_spell_good);
        // Touching outside does not close it; the pay button dismisses it explicitly.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        dialog.show();

        TextView tvPrice = window.findViewById(R.id.tv_pay_price);
        TextView tv2 = window.findViewById(R.id.tv2);
        // The 10-per-person limit in this text is the same cap the add button enforces.
        tv2.setText(price + "元每份 每人限购10份 立即支付");
        Button btnAdd = window.findViewById(R.id.btn_add);
        Button btnDel = window.findViewById(R.id.btn_del);
        TextView tvNum = window.findViewById(R.id.tv_spell_good_num);
        Button btnPay = window.findViewById(R.id.btn_confirm_pay);

        // Shows the num left from an earlier opening, not always 1.
        tvNum.setText(num + "");
        totalPrice = Math.round(price * num * 100) / 100.0;
        // The product is rounded to cents before it is printed. For example, price 2.5 with num 3
        // shows "支付7.5元".
        tvPrice.setText("支付" + totalPrice + "元");


        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs at 9 or less, so the highest value reached is 10.
                if (num <= 9) {
                    num++;
                    // Rounded to cents. For example, price 19.9 with num 3 gives 59.699999… in
                    // double, ×100 rounds to 5970, and the result is 59.7.
                    totalPrice = Math.round(price * num * 100) / 100.0;
                    tvPrice.setText("支付" + totalPrice + "元");
                    tvNum.setText(num + "");
                }
            }
        });
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs at 2 or more, so num never drops below 1.
                if (num >= 2) {
                    num--;
                    totalPrice = Math.round(price * num * 100) / 100.0;
                    tvPrice.setText("支付" + totalPrice + "元");
                    tvNum.setText(num + "");
                }
            }
        });

         btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog closes before the stock check. For example, with storage 5 and num 6
                // it shows "库存不足" and sends no order.
                if (num <= storage) {
                    mPresenter.addSpellOrder(num,goodId);
                } else {
                    ToastUtil.Companion.toast(context,"库存不足");
                }
            }
        });
    }

    /**
     * 支付成功回调
     *
     * @param order_id
     */
    @Override
    public void onSuccess(String order_id) {
        // order_id is not used; only a toast is shown.
        ToastUtil.Companion.toast(context,"支付成功");
    }

    @Override
    public void onError(String text) {
        ToastUtil.Companion.toast(context,"支付失败");
    }


    /**
     * Receives the choice made in PopPaymentTerms and passes it to the presenter.
     */
    class PayListener implements PopPaymentTerms.ClickListener {

        @Override
        public void accountPay(@NotNull String text) {

        }

        @Override
        public void cancleOrder() {
            //取消支付
            ToastUtil.Companion.toast(context,"取消支付");
        }

        @Override
        public void wechatPay(@NotNull String text) {
            //微信支付
            mPresenter.wechatPay(text);
        }

        @Override
        public void aliPay(@NotNull String text) {
            //支付宝支付
            mPresenter.aliPay(text);
        }
    }

    /**
     * 倒计时任务
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick removes 1000 ms, stopping at zero. The task reposts itself only while time
            // remains; onDestroy also removes it.
            countTime = countTime - 1000;
            if (countTime < 0) {
                countTime = 0;
            }

            // countTime is in milliseconds and is multiplied by 1000 before ToolUtil formats it.
            String s = ToolUtil.formatUsToString2(countTime * 1000);
            tv_countTime.setText(s + "截止拼单");
            if (countTime > 0) {
                mHandler.postDelayed(this, 1000);  //每隔1s执行
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback drops any pending tick, so the runnable cannot update views after
        // the activity is destroyed.
        mPresenter.despose();
        mHandler.removeCallbacks(runnable);
    }
}
