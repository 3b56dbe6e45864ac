/*
 * Collects a merchant sign-up form and submits it. The button listener validates the fields in a
 * fixed order and stops at the first failure with a toast. It maps the checked radio button to
 * mType and passes the collected values, with the stored token, to UserPresenter.shopJoin. A
 * String result shows a success toast and closes the screen. A failure message is shown as a
 * toast.
 */
package com.calrabex.componet.usercenter

import android.content.Context
import android.text.TextUtils
import android.view.WindowManager

import com.calrabex.R
import com.calrabex.base.BaseActivity
import com.calrabex.componet.usercenter.http.UserModel
import com.calrabex.componet.usercenter.http.UserPresenter
import com.calrabex.network.schedulers.SchedulerProvider
import com.calrabex.utils.PhoneUtils
import com.calrabex.utils.SharedPreferencesUtil
import com.calrabex.utils.ToastUtil
import com.calrabex.utils.ToolUtil
import kotlinx.android.synthetic.main.activity_bus_residences.*

class BusResidencesActivity : BaseActivity() {
    override fun init() {
        iv_back.setOnClickListener { finish() }

        getPhoneHeight()
        mPresenter = UserPresenter(UserModel(), this, SchedulerProvider.getInstance())
        tv_title.text = "商家入驻"
        btn_shop_enter.setOnClickListener {
            // Each return@setOnClickListener ends only this click, so fields the user already
            // filled in stay as they are.
            if (TextUtils.isEmpty(et_company_name.text)) {
                ToastUtil.toast(context, getString(R.string.str_input_company_name))
                return@setOnClickListener
            }
            val friend_name = et_company_name.text.toString()
            if (!rb_company.isChecked && !rb_factory.isChecked && !rb_business.isChecked) {
                ToastUtil.toast(context, getString(R.string.str_input_company_type))
                return@setOnClickListener
            }
            else {
                // The codes are company 0, business 1, factory 2, which is not the order of the
                // checks. If several buttons were checked, the first match in this chain wins.
                if (rb_company.isChecked)
                    mType = 0
                else if (rb_factory.isChecked)
                    mType = 2
                else if (rb_business.isChecked)
                    mType = 1
            }


            // Main product is optional: an empty field sends an empty string instead of stopping
            // the submission.
            if (TextUtils.isEmpty(et_main_product.text)) {
                businessphere = ""
            } else {
                businessphere = et_main_product.text.toString()
            }
            if (TextUtils.isEmpty(et_contactor_name.text)) {
                ToastUtil.toast(context, getString(R.string.str_input_contactor))
                return@setOnClickListener
            }
            val realname = et_contactor_name.text.toString()

            if (TextUtils.isEmpty(et_contact_phone.text)) {
                ToastUtil.toast(context, getString(R.string.str_input_phone))
                return@setOnClickListener
            }
            val contactmobile = et_contact_phone.text.toString()
            // The check uses the trimmed number, while contactmobile1 below rereads the field text
            // as typed. An invalid number clears the field so the user must retype it.
            if (!ToolUtil.isTelPhone(contactmobile.trim())) {
                ToastUtil.toast(context, getString(R.string.str_zhengque_phone))
                et_contact_phone.setText("")
                return@setOnClickListener
            }
            val contactmobile1 = et_contact_phone.text.toString()
            if (TextUtils.isEmpty(et_email_address.text)) {
                ToastUtil.toast(context, getString(R.string.str_input_email_address))
                return@setOnClickListener
            }
            val email = et_email_address.text.toString()
            // Same pattern as the phone check: validated trimmed, and the field is cleared when
            // invalid.
            if (!PhoneUtils.isEmailAddress(email.trim())) {
                ToastUtil.toast(context, getString(R.string.str_input_email_address_erro))
                et_email_address.setText("")
                return@setOnClickListener
            }
            val email1 = et_email_address.text.toString()

            // mType and businessphere are fields that were overwritten earlier in this same click,
            // so they match the current form.
            mPresenter!!.shopJoin(SharedPreferencesUtil.getToken(), realname, contactmobile1, email1, mType, friend_name, businessphere)
        }
    }

    override fun onSuccess(successObj: Any) {
        // Only a String result counts as success, and any other type is ignored.
        if (successObj is String) {
            ToastUtil.toast(context, "入驻成功")
            finish()
        }
    }

    override fun onFailureMsg(msg: String) {
        ToastUtil.toast(context, msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bus_residences
    }

    // Assigned in init, and the !! in the listener and in onDestroy relies on that having
    // happened.
    private var mPresenter: UserPresenter? = null
    private var businessphere: String = ""
    // Defaults to 0 (company) and is reassigned on every click that gets past the type check.
    private var mType: Int = 0

    override fun onDestroy() {
        super.onDestroy()
        mPresenter!!.despose()
    }

    fun getPhoneHeight() {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val width = wm.defaultDisplay.width//获取手机屏幕的宽度
        val height = wm.defaultDisplay.height//获取手机屏幕的高度
    }

}
