/*
 * Shows a product's details page, filled in when a MessageEvent carrying a GoodDetail arrives over
 * EventBus. That event fills the image banner, the price and shop text views, and the store id and
 * phone that the shop and call handlers use later. An area picker is built from the bundled
 * region.json asset, and the chosen labels are written into tv_qzone. A SlideDetailsLayout opens a
 * lower panel where three child fragments are switched by a tab row with a sliding cursor.
 * nowIndex, fromX and nowFragment together hold which tab is selected and where the cursor sits.
 * Opening or closing the panel also changes views on the host GoodsDetailActivity.
 */
package com.calrabex.componet.type.good;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrabex.R;
import com.calrabex.base.BaseFragment;
import com.calrabex.bean.AddressBean;
import com.calrabex.bean.GoodDetail;
import com.calrabex.componet.shopcar.ShopActivity;
import com.calrabex.msgevent.MessageEvent;
import com.calrabex.network.glide.GlideUtils;
import com.calrabex.utils.ToolUtil;
import com.calrabex.view.AreaPickView;
import com.calrabex.view.ItemListView;
import com.calrabex.view.SlideDetailsLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodInfoFragment extends BaseFragment {
    /**
     * Cached so that repeated calls to setLayoutView return the same inflated view instead of
     * inflating a new one.
     */
    private View mView;
    private ConvenientBanner goodsBanner;
    private TextView tv_new_price;//新价格
    private TextView tv_old_price;//原价
    private TextView tv_goods_title;//商品标题
    private TextView tv_peisong_method;//配送方式
    private TextView tv_goods_num;//销量
    private TextView tv_product_area;//产地
    private RelativeLayout rl_chooseAdd;//地址选择
    private TextView tv_quality;//保质期
    private TextView tv_qzone;
    private RelativeLayout rl_comment;//评论
    private ItemListView comment_list;//评论列表
    private ImageView iv_shop;//商店图图片
    private TextView tv_fenhong;
    private TextView tv_chazheng;
    private TextView tv_shopName;
    private TextView tv_shopSlogan;
    private TextView tv_shopfocus_num;
    private TextView tv_ShopgoodNum;
    private RelativeLayout rl_enter_shop;
    private RelativeLayout rl_contact_seller;
    private List<AddressBean> addressBeans;
    private AreaPickView areaPickerView;
    private int[] selectedArea;
    private SlideDetailsLayout slideDetailsLayout;
    private LinearLayout ll_pull_up;
    private FloatingActionButton mActionButton;
    private ScrollView sc_goods_info;
    private String storePhone;
    //详情
    private LinearLayout ll_goods_detail;
    //参数
    private LinearLayout ll_goods_config;
    //售后
    private LinearLayout ll_goods_after_sale;
    private TextView tv_goods_detail;
    private TextView tv_goods_config;
    private TextView tv_goods_after_sale;
    //游标
    private View v_tab_cursor;
    //游标位置
    private int nowIndex;
    /**
     * X offset where the cursor's last animation ended; the next animation starts from here.
     */
    private float fromX;
    private GoodImageFragment mGoodImageFragment;
    private GoodsConfigFragment mGoodConfigFragment;
    private GoodafterSaleFragment mGoodAfterFragment;
    private FragmentManager fragmentManager;
    private Fragment nowFragment;
    private FragmentTransaction fragmentTransaction;
    /**
     * Created at declaration because setDetailData adds to this list before setViewData assigns a
     * new one.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private GoodsDetailActivity activity;
    private int storeId;
    private List<TextView> tabTextList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a GoodsDetailActivity or this cast throws ClassCastException; its
        // pager, title and tab fields are changed when the panel opens or closes.
        activity = (GoodsDetailActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner advances every 4000 ms while the fragment is resumed and is stopped again in
        // onPause.
        goodsBanner.startTurning(4000);
    }

    @Override
    public void onPause() {
        super.onPause();
        goodsBanner.stopTurning();
    }


    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_goodsinfo, container, false);
        }
        return mView;
    }

    @Override
    public void findViewById(View v) {
        slideDetailsLayout = v.findViewById(R.id.sv_switch);
        sc_goods_info = v.findViewById(R.id.sv_goods_info);
        goodsBanner = v.findViewById(R.id.item_goods_img);
        tv_new_price = v.findViewById(R.id.tv_new_price);
        tv_old_price = v.findViewById(R.id.tv_old_price);
        tv_goods_title = v.findViewById(R.id.tv_goods_title);
        tv_peisong_method = v.findViewById(R.id.tv_peisong_method);
        tv_goods_num = v.findViewById(R.id.tv_goods_num);
        tv_product_area = v.findViewById(R.id.tv_product_area);
        tv_quality = v.findViewById(R.id.tv_quality);
        tv_qzone = v.findViewById(R.id.tv_qzone);
        rl_comment = v.findViewById(R.id.rl_comment);
        comment_list = v.findViewById(R.id.listview_comment);
        iv_shop = v.findViewById(R.id.iv_shop_image);
        tv_fenhong = v.findViewById(R.id.tv_fenhong);
        tv_chazheng = v.findViewById(R.id.tv_chazheng);
        tv_shopName = v.findViewById(R.id.tv_shop_name);
        tv_shopSlogan = v.findViewById(R.id.tv_shop_logo);
        tv_shopfocus_num = v.findViewById(R.id.tv_focus_shop_num);
        tv_ShopgoodNum = v.findViewById(R.id.tv_shop_good_num);
        rl_enter_shop = v.findViewById(R.id.rl_enter_shop);
        rl_contact_seller = v.findViewById(R.id.rl_contact_seller);
        ll_pull_up = v.findViewById(R.id.ll_pull_up);
        mActionButton = v.findViewById(R.id.fab_up_slide);
        ll_goods_detail = v.findViewById(R.id.ll_goods_detail);
        ll_goods_config = v.findViewById(R.id.ll_goods_config);
        ll_goods_after_sale = v.findViewById(R.id.ll_goods_after_sale);
        tv_goods_detail = v.findViewById(R.id.tv_goods_detail);
        tv_goods_config = v.findViewById(R.id.tv_goods_config);
        tv_goods_after_sale = v.findViewById(R.id.tv_goods_after_sale);
        v_tab_cursor = v.findViewById(R.id.v_tab_cursor);
        rl_chooseAdd = v.findViewById(R.id.rl_choose_address);

    }

    @Override
    public void setViewData(View v) {
        // Paired with the unregister in onDestroy; EventBus throws if the same object registers
        // twice.
        EventBus.getDefault().register(this);
        //商品详情
        initArea();
        // The image fragment is placed first so that the content matches the "detail" tab, which
        // is nowIndex 0.
        setDetailData();
        mActionButton.hide();
        fragmentList = new ArrayList<>();
        tabTextList = new ArrayList<>();
        // Insert order must match the nowIndex values 0, 1 and 2 that the tab handlers set,
        // because scrollCursor colours tabs by list position.
        tabTextList.add(tv_goods_detail);
        tabTextList.add(tv_goods_config);
        tabTextList.add(tv_goods_after_sale);

    }

    /**
     * Delivered on the main thread because every step here touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        GoodDetail goodDetail = messageEvent.getMessage();
        GlideUtils.load(goodDetail.getStore_info().getStore_logo(), iv_shop);
        tv_shopName.setText(goodDetail.getStore_info().getStore_name());
        // goods_image holds comma-separated URLs; for example "a.jpg,b.jpg" gives two banner
        // pages.
        final String[] images = goodDetail.getGoods_image().split(",");
        List<String> list = new ArrayList<>();
        for (String image : images) {
            list.add(image);
        }
        goodsBanner.setPages(new CBViewHolderCreator() {
            @Override
            public com.bigkoo.convenientbanner.holder.Holder createHolder() {
                return new MyHolder();
            }
        }, list);
        goodsBanner.setPageIndicator(new int[]{R.color.colorWhite, R.color.colorRed});
        goodsBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        setGoodInfo(goodDetail);
    }

    @SuppressLint("SetTextI18n")
    private void setGoodInfo(GoodDetail goodDetail) {
        // Kept in fields for the shop and contact click handlers; until this event arrives storeId
        // is 0 and storePhone is null.
        storeId = goodDetail.getStore_info().getStore_id();
        storePhone = goodDetail.getStore_info().getStore_phone();
        tv_new_price.setText(goodDetail.getGoods_info().getGoods_price());
        tv_old_price.setText("原价:￥" + goodDetail.getGoods_info().getGoods_marketprice());

        // ORs in the strike-through flag, so paint flags already set stay in place.
        tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_goods_title.setText(goodDetail.getGoods_info().getGoods_name());
        tv_product_area.setText(goodDetail.getGoods_hair_info().getArea_name());
        tv_peisong_method.setText(goodDetail.getGoods_hair_info().getContent());
        // Appending "" turns the value into a String, so setText shows the text rather than
        // treating a number as a resource id.
        tv_ShopgoodNum.setText(goodDetail.getStore_info().getGoods_count() + "");
        tv_shopfocus_num.setText(goodDetail.getStore_info().getStore_collect() + "");
        tv_shopSlogan.setText(goodDetail.getStore_info().getStore_mainbusiness());
        tv_goods_num.setText("销量：" + goodDetail.getGoods_info().getGoods_salenum() + "笔");
        tv_chazheng.setText("获赠" + goodDetail.getGoods_info().getTea_piao() + "个茶票");
        tv_fenhong.setText("返分红金额:￥" + goodDetail.getGoods_info().getFen_hong());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setDetailData() {
        mGoodConfigFragment = new GoodsConfigFragment();
        mGoodImageFragment = new GoodImageFragment();
        mGoodAfterFragment = new GoodafterSaleFragment();
        fragmentList.add(mGoodConfigFragment);
        fragmentList.add(mGoodImageFragment);
        fragmentList.add(mGoodAfterFragment);
        nowFragment = mGoodImageFragment;
        fragmentManager = getChildFragmentManager();
        // commitAllowingStateLoss lets this run even after state is saved, but the change can be
        // lost on restore.
        fragmentManager.beginTransaction().replace(R.id.fl_content, nowFragment).commitAllowingStateLoss();
    }

    @Override
    public void setClickEvent(View v) {
        //商品图片和 评论切换
        slideDetailsLayout.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {
            @Override
            public void onStatucChanged(SlideDetailsLayout.Status status) {
                // OPEN means the lower panel is showing: the up button appears, the host pager
                // stops swiping, and the title replaces the tabs; closing undoes all three.
                if (status == SlideDetailsLayout.Status.OPEN) {
                    mActionButton.show();
                    activity.vp_content.setNoScroll(true);
                    activity.mtv_title.setVisibility(View.VISIBLE);
                    activity.psts_tabs.setVisibility(View.GONE);
                } else {
                    mActionButton.hide();
                    activity.vp_content.setNoScroll(false);
                    activity.mtv_title.setVisibility(View.GONE);
                    activity.psts_tabs.setVisibility(View.VISIBLE);
                }
            }

        });
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the upper ScrollView to the top, then closes the panel, so the page
                // returns to its start.
                sc_goods_info.smoothScrollTo(0, 0);
                slideDetailsLayout.smoothClose(true);

            }
        });
        //进入店铺
        rl_enter_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop name, logo and this row all start ShopActivity with the same "Store_Id"
                // extra.
                Intent intent = new Intent(activity, ShopActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("Store_Id", storeId);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });
        tv_shopName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ShopActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("Store_Id", storeId);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });
        iv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ShopActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("Store_Id", storeId);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });
        //联系卖家
        rl_contact_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolUtil.dialPhone(mActivity, storePhone);
            }
        });
        //向上滚动
        ll_pull_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideDetailsLayout.smoothOpen(true);
            }
        });
        //选择地址
        rl_chooseAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedArea stays null until the first pick, so the picker is shown with no
                // preset selection the first time.
                if (areaPickerView != null) {
                    areaPickerView.setSelect(selectedArea);
                    areaPickerView.show();
                }
            }
        });
        //评论
        rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the host pager to its page at index 2.
                activity.vp_content.setCurrentItem(2);
            }
        });
        //售后
        ll_goods_after_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nowIndex is set before scrollCursor because it reads the field, and nowFragment
                // is updated only after switchFragment, which compares against the old value.
                nowIndex = 2;
                scrollCursor(v_tab_cursor);
                switchFragment(nowFragment, mGoodAfterFragment);
                nowFragment = mGoodAfterFragment;
            }
        });
        //参数
        ll_goods_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowIndex = 1;
                scrollCursor(v_tab_cursor);
                switchFragment(nowFragment, mGoodConfigFragment);
                nowFragment = mGoodConfigFragment;
            }
        });
        //详情
        ll_goods_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowIndex = 0;
                scrollCursor(v_tab_cursor);
                switchFragment(nowFragment, mGoodImageFragment);
                nowFragment = mGoodImageFragment;
            }
        });
    }

    /**
     * Banner page holder: each page gets one ImageView, stretched with FIT_XY, and Glide loads
     * that page's URL into it.
     */
    class MyHolder implements com.bigkoo.convenientbanner.holder.Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            Glide.with(context).load(data).into(imageView);
        }
    }

    @SuppressLint("SetTextI18n")
    private void initArea() {
        Gson gson = new Gson();
        // Parses the asset text as a JSON array of AddressBean, each with nested children lists.
        addressBeans = gson.fromJson(getCityJson(), new TypeToken<List<AddressBean>>() {
        }.getType());
        areaPickerView = new AreaPickView(mActivity, R.style.Dialog, addressBeans);
        areaPickerView.setAreaPickerViewCallback(new AreaPickView.AreaPickerViewCallback() {

            @Override
            public void callback(int... index) {
                selectedArea = index;
                // Three indices pick three nested levels, joined with "-". For index {1,0,2}, the
                // text is the label of addressBeans[1], then its child 0, then that child's child
                // 2. Any other length uses only the first two indices.
                if (index.length == 3) {
                    tv_qzone.setText(addressBeans.get(index[0]).getLabel() + "-" +
                            addressBeans.get(index[0]).getChildren().get(index[1]).getLabel() + "-" +
                            addressBeans.get(index[0]).getChildren().get(index[1]).getChildren().get(index[2]).getLabel());
                } else {
                    tv_qzone.setText(addressBeans.get(index[0]).getLabel() + "-" +
                            addressBeans.get(index[0]).getChildren().get(index[1]).getLabel());
                }
            }
        });
    }

    private String getCityJson() {
        StringBuilder builder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = mActivity.getAssets();
            // With no charset given, InputStreamReader uses the platform default.
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("region.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined without separators, which does not change the meaning of the
                // JSON.
                builder.append(line);
            }
        } catch (IOException e) {
            // After an IOException, whatever text was read so far is still returned.
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();

    }

    /*
   *下划线滚动
   * */
    private void scrollCursor(View view) {
        // Animates from the last position to nowIndex times one third of the screen width. For
        // example, on a 1080 px screen, going to tab 2 moves the cursor to 720, and fromX becomes
        // 720.
        TranslateAnimation animation = new TranslateAnimation(fromX, nowIndex * getViewWidth(), 0, 0);
        // fillAfter keeps the cursor at its end point; the view's layout never moves, which is why
        // fromX tracks the visual position.
        animation.setFillAfter(true);
        animation.setDuration(50);
        fromX = nowIndex * getViewWidth();
        view.startAnimation(animation);
        for (int i = 0; i < tabTextList.size(); i++) {
            TextView textView = tabTextList.get(i);
            // The selected tab is red and the others are black.
            textView.setTextColor(getResources().getColor(i == nowIndex ? R.color.colorRed : R.color.colorBlack));
        }
    }

    private int getViewWidth() {
        WindowManager manager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width = manager.getDefaultDisplay().getWidth() / 3;
        return width;
    }

    /*
     *滑动切换
     * */
    private void switchFragment(Fragment from, Fragment to) {
        // Does nothing if the target is already shown. Otherwise it hides the old fragment and
        // adds the new one the first time, or shows it if already added, so fragments are kept
        // rather than rebuilt.
        if (nowFragment != to) {
            fragmentTransaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) {
                fragmentTransaction.hide(from).add(R.id.fl_content, to).commitAllowingStateLoss();
            } else {
                fragmentTransaction.hide(from).show(to).commitAllowingStateLoss();
            }

        }

    }
}
