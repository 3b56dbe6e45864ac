/*
 * Runs an agency application form. A region hierarchy read from the bundled region.json asset
 * fills a picker dialog, and the picker's callback records the chosen province, city and optional
 * district as ids and labels. On submit the handler checks the fields in a fixed order, stopping
 * at the first failure with a toast. It then turns the checked radio button into a rank and sends
 * everything to UserPresenter. The presenter reports back through onSuccess or onFailureMsg; a
 * ResponseString shows its message and closes the screen.
 */
package com.calrabex.componet.usercenter.user;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrabex.R;
import com.calrabex.base.BaseActivity;
import com.calrabex.bean.AddressBean;
import com.calrabex.bean.ResponseString;
import com.calrabex.componet.usercenter.http.UserModel;
import com.calrabex.componet.usercenter.http.UserPresenter;
import com.calrabex.network.schedulers.SchedulerProvider;
import com.calrabex.utils.PhoneUtils;
import com.calrabex.utils.ToastUtil;
import com.calrabex.utils.ToolUtil;
import com.calrabex.view.AreaPickView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AgencyApplyActivity extends BaseActivity {

    private Button enterShop;
    private EditText edmail, edwxNo, edName, edPhone,edRename;
    /**
     * Labels of the picked region, set only by the picker callback; area is "" when the pick has
     * just two levels.
     */
    private String city, area, province;
    private List<AddressBean> addressBeans;
    private ImageView iv_back;
    private AreaPickView areaPickerView;
    /**
     * Indexes from the last pick, handed back to the picker on each open to restore it; stays
     * unset until the first pick.
     */
    private int[] selectedIndexes;
    private TextView tv_address;
    private RelativeLayout rl_area;
    private UserPresenter mPrenster;
    /**
     * provinceId, cityId and areaId are parsed from the picked entries' values; areaId stays 0
     * when no district level was picked.
     */
    private int provinceId;
    private int cityId;
    private int areaId;
    private RadioButton rb_province, rb_city, rb_quyu;
    /**
     * Rank sent with the application: 5 for province, 4 for city, 3 for district.
     */
    private int rank;


    @Override
    protected void init() {
        // Must run first: it assigns every view used below and builds areaPickerView via initArea,
        // so the listeners would otherwise touch unassigned fields.
        findView();
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.tv_title);
        title.setText("代理申请");

        mPrenster = new UserPresenter(new UserModel(), this, SchedulerProvider.getInstance());
        rl_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //  显示区域选择器
                areaPickerView.setSelect(selectedIndexes);
                areaPickerView.show();
            }
        });
        enterShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If more than one button were checked, the else-if chain below would take
                // province, then city, then district.
                if (!rb_province.isChecked() && !rb_city.isChecked() && !rb_quyu.isChecked()) {
                    ToastUtil.Companion.toast(context,"请选择区域代理");
                    return;
                }
                if (rb_province.isChecked()) {
                    rank = 5;
                }else if (rb_city.isChecked()){
                    rank = 4;
                }else if (rb_quyu.isChecked()){
                    rank = 3;
                }
                // The address text is filled only by the picker callback, so a non-empty value
                // means the region fields above hold a pick.
                if (TextUtils.isEmpty(tv_address.getText())){
                    ToastUtil.Companion.toast(context,"请先选择代理区域");
                    return;
                }
                //  姓名
                if (TextUtils.isEmpty(edName.getText())) {
                    ToastUtil.Companion.toast(context,"请输入姓名");
                    return;
                }
                String applyName = edName.getText().toString().trim();
                //  电话
                if (TextUtils.isEmpty(edPhone.getText())) {
                    ToastUtil.Companion.toast(context,"请输入联系电话");
                    return;
                }
                // An invalid number clears the field so the user retypes it from empty.
                if (!ToolUtil.isTelPhone(edPhone.getText().toString().trim())) {
                    ToastUtil.Companion.toast(context,getString(R.string.str_zhengque_phone));
                    edPhone.setText("");
                    return;
                }
                String applyPhone = edPhone.getText().toString().trim();
                //  微信号
                if (TextUtils.isEmpty(edwxNo.getText())) {
                    ToastUtil.Companion.toast(context,"请输入微信号");
                    return;
                }
                String wxNo = edwxNo.getText().toString().trim();
                //  邮箱
                if (TextUtils.isEmpty(edmail.getText())) {
                    ToastUtil.Companion.toast(context,getString(R.string.str_input_email_address));
                    return;
                }
                // The email check follows the same pattern: reject, clear, stop.
                if (!PhoneUtils.Companion.isEmailAddress(edmail.getText().toString().trim())) {
                    ToastUtil.Companion.toast(context,getString(R.string.str_input_email_address_erro));
                    edmail.setText("");
                    return;
                }
                String email = edmail.getText().toString().trim();
                // Optional field; a blank entry is sent as an empty string.
                String oldProxyname ="";
                if (!TextUtils.isEmpty(edRename.getText())){
                    oldProxyname = edRename.getText().toString().trim();
                }
                // Arguments go in the presenter's positional order. For a two-level pick, areaId
                // is 0 and area is "".
                mPrenster.applyAgency(applyName,applyPhone,email,rank,wxNo,provinceId,cityId,areaId,
                        province,city,area,oldProxyname);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initArea() {

        Gson gson = new Gson();
        // Parses the concatenated asset text into the top-level province list. Each entry's
        // getChildren() holds cities, and each city's holds districts.
        addressBeans = gson.fromJson(getCityJson(), new TypeToken<List<AddressBean>>() {
        }.getType());
        //该Dialog是将pickerview封装到Dialog中，方便我们使用
        areaPickerView = new AreaPickView(context, R.style.Dialog, addressBeans);
        // index.length tells how deep the pick went. With index {2,0,5}, the text becomes the
        // labels of province 2, its city 0 and that city's district 5, joined by "-". Each id
        // comes from the same entries' getValue.
        areaPickerView.setAreaPickerViewCallback(new AreaPickView.AreaPickerViewCallback() {
            @Override
            public void callback(int... index) {
                //  保存已选的地址下标，方便下次打开地址选择器快捷显示
                selectedIndexes = index;

                //  显示地址
                if (index.length == 3) {
                    tv_address.setText(addressBeans.get(index[0]).getLabel() + "-" +
                            addressBeans.get(index[0]).getChildren().get(index[1]).getLabel() + "-" +
                            addressBeans.get(index[0]).getChildren().get(index[1]).getChildren().get(index[2]).getLabel());
                    // Integer.valueOf throws NumberFormatException if a region value is not
                    // numeric.
                    provinceId = Integer.valueOf(addressBeans.get(index[0]).getValue());
                    province = addressBeans.get(index[0]).getLabel();
                    cityId = Integer.valueOf(addressBeans.get(index[0]).getChildren().get(index[1]).getValue());
                    city = addressBeans.get(index[0]).getChildren().get(index[1]).getLabel();
                    areaId = Integer.valueOf(addressBeans.get(index[0]).getChildren().get(index[1]).getChildren().get(index[2]).getValue());
                    area = addressBeans.get(index[0]).getChildren().get(index[1]).getChildren().get(index[2]).getLabel();
                } else {
                    tv_address.setText(addressBeans.get(index[0]).getLabel() + "-" +
                            addressBeans.get(index[0]).getChildren().get(index[1]).getLabel());
                    provinceId = Integer.valueOf(addressBeans.get(index[0]).getValue());
                    province = addressBeans.get(index[0]).getLabel();
                    cityId = Integer.valueOf(addressBeans.get(index[0]).getChildren().get(index[1]).getValue());
                    city = addressBeans.get(index[0]).getChildren().get(index[1]).getLabel();
                    // Reset so a district from an earlier three-level pick is not sent with a
                    // later two-level one.
                    areaId = 0;
                    area = "";
                }

            }
        });


    }

    /**
     * Reads region.json line by line without separators, which still parses as JSON. On an
     * IOException the text read so far is returned, possibly nothing. The try-with-resources
     * closes the reader either way.
     */
    private String getCityJson() {
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open("region.json")))) {
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    private void findView() {
        enterShop = findViewById(R.id.enterShop);
        edmail = findViewById(R.id.enterShop_edit_era);
        edwxNo = findViewById(R.id.et_contact_wx);
        edName = findViewById(R.id.et_contact_name);
        edPhone = findViewById(R.id.et_contactor_phone);
        rb_province = findViewById(R.id.rb_province);
        rb_city = findViewById(R.id.rb_city);
        rb_quyu = findViewById(R.id.rb_quyu);
        tv_address = findViewById(R.id.tv_apply_address);
        rl_area = findViewById(R.id.rl_apply_area);
        edRename = findViewById(R.id.et_rename);
        // Called here so the picker exists before init wires the area row's click handler.
        initArea();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agency;
    }


    @Override
    public void onSuccess(@NotNull Object o) {
        super.onSuccess(o);
        if (o instanceof ResponseString){
            ResponseString response = (ResponseString) o;
            ToastUtil.Companion.toast(context,response.getMessage());
            finish();
        }

    }

    @Override
    public void onFailureMsg(@NotNull String str) {
        super.onFailureMsg(str);
        ToastUtil.Companion.toast(context,str);
    }
}
