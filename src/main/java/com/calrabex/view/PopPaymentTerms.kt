/*
 * Builds a bottom-anchored payment chooser that shows the amount and lets the user pick one of
 * three methods. onCreateDialog creates the dialog and wires the checkboxes so that checking one
 * clears the other two, and tapping a row selects its box. Confirm passes the stored pay serial to
 * the listener method for the checked box, then dismisses. Closing shows a failure toast and asks
 * the listener to cancel the order.
 */
package com.calrabex.view

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.calrabex.R
import com.calrabex.utils.ToastUtil

/**
 * The amount and pay serial are kept in the arguments, so the sheet comes back with them after a
 * rotation. The listener does not come back, and a sheet without one calls nothing.
 */
class PopPaymentTerms() : DialogFragment() {
    /**
     * The "money" and "paySn" keys written here must match the ones the getters below read.
     */
    constructor(account: Double, paysn: String) : this() {
        arguments = Bundle().apply { putDouble("money", account); putString("paySn", paysn) }
    }
    /**
     * Both getters throw when arguments is null, as with the bare constructor and nothing set. A
     * missing money key reads as 0.0, and a missing paySn throws.
     */
    val money: Double get() = arguments!!.getDouble("money")
    val paySn: String get() = arguments!!.getString("paySn")!!
    lateinit var mAlipay: CheckBox
    lateinit var mWechatPay: CheckBox
    lateinit var mAccount: CheckBox
    lateinit var mMoney: TextView
    lateinit var mConfirmBtn: Button
    var mlistner: ClickListener? = null

    interface ClickListener {
        fun aliPay(paysn: String)
        fun wechatPay(paysn: String)
        fun cancleOrder()
        fun accountPay(paysn: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds a plain Dialog with the BottomDialog theme. The title feature is requested before
        // setContentView, because Android requires window features before content.
        val builder = Dialog(activity, R.style.BottomDialog)

        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder.setContentView(R.layout.pop_choose_pay)
        builder.setCanceledOnTouchOutside(false)

        val window = builder.window!!
        window.setWindowAnimations(R.style.AnimBottom)
        // Anchors the window to the bottom at full width and content height. The attributes are
        // assigned back so the change takes effect.
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams

        // The lookups run after setContentView, and each id must exist in pop_choose_pay, or
        // assigning the result to a non-null lateinit fails.
        mAlipay = builder.findViewById(R.id.check_alipay)
        mWechatPay = builder.findViewById(R.id.check_wechat)
        mAccount = builder.findViewById(R.id.check_account)
        mConfirmBtn = builder.findViewById(R.id.btn_quick_pay)
        mMoney = builder.findViewById(R.id.tv_choose_pay_money)

        val alipayLayout = builder.findViewById<RelativeLayout>(R.id.Relay_alipay)
        val wechatPayLayout = builder.findViewById<RelativeLayout>(R.id.Relay_wechat)
        val accountLayout = builder.findViewById<RelativeLayout>(R.id.Relay_account)
        val close = builder.findViewById<ImageView>(R.id.Choose_pay_close)

        // Concatenation uses the Double's default toString, so 12.5 shows as 12.5 and 100 as
        // 100.0.
        mMoney.text = "" + money

        //关闭支付窗口
        close.setOnClickListener { v ->
            builder.dismiss()
            ToastUtil.toast(context!!,"支付失败")
            // Closing counts as a failed payment and cancels the order.
            mlistner?.cancleOrder()
        }

        // A row tap checks its box and clears the others directly. The checked-change listeners
        // below would clear them too, so both paths agree.
        accountLayout.setOnClickListener {
            mAccount.isChecked = true
            mWechatPay.isChecked = false
            mAlipay.isChecked = false
        }

        // Only a box turning on clears the others, so unchecking one can leave none checked.
        // Clearing fires the other boxes' listeners with false, which do nothing, so no loop
        // arises.
        mAccount.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                mWechatPay.isChecked = false
                mAlipay.isChecked = false
            }
        }

        mWechatPay.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                mAccount.isChecked = false
                mAlipay.isChecked = false
            }
        }

        mAlipay.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                mAccount.isChecked = false
                mWechatPay.isChecked = false
            }
        }

        alipayLayout.setOnClickListener {
            mAlipay.isChecked = true
            mAccount.isChecked = false
            mWechatPay.isChecked = false
        }

        wechatPayLayout.setOnClickListener {
            mWechatPay.isChecked = true
            mAlipay.isChecked = false
            mAccount.isChecked = false
        }

        // Because the boxes exclude each other, at most one branch runs. If none is checked, no
        // callback fires but the dialog still dismisses.
        mConfirmBtn.setOnClickListener {
            if (mAlipay.isChecked) {
                mlistner?.aliPay(paySn)
            }
            if (mAccount.isChecked) {
                mlistner?.accountPay(paySn)
            }
            if (mWechatPay.isChecked) {
                mlistner?.wechatPay(paySn)
            }
            builder.dismiss()
        }
        return builder
    }

    /**
     * Replaces any earlier listener, because only one is held.
     */
    fun setListener(listener: ClickListener) {
        mlistner = listener
    }
}
