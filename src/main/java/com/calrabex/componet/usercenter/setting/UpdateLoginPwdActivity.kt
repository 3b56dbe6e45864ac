/*
 * Changes the login password: three input fields are checked only for emptiness, then the stored
 * token and all three strings go to UserPresenter.updatePwd. The activity passes itself to the
 * presenter, and onSuccess closes the screen with a toast when a ResponseString arrives. Three
 * flags track whether each field's text is visible, each flipped by a tap on its row. The
 * presenter is built in init and released in onDestroy.
 */
package com.calrabex.componet.usercenter.setting

import android.text.TextUtils
import com.calrabex.R
import com.calrabex.base.BaseActivity
import com.calrabex.bean.ResponseString
import com.calrabex.componet.usercenter.http.UserModel
import com.calrabex.componet.usercenter.http.UserPresenter
import com.calrabex.network.schedulers.SchedulerProvider
import com.calrabex.utils.ConstantUtils
import com.calrabex.utils.SharedPreferencesUtil
import com.calrabex.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_update_login_pwd.*

class UpdateLoginPwdActivity : BaseActivity() {
    // Any result that is not a ResponseString is ignored, so the screen stays open.
    override fun onSuccess(successObj: Any) {
        if (successObj is ResponseString){
            ToastUtil.toast(context = BaseActivity.context, message = "修改登录密码成功")
            finish()
        }
    }

    // Set only in init, so onDestroy throws UninitializedPropertyAccessException if init never
    // ran.
    private lateinit var mPresenter: UserPresenter

    override fun init() {

        tv_confirmandedit.text = "完成"
        tv_title.text = "修改登录密码"

        mPresenter = UserPresenter(UserModel(), this, SchedulerProvider.getInstance())

        iv_back.setOnClickListener {
            finish()
        }

        // Fields are checked in order old, new, confirm; the first empty one shows its prompt and
        // the request is not sent.
        tv_confirmandedit.setOnClickListener {
            if (TextUtils.isEmpty(et_old_pwd.text)){
                ToastUtil.toast(context = BaseActivity.context, message = getString(R.string.input_old_pwd))
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(et_new_pwd.text)){
                ToastUtil.toast(context = BaseActivity.context, message = getString(R.string.input_new_pwd))
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(et_confirm_pwd.text)){
                ToastUtil.toast(context = BaseActivity.context, message = getString(R.string.confim_pwd))
                return@setOnClickListener
            }

            // No comparison of the new and confirm values happens here; all three are passed on as
            // typed.
            mPresenter.updatePwd(SharedPreferencesUtil.getToken(), et_old_pwd.text.toString(), et_new_pwd.text.toString(), et_confirm_pwd.text.toString())

        }

        rl_new_pwd.setOnClickListener {
            // showOrHide receives the flag as this tap flips it, and the icon is set to match.
            if (isShowNewPwd){
                ConstantUtils.showOrHide(et_new_pwd, !isShowNewPwd)
                iv_new_pwd.setImageResource(R.mipmap.icon_view_pwd)
                isShowNewPwd = false
            }else{
                ConstantUtils.showOrHide(et_new_pwd, !isShowNewPwd)
                iv_new_pwd.setImageResource(R.mipmap.icon_view)
                isShowNewPwd = true
            }
        }

        // Same toggle as the new-password row, applied to the old-password field and icon.
        rl_old_pwd.setOnClickListener {
            if (isShowOldPwd){
                ConstantUtils.showOrHide(et_old_pwd, !isShowOldPwd)
                iv_old_pwd.setImageResource(R.mipmap.icon_view_pwd)
                isShowOldPwd = false
            }else{
                ConstantUtils.showOrHide(et_old_pwd, !isShowOldPwd)
                iv_old_pwd.setImageResource(R.mipmap.icon_view)
                isShowOldPwd = true
            }
        }

        rl_confirm_pwd.setOnClickListener {
            if (isShowConfirmPwd){
                ConstantUtils.showOrHide(et_confirm_pwd, !isShowConfirmPwd)
                iv_confirm_pwd.setImageResource(R.mipmap.icon_view_pwd)
                isShowConfirmPwd = false
            }else{
                ConstantUtils.showOrHide(et_confirm_pwd, !isShowConfirmPwd)
                iv_confirm_pwd.setImageResource(R.mipmap.icon_view)
                isShowConfirmPwd = true
            }
        }

    }

    // All three flags start false, so the first tap on a row passes true to showOrHide and sets
    // icon_view.
    var isShowOldPwd = false

    var isShowNewPwd = false

    var isShowConfirmPwd = false

    override fun getLayoutId(): Int {
        return R.layout.activity_update_login_pwd
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's work when the screen goes away.
        mPresenter.despose()
    }
}
