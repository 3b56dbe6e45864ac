/*
 * Shows the user's saved addresses in a RecyclerView and lets the user set a default, edit, delete
 * or add one, or pick one to hand back to the screen that opened it. Each request goes through
 * UserPresenter with the stored token. Results come back through onSuccess: an AddressList
 * replaces both the list field and the adapter data, and a ResponseString from set-default or
 * delete shows its message and starts a reload, so each change is followed by a fresh fetch. A
 * delete tap goes through the Handler, which asks for confirmation before calling delAddress. A
 * RefreshAddressEvent from EventBus also reloads; it is registered in init and unregistered in
 * onDestroy.
 */
package com.calrabex.componet.usercenter.address

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.calrabex.R
import com.calrabex.adapter.ManagerAddressAdapter
import com.calrabex.base.BaseActivity
import com.calrabex.base.SpaceItemDecoration
import com.calrabex.bean.AddressList
import com.calrabex.bean.ResponseString
import com.calrabex.componet.shopcar.ConfirmOrderActivity
import com.calrabex.componet.shopcar.ShopCarConfirmOrderActivity
import com.calrabex.componet.usercenter.http.UserModel
import com.calrabex.componet.usercenter.http.UserPresenter
import com.calrabex.componet.usercenter.member.ScoreGoodDetailActivity
import com.calrabex.msgevent.RefreshAddressEvent
import com.calrabex.network.schedulers.SchedulerProvider
import com.calrabex.utils.SharedPreferencesUtil
import com.calrabex.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_address.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: 地址管理
 */
class AddressListActivity : BaseActivity() {


    /**
     * Created in init; onDestroy calls despose on it.
     */
    private lateinit var mPresenter: UserPresenter
    var mAdapter: ManagerAddressAdapter? = null
    /**
     * Click handlers index this by adapter position, and it matches the adapter rows because
     * onSuccess assigns it and passes the same list to setNewData.
     */
    lateinit var list: List<AddressList.AddressListBean>
    private var isRefresh: Boolean = false
    //    1 确认订单  2 普通商品  3积分  0 在个人中心管理地址
    private var mType: Int? = null
    private var mCurrentPage = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_address
    }

    override fun init() {
        iv_back.setOnClickListener {
            finish()
        }

        tv_title.text = getString(R.string.str_address_manager)

        EventBus.getDefault().register(this)

        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        rv_address.layoutManager = manager
        // Without the extra the type is 0, the management mode, in which tapping an item body does
        // nothing.
        mType = intent.getIntExtra("Type", 0)

        // The adapter starts with no data, so the empty layout shows until the first list arrives.
        mAdapter = ManagerAddressAdapter(R.layout.item_manager_address, null)

        val emptyView = View.inflate(context, R.layout.layout_empty_address, null)

        rv_address.adapter = mAdapter

        mAdapter!!.setEmptyView(emptyView)

        rv_address.addItemDecoration(SpaceItemDecoration(10))

        mPresenter = UserPresenter(UserModel(), this, SchedulerProvider.getInstance())
        // First fetch; the result arrives later through onSuccess.
        mPresenter.getAddressList(SharedPreferencesUtil.getToken())

        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_set_address -> {
                    // Only a non-default address (flag 0) is sent; tapping the current default
                    // just shows a toast saying it is already the default.
                    if (list[position].address_is_default == 0) {
                        mPresenter.setDefaultAddress(list[position].address_id)
                    } else {
                        ToastUtil.toast(context, "已经是默认地址,无法继续设置")
                    }
                }

                R.id.tv_address_edit -> {
                    val bundle = Bundle()
                    bundle.putString("address", list[position].address_detail)
                    bundle.putString("phone", list[position].address_tel_phone)
                    bundle.putString("zone", list[position].area_info)
                    bundle.putString("userName", list[position].address_realname)
                    bundle.putInt("addressId", list[position].address_id)
                    // Editing sends the current fields, the addressId and tag 1; the add button
                    // below sends empty strings, no addressId and tag 0.
                    bundle.putInt("tag", 1)
                    startNewActivity(EditAddressActivity::class.java, bundle)
                }
                R.id.tv_address_delete -> {
                    // Deletion is not requested here: the position goes in arg1 with what = 1, and
                    // the handler asks for confirmation first.
                    val message = Message()
                    message.what = 1
                    message.arg1 = position
                    handler.sendMessage(message)
                }
            }
        }

        mAdapter!!.setOnItemClickListener { _, _, i ->
            if (mType == 1) {
                val intent = Intent(context!!, ConfirmOrderActivity::class.java)
                intent.putExtra("address", list[i].address_detail)
                intent.putExtra("phone", list[i].address_tel_phone)
                intent.putExtra("zone", list[i].area_info)
                intent.putExtra("userName", list[i].address_realname)
                intent.putExtra("addressId", list[i].address_id)
                setResult(1000, intent)
                finish()
            } else if (mType == 2) {
                val intent = Intent(context!!, ShopCarConfirmOrderActivity::class.java)
                intent.putExtra("address", list[i].address_detail)
                intent.putExtra("phone", list[i].address_tel_phone)
                intent.putExtra("zone", list[i].area_info)
                intent.putExtra("userName", list[i].address_realname)
                intent.putExtra("addressId", list[i].address_id)
                setResult(1000, intent)
                finish()
            } else if (mType == 3) {
                val intent = Intent(context!!, ScoreGoodDetailActivity::class.java)
                intent.putExtra("address", list[i].address_detail)
                intent.putExtra("phone", list[i].address_tel_phone)
                intent.putExtra("zone", list[i].area_info)
                intent.putExtra("userName", list[i].address_realname)
                intent.putExtra("addressId", list[i].address_id)
                setResult(1000, intent)
                finish()
            }

        }

        refresh_address.setOnRefreshListener {
            isRefresh = true
            // The pull-to-refresh indicator is closed as successful right away, before the fetch
            // returns; the list changes later in onSuccess.
            refresh_address.finishRefresh(true)//传入false表示刷新失败
            //加载数据
            mPresenter.getAddressList(SharedPreferencesUtil.getToken())
        }

        btn_add_address.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("address", "")
            bundle.putString("phone", "")
            bundle.putString("zone", "")
            bundle.putString("userName", "")
            bundle.putInt("tag", 0)
            startNewActivity(EditAddressActivity::class.java, bundle)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
    }

    /**
     * Created while the activity is built on the main thread, so the no-argument Handler posts to
     * the main looper, where showing a dialog is allowed.
     */
    @SuppressLint("HandlerLeak")
    val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg != null) {
                // Only what = 1, the delete request, is handled; other messages are ignored.
                if (msg.what == 1) {
                    val position = msg.arg1
                    val builder = AlertDialog.Builder(this@AddressListActivity)
                    builder.setTitle("确定删除该地址吗?").setPositiveButton("确定", { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        // The position is kept before the message is recycled.
                        val addressId = list[position].address_id
                        mPresenter.delAddress(SharedPreferencesUtil.getToken(), addressId.toString())
                    }).setNegativeButton("取消") { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                    // A failure to show the dialog is caught and printed, so the screen stays
                    // open.
                    try {
                        val create = builder.create()
                        create.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The dialog could not be shown, so nothing is deleted without confirmation
                    }

                }
            }
        }
    }


    /**
     * Both list fetches and action results come here; the type of the object decides which case
     * applies.
     */
    override fun onSuccess(successObj: Any) {
        if (successObj is AddressList) {
            list = successObj.address_list
            mAdapter!!.setNewData(list)
        } else {
            if (successObj is ResponseString) {
                ToastUtil.toast(context, successObj.message)
                // After set-default or delete succeeds, the list is fetched again to show the
                // server's new state.
                mPresenter.getAddressList(SharedPreferencesUtil.getToken())
            }
        }


    }

    override fun onFailureMsg(msg: String) {
        ToastUtil.toast(context, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after super.onDestroy(), before the EventBus subscription
        // ends.
        mPresenter.despose()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the reload starts there whichever
     * thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refrshEvent: RefreshAddressEvent) {
        refrshEvent.isRefresh
        mPresenter.getAddressList(SharedPreferencesUtil.getToken())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
