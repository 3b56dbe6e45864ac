/*
 * Builds a two-pane category screen, with a vertical list of goods classes on the left and a
 * two-column grid of goods on the right, both filled from presenter callbacks. setViewData creates
 * the adapters and the presenter and asks for the class list. onSuccess routes a BigClassResult to
 * the left adapter and a Goods result to the right one. Tapping a class asks for that class's
 * goods. The search box opens SearchActivity, and the scan icon asks for camera permission before
 * starting CaptureActivity for a result. onActivityResult then opens ShopActivity when the scanned
 * text contains "store" and ends in a numeric id.
 */
package com.calrabex.componet.type;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.calrabex.R;
import com.calrabex.adapter.LeftTypeAdapter;
import com.calrabex.adapter.RightTypeAdapter;
import com.calrabex.base.BaseImmersionFragment;
import com.calrabex.base.GridSpaceItemDecoration;
import com.calrabex.base.SpaceItemDecoration;
import com.calrabex.bean.BigClassResult;
import com.calrabex.bean.Goods;
import com.calrabex.componet.shopcar.SearchActivity;
import com.calrabex.componet.shopcar.ShopActivity;
import com.calrabex.componet.type.http.TypeModel;
import com.calrabex.componet.type.http.TypePresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.ToastUtil;
import com.calrabex.utils.ToolUtil;
import com.calrabex.zxing.android.CaptureActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TypeFragment extends BaseImmersionFragment {
    /**
     * Extra keys that onActivityResult reads from the intent returned by CaptureActivity.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int REQUEST_SCAN_CODE = 0;//扫描二维码
    /**
     * Recreated on each setLayoutView call and used only by the scan icon's click listener.
     */
    private RxPermissions rxPermissions;

    private View mView;
    /**
     * Assigned in setViewData with no initial data; onSuccess fills it once the class list
     * arrives.
     */
    public LeftTypeAdapter leftAdapter;
    private RecyclerView rv_left;
    private RecyclerView rv__right_goods;
    private RelativeLayout ll_search;
    private RightTypeAdapter mRightAdapter;
    private TypePresenter mPresenter;
    private ImageView iv_scan;

    @Override
    public void findViewById(View v) {
        ll_search = v.findViewById(R.id.LlEditSearch);
        rv_left = v.findViewById(R.id.rv_left_type);
        rv__right_goods = v.findViewById(R.id.rv_right_good);
        iv_scan = v.findViewById(R.id.iv_type_scan);
    }

    @Override
    public void setClickEvent(View v) {
        // setClickEvent uses leftAdapter, mRightAdapter and mPresenter, which setViewData creates,
        // so setViewData has to run first or the setListener call below hits a null adapter.
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mActivity, SearchActivity.class);
                mActivity.startActivity(i);
            }
        });
        leftAdapter.setListener(new LeftTypeAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(String typeNmae, String rights, int goodId, int position) {
                // Sets the same false flag that onSuccess sets when a goods list arrives.
                mRightAdapter.switchStyle(false);
                // Builds the query text from the class id, e.g. goodId 12 gives "gc_id=12", passes
                // it through ToolUtil.splist, and requests goods with the fixed arguments 1 and
                // 100.
                String url = "gc_id="+goodId;
                String data = ToolUtil.splist(new StringBuilder(url));
                mPresenter.getGoodList(data,1,100);
            }
        });
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                    // The permission result arrives asynchronously; only a grant launches the
                    // scanner, and a denial shows a toast saying the camera cannot be used for
                    // scanning.
                    rxPermissions.request(Manifest.permission.CAMERA)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) {
                                        Intent launchIntent = new Intent(mActivity, CaptureActivity.class);
                                        startActivityForResult(launchIntent, REQUEST_SCAN_CODE);
                                    } else {
                                        ToastUtil.Companion.toast(mActivity, "你拒绝了权限申请，可能无法打开相机扫码哟！");
                                    }
                                }
                            });
            }
        });
    }

    @Override
    public void setViewData(View v) {
        // The left list is vertical with a SpaceItemDecoration of 5. Its adapter starts with null
        // data until getGoodClasses answers.
        LinearLayoutManager mllm = new LinearLayoutManager(mActivity);
        mllm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_left.setLayoutManager(mllm);
        leftAdapter = new LeftTypeAdapter(R.layout.item_left_type_good, null);
        rv_left.setAdapter(leftAdapter);
        rv_left.addItemDecoration(new SpaceItemDecoration(5));
        mRightAdapter = new RightTypeAdapter(mActivity);
        // The grid's span count of 2 is repeated in GridSpaceItemDecoration, and the dp_2
        // dimension is truncated to whole pixels for the spacing.
        GridLayoutManager mGLM = new GridLayoutManager(mActivity, 2);
        rv__right_goods.setLayoutManager(mGLM);
        rv__right_goods.setAdapter(mRightAdapter);
        int space = (int) mActivity.getResources().getDimension(R.dimen.dp_2);
        rv__right_goods.addItemDecoration(new GridSpaceItemDecoration(2, space, false));
        // Passing this as the view makes results come back through onSuccess and onFailureMsg;
        // getGoodClasses starts the flow.
        mPresenter = new TypePresenter(new TypeModel(), this, SchedulerProvider.getInstance());
        mPresenter.getGoodClasses();
    }

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call and returns the cached view afterwards.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_shop, container, false);
        }
        rxPermissions = new RxPermissions(TypeFragment.this);
        return mView;
    }

    @Override
    public void onSuccess(@NotNull Object data) {
        // The two instanceof checks are independent; each response takes whichever branch matches
        // its type.
        if (data instanceof BigClassResult) {
            BigClassResult listBig = (BigClassResult) data;
            // A new class list fills the left pane and sets the right adapter's style flag to
            // true.
            leftAdapter.setList(listBig.getClass_list());
            mRightAdapter.switchStyle(true);
        }
        if (data instanceof Goods) {
            List<Goods.GoodsListBean> list = ((Goods) data).getGoods_list();
            // The goods list goes to the right grid with the style flag set to false.
            mRightAdapter.setgoods(list);
            mRightAdapter.switchStyle(false);
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        // Failures from both the class request and the goods request end up here as a toast.
        ToastUtil.Companion.toast(mActivity, msg);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Colours the status bar with colorPrimary and lets ImmersionBar pick dark status icons
        // automatically.
        ImmersionBar.with(mActivity)
                .statusBarColor(R.color.colorPrimary)
                .autoDarkModeEnable(true)
                .init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the scan request is handled; cancelled scans and other
        // request codes are ignored.
        if (requestCode == REQUEST_SCAN_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra(DECODED_CONTENT_KEY);
                Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                // The id is the text after the last "/": "a/store/25" yields "25", and
                // ShopActivity gets Store_Id 25. If the tail is not an integer, e.g. "store/abc",
                // or the text has no "/" at all (so the whole string is parsed), the method
                // returns without navigating.
                if (content.contains("store")) {
                    int i = content.lastIndexOf("/");
                    String back = content.substring(i + 1, content.length());
                    int storeId;
                    try {
                        storeId = Integer.valueOf(back);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    Intent intent = new Intent(mActivity, ShopActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("Store_Id", storeId);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
            }
        }
    }
}
