/*
 * Adds a new shipping address or edits an existing one. The launching Intent's extras choose the
 * mode through "tag" (0 to add, 1 to edit) and, in edit mode, prefill the form. The region tree is
 * parsed from the region.json asset into an AreaPickView, whose callback sets the zone text and
 * the province, city and area ids. Saving validates the fields in order, then calls addAddress or
 * editAddress on UserPresenter. onSuccess then posts RefreshAddressEvent(true) and closes the
 * screen.
 */
package com.calrabex.componet.usercenter.address;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrabex.R;
import com.calrabex.adapter.AddAddressResult;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.AddressBean;
import com.calrabex.bean.ResponseString;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.msgevent.RefreshAddressEvent;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.SharedPreferencesUtil;
import com.calrabex.utils.ToastUtil;
import com.calrabex.utils.ToolUtil;
import com.calrabex.view.AreaPickView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class EditAddressActivity extends BaseActivity {
    private ImageView iv_close;
    private TextView tv_title;
    private RelativeLayout rl_select_zone;
    private TextView tv_zone;
    private EditText ed_detailAddress;
    private CheckBox checkBox;
    private Button btn_save_address;
    private EditText ed_reciverphone;
    private EditText ed_receivername;
    private UserPresenter mPresenter;
    private String userName;
    private String telPhone;
    private String addressDetail;
    /**
     * 1 when the default-address checkbox is checked and 0 otherwise; it is sent with every save.
     */
    private int isDefault = 0;
    private String areaInfo;
    private String longitude;
    private String latitude;
    /**
     * Picker ids that stay 0 until the user picks a zone; areaId is also 0 when only two levels
     * were chosen.
     */
    private int provinceId;
    private int cityId;
    private int areaId;
    /**
     * Last picker selection, handed back to the picker through setSelect each time it opens; it is
     * null before the first pick.
     */
    private int[] selectedIndexes;

    private List<AddressBean> addressBeans;
    private AreaPickView areaPickerView;
    private int entryTag; // 1编辑，0添加
    private int addressId;


    @Override
    protected void init() {
        iv_close = findViewById(R.id.iv_titlebar_close);
        tv_title = findViewById(R.id.tv_innertitle);
        tv_title.setText("编辑地址");
        rl_select_zone = findViewById(R.id.rl_zone_select);
        tv_zone = findViewById(R.id.tv_zone);
        ed_detailAddress = findViewById(R.id.et_receiver_detail_address);
        ed_reciverphone = findViewById(R.id.et_receiver_phone);
        ed_receivername = findViewById(R.id.et_receiver_name);
        btn_save_address = findViewById(R.id.btn_save_address);
        checkBox = findViewById(R.id.ck_default_address);
        mPresenter = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());

        // getExtras() must not be null, so callers have to pass a bundle. Keys absent from the
        // bundle read as null strings or 0 ints, so a missing "tag" means add mode.
        addressDetail = getIntent().getExtras().getString("address");
        telPhone = getIntent().getExtras().getString("phone");
        areaInfo = getIntent().getExtras().getString("zone");
        userName = getIntent().getExtras().getString("userName");
        addressId = getIntent().getExtras().getInt("addressId");
        entryTag = getIntent().getExtras().getInt("tag");
        // Only edit mode prefills the form. The area ids are not restored from the extras, so they
        // stay 0 unless a zone is picked again.
        if (entryTag == 1) {
            ed_detailAddress.setText(addressDetail);
            ed_reciverphone.setText(telPhone);
            ed_receivername.setText(userName);
            tv_zone.setText(areaInfo);
        }
        // initArea must run before the zone listener fires, since that listener dereferences
        // areaPickerView.
        initArea();
        setOnclick();
    }

    private void setOnclick() {
        //关闭
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //选择区域
        rl_select_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaPickerView.setSelect(selectedIndexes);
                areaPickerView.show();
            }
        });
        //CheckBox
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDefault = 1;
                } else {
                    isDefault = 0;
                }

            }
        });

        btn_save_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: name, phone present, phone format, zone, detail
                // address. The first failure shows a toast and returns without sending anything.
                if (TextUtils.isEmpty(ed_receivername.getText())) {
                    ToastUtil.Companion.toast(context, getString(R.string.input_true_name));
                    return;
                }
                userName = ed_receivername.getText().toString();

                if (TextUtils.isEmpty(ed_reciverphone.getText())) {
                    ToastUtil.Companion.toast(context, getString(R.string.input_true_phone));
                    return;
                }

                if (!ToolUtil.isTelPhone(ed_reciverphone.getText().toString())) {
                    ToastUtil.Companion.toast(context, getString(R.string.str_zhengque_phone));
                    return;
                }

                telPhone = ed_reciverphone.getText().toString();
                if (TextUtils.isEmpty(tv_zone.getText())) {
                    ToastUtil.Companion.toast(context, "请选择相应的区域");
                    return;
                }
                areaInfo = tv_zone.getText().toString();
                if (TextUtils.isEmpty(ed_detailAddress.getText())) {
                    ToastUtil.Companion.toast(context, getString(R.string.detail_address));
                    return;
                }
                addressDetail = ed_detailAddress.getText().toString();
                // Coordinates are always sent as "0".
                longitude = "0";
                latitude = "0";
                // A tag other than 0 or 1 passes validation but sends nothing.
                if (entryTag == 0) {
                    mPresenter.addAddress(SharedPreferencesUtil.getToken(), userName, addressDetail, telPhone, isDefault, areaInfo, longitude, latitude, provinceId, cityId, areaId);
                } else if (entryTag == 1) {
                    mPresenter.editAddress(SharedPreferencesUtil.getToken(), userName, addressDetail, telPhone, isDefault, areaInfo, longitude, latitude, provinceId, cityId, areaId, addressId);
                }

            }
        });

    }

    @SuppressLint("SetTextI18n")
    private void initArea() {
        Gson gson = new Gson();
        // region.json is parsed into a province, city and area tree of AddressBean, and the picker
        // positions index each level's children.
        addressBeans = gson.fromJson(getCityJson(),new TypeToken<List<AddressBean>>() {
        }.getType());
        areaPickerView = new AreaPickView(context,R.style.Dialog,addressBeans);
        areaPickerView.setAreaPickerViewCallback(new AreaPickView.AreaPickerViewCallback() {
            @Override
            public void callback(int... selectedIndexes) {
                EditAddressActivity.this.selectedIndexes = selectedIndexes;
                // Three indexes mean province, city and area. For {2, 0, 5}, the zone text joins
                // with "-" the label of province 2, then its child 0, then that child's child 5,
                // and the three ids come from the matching getValue results.
                if (selectedIndexes.length ==3){
                    tv_zone.setText(addressBeans.get(selectedIndexes[0]).getLabel() + "-" +
                            addressBeans.get(selectedIndexes[0]).getChildren().get(selectedIndexes[1]).getLabel() + "-" +
                            addressBeans.get(selectedIndexes[0]).getChildren().get(selectedIndexes[1]).getChildren().get(selectedIndexes[2]).getLabel());

                    provinceId = Integer.valueOf(addressBeans.get(selectedIndexes[0]).getValue());
                    cityId = Integer.valueOf(addressBeans.get(selectedIndexes[0]).getChildren().get(selectedIndexes[1]).getValue());
                    areaId = Integer.valueOf(addressBeans.get(selectedIndexes[0]).getChildren().get(selectedIndexes[1]).getChildren().get(selectedIndexes[2]).getValue());
                }else {
                    tv_zone.setText(addressBeans.get(selectedIndexes[0]).getLabel() + "-" +
                            addressBeans.get(selectedIndexes[0]).getChildren().get(selectedIndexes[1]).getLabel() );

                    provinceId = Integer.valueOf(addressBeans.get(selectedIndexes[0]).getValue());
                    cityId = Integer.valueOf(addressBeans.get(selectedIndexes[0]).getChildren().get(selectedIndexes[1]).getValue());
                    areaId = 0;
                }
            }
        });
    }

    @Override
    public void onSuccess(@NotNull Object o) {
        // An AddAddressResult shows a fixed success text, while a ResponseString shows and logs
        // the server's message. Both post RefreshAddressEvent(true) and close the screen.
        if (o instanceof AddAddressResult) {
            AddAddressResult addAddressResult = (AddAddressResult) o;
            ToastUtil.Companion.toast(context, "添加地址成功");
            EventBus.getDefault().post(new RefreshAddressEvent(true));
            finish();
        }else if (o instanceof ResponseString){
            ResponseString result = (ResponseString) o;
            Log.e("QQ","修改地址返回：" + result.getMessage());
            ToastUtil.Companion.toast(context,result.getMessage());
            EventBus.getDefault().post(new RefreshAddressEvent(true));
            finish();
        }
    }

    @Override
    public void onFailureMsg(@NotNull String msg) {
        // Failures are only toasted, leaving the form filled for another attempt.
        ToastUtil.Companion.toast(context, msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's pending work when the activity is destroyed.
        mPresenter.despose();
    }


    /**
     * 获取城市json解析数据
     */
    private String getCityJson() {
        // Lines are joined without separators, which leaves the JSON valid because line breaks
        // there are only whitespace between tokens.
        StringBuilder buf=new StringBuilder();
        AssetManager assetManager = getAssets();
        // try-with-resources closes the reader. On an IOException, the stack trace is printed and
        // whatever was read so far is returned, possibly an empty string.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("region.json")))) {
            String str;
            while ((str = bf.readLine()) != null) {
                buf.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buf.toString();
    }
}
