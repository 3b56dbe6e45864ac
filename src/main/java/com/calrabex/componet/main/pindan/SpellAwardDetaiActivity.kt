/*
 * Shows the award details of a winning spell order. init reads orderId from the intent and asks
 * MainPresenter for the details, with this activity as the presenter's view. onSuccess fills the
 * prize, address and shipping views from a SpellAwardDetail, and onFailureMsg shows the error as a
 * toast. The presenter is released in onDestroy.
 */
package com.calrabex.componet.main.pindan

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.calrabex.R
import com.calrabex.base.BaseActivity
import com.calrabex.bean.SpellAwardDetail
import com.calrabex.componet.main.http.MainModel
import com.calrabex.componet.main.http.MainPresenter
import com.calrabex.network.glide.GlideUtils
import com.calrabex.network.schedulers.SchedulerProvider
import com.calrabex.utils.ToastUtil

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 中奖拼单详情
 */
class SpellAwardDetaiActivity : BaseActivity() {


    /**
     * Assigned only in init and read again in onDestroy, so init must run first or the lateinit
     * access throws.
     */
    private lateinit var mPresnter: MainPresenter
    private var orderId: Int = 0

    override fun init() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tv_title).text = "拼单奖励详情"

        mPresnter = MainPresenter(MainModel(),this,SchedulerProvider.getInstance())

        // A missing extra gives 0, and the request is still sent with that id.
        orderId = intent.getIntExtra("orderId",0)

        mPresnter.getSpellAwardDetail(orderId)

    }

    override fun onSuccess(successObj: Any) {
        super.onSuccess(successObj)
        // Results that are not a SpellAwardDetail are ignored.
        if(successObj is SpellAwardDetail) {
            var mSimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
            // The delivery time is formatted from seconds times 1000 here. It is only displayed
            // when sprize_state is 1.
            var mDateStr = mSimpleDateFormat.format(Date(successObj.sprize_delivertime * 1000L))
            findViewById<TextView>(R.id.tv_sprize_phone).text = successObj.sprize_telphone
            findViewById<TextView>(R.id.tv_sprize_address).text = successObj.sprize_address
            findViewById<TextView>(R.id.tv_add_time).text = mSimpleDateFormat.format(Date(successObj.sprize_addtime * 1000L))
            findViewById<TextView>(R.id.tv_good_price).text = "￥" + successObj.sprize_goodsprice
            findViewById<TextView>(R.id.tv_good_name).text = successObj.sprize_goodsname
            // This label is always the winning text, because this screen only describes awarded
            // orders.
            findViewById<TextView>(R.id.tv_isprize).text = "已中奖"
            // State 1 shows the shipped label with the delivery time, and state 0 shows the
            // pending label with an empty time. Any other state leaves both views unchanged.
            if(successObj.sprize_state == 1) {
                findViewById<TextView>(R.id.tv_is_sprize).text = "已发货"
                findViewById<TextView>(R.id.tv_delivery_time).text = mDateStr
            }else if(successObj.sprize_state == 0) {
                findViewById<TextView>(R.id.tv_is_sprize).text = "待发货"
                findViewById<TextView>(R.id.tv_delivery_time).text = ""
            }
            GlideUtils.load(successObj.sprize_goodsimg,findViewById<ImageView>(R.id.iv_spell_good))
        }
    }

    override fun onFailureMsg(msg: String) {
        super.onFailureMsg(msg)
        ToastUtil.toast(BaseActivity.context, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called on every destroy, after the base class's onDestroy. It needs mPresnter to have
        // been assigned in init.
        mPresnter.despose()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_spell_award_detail
    }
}
