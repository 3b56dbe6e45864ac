/*
 * Takes a pay password from a PwdEdit, hides the keyboard and sends the password through
 * UserPresenter.setPayPwd. The presenter reports back through onSuccess or onFailureMsg. The
 * launch extra "type" decides what happens on success: with 2, the "money" extra is returned as an
 * activity result before the screen closes. The presenter is created in init and released in
 * onDestroy.
 */
package com.calrabex.componet.usercenter.setting

import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calrabex.R
import com.calrabex.base.BaseActivity
import com.calrabex.bean.ResponseString
import com.calrabex.componet.usercenter.http.UserModel
import com.calrabex.componet.usercenter.http.UserPresenter
import com.calrabex.componet.usercenter.wallet.CashOutActivity
import com.calrabex.network.schedulers.SchedulerProvider
import com.calrabex.utils.ToastUtil
import com.calrabex.view.PwdEdit

/**
 * 设置支付密码
 *
 */
class SetPayPwdActivity : BaseActivity() {

    /**
     * Read from the launch extras; only the value 2 changes behaviour, here and in onSuccess.
     */
    private var type = 0 //2-提现时设置密码
    private var money: String? = null

    private lateinit var userPresenter: UserPresenter
    override fun init() {
        userPresenter = UserPresenter(UserModel(), this, SchedulerProvider.getInstance())
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val intent = intent
        // extras!! throws if the activity is started with no extras at all; a Bundle without
        // "type" yields 0.
        type = intent.extras!!.getInt("type")
        if (type == 2) {
            money = this.intent.getStringExtra("money")
        }
        findViewById<TextView>(R.id.tv_title).text = "设置支付密码"
        val pwdEdit = findViewById<PwdEdit>(R.id.pwd_edit)
        pwdEdit.setOnFinishListener(object : PwdEdit.OnFinishListener {
            override fun onFinish(result: String) {
                val inputMethodManager = context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(
                    findViewById<LinearLayout>(R.id.ll_set_pwd).windowToken, 0
                )
                // result is the whole password string that PwdEdit hands to its finish callback.
                userPresenter.setPayPwd(result)
            }

        })
    }

    override fun getLayoutId(): Int = R.layout.activity_setpaypwd

    override fun onSuccess(successObj: Any) {
        super.onSuccess(successObj)
        // Only a ResponseString reply shows its message and closes the screen; any other success
        // object is ignored after the base handling.
        if (successObj is ResponseString) {
            ToastUtil.toast(context, successObj.message)
            // For type 2 the caller receives result code 100 and an Intent carrying the same money
            // string read in init; other types just finish with no result set.
            if (type == 2) {
                val intent = Intent(context, CashOutActivity::class.java)
                intent.putExtra("money", money)
                setResult(100, intent)
            }
            finish()
        }
    }

    override fun onFailureMsg(msg: String) {
        super.onFailureMsg(msg)
        ToastUtil.toast(context, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        userPresenter.despose()
    }
}
