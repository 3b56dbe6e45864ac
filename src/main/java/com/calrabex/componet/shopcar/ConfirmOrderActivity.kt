/*
 * Shows one product for order confirmation, lets the user adjust the quantity within stock and
 * pick a delivery address, then places the order and starts payment. Server results come back
 * through the presenter into onSuccess(Any), which branches on the result type and chains the next
 * call. The chain runs BuyStepOne, then buyConfirm, then BuyStepTwo, which opens the payment
 * popup. From there Listner routes the choice to WeChat, Alipay or account payment, and account
 * payment goes through a password check via HasSetPwd and CheckPay. Quantity, total price, the
 * selected address id and the pending pay serial are kept in fields that these steps share.
 */
package com.calrabex.componet.shopcar

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import com.calrabex.R
import com.calrabex.base.BaseActivity
import com.calrabex.bean.AlipayBean
import com.calrabex.bean.BuyStepOne
import com.calrabex.bean.BuyStepTwo
import com.calrabex.bean.CheckPay
import com.calrabex.bean.HasDefaultAddress
import com.calrabex.bean.HasSetPwd
import com.calrabex.bean.ResponseString
import com.calrabex.bean.WechaPayBean
import com.calrabex.componet.shopcar.http.ShopModel
import com.calrabex.componet.shopcar.http.ShopPresenter
import com.calrabex.componet.usercenter.address.AddressListActivity
import com.calrabex.componet.usercenter.order.MineOrderActivity
import com.calrabex.componet.usercenter.setting.SetPayPwdActivity
import com.calrabex.network.glide.GlideUtils
import com.calrabex.network.schedulers.SchedulerProvider
import com.calrabex.paytool.OnSuccessAndErrorListener
import com.calrabex.paytool.alipay.AliPayTool
import com.calrabex.paytool.wechat.WechatPayTools
import com.calrabex.utils.ConstantUtils
import com.calrabex.utils.SharedPreferencesUtil
import com.calrabex.utils.ToastUtil
import com.calrabex.view.PayFragment
import com.calrabex.view.PopPaymentTerms
import com.calrabex.view.PwdEdit
import kotlinx.android.synthetic.main.activity_confirm_order.*
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Also acts as the payment SDK listener: `this` is passed to AliPayTool and WechatPayTools, whose
 * outcomes arrive in onSuccess(String?) and onError.
 */
class ConfirmOrderActivity : BaseActivity(), OnSuccessAndErrorListener {
    override fun onSuccess(s: String?) {
        startOrderActivity()
        ToastUtil.toast(context,"支付成功")
    }
    /**
     * Opens the order list on the all-orders tab; every terminal payment path, success, failure,
     * cancel or account payment, ends here.
     */
    private fun startOrderActivity(){
        val intent = Intent(context, MineOrderActivity::class.java)
        intent.putExtra(ConstantUtils.TAG_FRAGMENT, ConstantUtils.ORDER_STAET_ALL)
        context.startActivity(intent)
    }
    /**
     * A failed payment still goes to the order list, where the order placed by buyConfirm already
     * exists.
     */
    override fun onError(s: String?) {
        startOrderActivity()
        ToastUtil.toast(context,"支付失败")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_confirm_order

    }

    override fun init() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "确认订单"
        // An addId of 0 means no address has been chosen yet; the goods string is "id|count", e.g.
        // goodId 12 and quantity 3 give "12|3".
        btn_submit_order.setOnClickListener {
            if (addId != 0) {
                mPresenter.buyStepOne("${goodId}|${mGoodNum}", addId, 0)
            } else
                ToastUtil.toast(this,"请先选择地址")
        }
        val intent = intent
        storeName = intent.extras.getString("storeName")
        goodImg = intent.extras.getString("goodImg")
        goodName = intent.extras.getString("goodName")
        goodPrice = intent.extras.getString("goodPrice")
        // The total starts as the unit price because mGoodNum starts at 1.
        allPrice = goodPrice.toDouble()
        marketPrice = intent.extras.getString("marketPrice")
        goodId = intent.extras.getInt("cart_id")
        shopId = intent.extras.getInt("shopId")
        // The "goodNum" extra is the stock limit for the quantity controls, not the chosen
        // quantity.
        goodStory = intent.extras.getInt("goodNum")
        setGoodInfo(storeName, goodImg, goodName, goodPrice, marketPrice)
        mPresenter = ShopPresenter(ShopModel(), this, SchedulerProvider.getInstance())
        // The reply arrives in onSuccess as HasDefaultAddress and may fill in addId.
        mPresenter.hasDefaultAdd(SharedPreferencesUtil.getToken())

        // The quantity never drops below 1. For example, unit price "19.90" with quantity 2 gives
        // 39.8, which is shown as "39.80".
        uiTvMinus.setOnClickListener {
            if (mGoodNum > 1){
                mGoodNum -= 1
                uiTvNum.setText("" + mGoodNum)
                allPrice = goodPrice.toDouble() * (mGoodNum).toDouble()
                val format = DecimalFormat("0.00")
                tv_confirm_price.setText(""+format.format(BigDecimal(allPrice)))
                tv_total_price.setText(""+format.format(BigDecimal(allPrice)))
            }
        }
        // setText here also fires the TextWatcher below, which recomputes the same total.
        uiTvPlus.setOnClickListener {
            // never go above the available stock
            if (mGoodNum < goodStory){
                mGoodNum+=1
                uiTvNum.setText(""+mGoodNum)
                allPrice = goodPrice.toDouble() * (mGoodNum).toDouble()
                val format = DecimalFormat("0.00")
                tv_confirm_price.setText(""+format.format(BigDecimal(allPrice)))
                tv_total_price.setText(""+format.format(BigDecimal(allPrice)))
            }
        }
        // Typed quantities are accepted only in 1..goodStory. Empty text is ignored. Non-numeric
        // or overflowing text becomes Int.MAX_VALUE and so counts as over stock. Zero or negative
        // input is silently ignored, so mGoodNum and the total keep their previous values.
        uiTvNum.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(editable: Editable?) {
               if (editable.toString() != null && editable.toString() != ""){
                   val num = editable.toString().toIntOrNull() ?: Int.MAX_VALUE
                   if (num in 1..goodStory){
                       mGoodNum = num
                       allPrice = goodPrice.toDouble() * (mGoodNum).toDouble()
                       val format = DecimalFormat("0.00")
                       tv_confirm_price.setText(""+format.format(BigDecimal(allPrice)))
                       tv_total_price.setText(""+format.format(BigDecimal(allPrice)))
                   }else if (num > goodStory){
                       ToastUtil.toast(context,"超出库存")
                   }
               }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.e("LLL","before")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e("LLL","onTextChanged")
            }
        })
        // Both address rows open the address list for a result handled in onActivityResult.
        Rl_no_address.setOnClickListener {
            val intent = Intent(context, AddressListActivity::class.java)
            intent.putExtra("Type", 1)
            startActivityForResult(intent, ADDRESS_CODE)
        }
        Rl_has_address.setOnClickListener {
            val intent = Intent(context, AddressListActivity::class.java)
            intent.putExtra("Type", 1)
            startActivityForResult(intent, ADDRESS_CODE)
        }
    }

    /* 设置商品信息 */
    fun setGoodInfo(storeName : String,goodImg : String,goodName : String,
                    goodPrice : String,marketPrice : String){
        // tv_confirm_price gets the raw price string, while the other fields are formatted to two
        // decimals. BigDecimal(String) throws if a price is not numeric.
        tv_shop_name.text = storeName
        GlideUtils.load(goodImg,iv_good)
        tv_good_name.text = goodName
        val format = DecimalFormat("0.00")
        tv_confirm_price.text = goodPrice
        tv_market_price.text = "￥"+format.format(BigDecimal(marketPrice))
        tv_confirm_order_price.text = "￥"+format.format(BigDecimal(goodPrice))
        tv_total_price.text = format.format(BigDecimal(goodPrice))
        // Adds strike-through while keeping the other paint flags.
        tv_market_price.getPaint().flags = tv_market_price.getPaint().flags or Paint.STRIKE_THRU_TEXT_FLAG

    }

    /**
     * These lateinit fields are all assigned from the intent extras in init before use.
     */
    private lateinit var storeName : String
    private lateinit var goodImg :String
    private lateinit var goodName : String
    private lateinit var goodPrice : String
    private lateinit var marketPrice : String
    /**
     * This holds the "cart_id" extra and is sent as the id part of the goods string.
     */
    private var goodId = 0
    private var shopId = 0
    private var mGoodNum = 1
    private var goodStory = 0
    /**
     * The address id is set by the default-address reply or by the address list; 0 means none.
     */
    private var addId = 0
    private lateinit var mPresenter:ShopPresenter
    private val ADDRESS_CODE = 1001

    /**
     * Only result code 1000 with data updates the address; anything else is ignored here but is
     * still passed to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == 1000 && requestCode == ADDRESS_CODE && data != null){
            tv_con_address.text = data.getStringExtra("zone") + data.getStringExtra("address")
            tv_con_usename.text = data.getStringExtra("userName")
            tv_address_phone.text = data.getStringExtra("phone")
            addId = data.getIntExtra("addressId",0)
            Rl_no_address.visibility = View.GONE
            Rl_has_address.visibility = View.VISIBLE
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
    /**
     * Branches on the reply type; each branch either updates the UI or starts the next step of the
     * order and payment chain.
     */
    override fun onSuccess(successObj: Any) {
        when (successObj) {
            is HasDefaultAddress -> {
                if (successObj.isIs_address_default) {
                    Rl_no_address.visibility = View.GONE
                    Rl_has_address.visibility = View.VISIBLE
                    addId = successObj.address_list.address_id
                    tv_con_usename.text = successObj.address_list.address_realname
                    tv_con_address.text = successObj.address_list.area_info +
                            successObj.address_list.address_detail
                    tv_address_phone.text = successObj.address_list.address_tel_phone
                } else {
                    Rl_no_address.visibility = View.VISIBLE
                    Rl_has_address.visibility = View.GONE
                }
            }
            is BuyStepOne ->{
                // The buyer's note is sent as an empty string when the field is empty.
                var msg = ""
                if (!TextUtils.isEmpty(et_pay_message.text)){
                    msg = et_pay_message.text.toString()
                }
                // The second order step reuses vat_hash from step one with the same goods string
                // and address.
                mPresenter.buyConfirm("${goodId}|${mGoodNum}",addId,successObj.vat_hash,msg,"0")
            }
            is BuyStepTwo->{
                val pay_sn = successObj.pay_sn
                val paymentCode = successObj.payment_code
                ToastUtil.toast(context,"下单成功")
                // The amount is rounded to two decimals, e.g. 39.799999 × 100 = 3979.9999, which
                // rounds to 3980 and gives 39.8.
                val pay = PopPaymentTerms(Math.round(allPrice * 100) / 100.0,pay_sn)
                pay.setListener(Listner())
                pay.show(supportFragmentManager,"pay")
            }
            is AlipayBean ->{
                val result = successObj.result
                // The server's result string is handed to the Alipay tool; the outcome comes back
                // via onSuccess(String?) or onError.
                AliPayTool.aliPay(thisactivity,result,this@ConfirmOrderActivity)
            }
            is WechaPayBean ->{
                WechatPayTools.wechatPayApp(context,successObj.appid,successObj.mch_id,successObj.prepay_id,
                        successObj.nonce_str,successObj.timestamp,successObj.sign,this@ConfirmOrderActivity)
            }
            is ResponseString ->{
                val message = successObj.message
                ToastUtil.toast(context,message)
                startOrderActivity()
            }
            is HasSetPwd -> {
                // If the server reports a payment password, a PayFragment is shown with the
                // formatted total. The entered password goes to checkPayPwd, and the dialog closes
                // right away. Otherwise the user is sent to set a password.
                if (successObj.isState){
                    val bd = Bundle()
                    bd.putString("extra_content", "支付：¥ ${DecimalFormat("0.00").format(BigDecimal(allPrice))}")
                    val pay = PayFragment()
                    pay.setArguments(bd)
                    pay.setPaySuccessCallBack(PwdEdit.OnFinishListener {
                        val string = it
                        mPresenter.checkPayPwd(string)

                        pay.dismiss()
                    })
                    pay.show(this@ConfirmOrderActivity.supportFragmentManager,"Pay")
                }else{
                    ToastUtil.toast(thisactivity,"请设置支付密码")
                    startNewActivity(SetPayPwdActivity::class.java, Bundle())
                }
            }
            is CheckPay ->{
                // This reads payOrd, which is assigned only in accountPay; reaching here without
                // that step would throw for the uninitialized lateinit.
                if (successObj.isState){
                    mPresenter.cardVolumePay(payOrd)
                }else{
                    ToastUtil.toast(context,"密码错误")
                }
            }
        }

    }

    /**
     * Every failure only shows the message, and the screen state stays as it is.
     */
    override fun onFailureMsg(msg: String) {
        ToastUtil.toast(context,msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its pending work when the screen goes away.
        mPresenter.despose()
    }
    /**
     * This holds unit price × quantity and is updated by every quantity change.
     */
    private var allPrice : Double = 0.0
    private lateinit var payOrd : String
    /**
     * Receives the choice from the PopPaymentTerms popup, each method carrying the order's pay
     * serial.
     */
    inner class Listner : PopPaymentTerms.ClickListener{
        override fun cancleOrder() {
            startOrderActivity()
        }

        override fun wechatPay(paySn: String) {
            mPresenter.wechatPay(paySn)
        }

        override fun aliPay(paySn: String) {
            mPresenter.aliPay(paySn)
        }

        override fun accountPay(paySn: String) {
            // The serial is stored before the password checks, because the later CheckPay branch
            // pays with it.
            payOrd = paySn
            mPresenter.hasPayPwd()
        }
    }


}
