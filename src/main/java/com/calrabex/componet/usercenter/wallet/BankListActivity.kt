/*
 * Shows the user's bank accounts in a pull-to-refresh list where each row can be made default,
 * picked, edited or deleted. init wires the views and asks the presenter for the list, and
 * presenter results come back through onSuccess. A BankList result is stored in list and handed to
 * the adapter, while a ResponseString result shows its message and reloads. Row handlers index
 * list by adapter position, so list must be filled by a BankList result before any row is tapped.
 * A delete tap goes through handler, which asks for confirmation first, and a RefreshBankEvent
 * from EventBus also reloads the list.
 */
package com.calrabex.componet.usercenter.wallet

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrabex.R
import com.calrabex.adapter.BankItemAdapter
import com.calrabex.base.BaseActivity
import com.calrabex.base.SpaceItemDecoration
import com.calrabex.bean.BankList
import com.calrabex.bean.ResponseString
import com.calrabex.componet.usercenter.http.UserModel
import com.calrabex.componet.usercenter.http.UserPresenter
import com.calrabex.msgevent.RefreshBankEvent
import com.calrabex.network.schedulers.SchedulerProvider
import com.calrabex.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BankListActivity : BaseActivity() {
    @SuppressLint("HandlerLeak")
    val handler=object :Handler(){
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when(msg?.what){
                1->{
                    // msg cannot be null here, because a null message gives a null what, which
                    // matches no branch.
                    val position = msg!!.arg1
                    var dialog = AlertDialog.Builder(this@BankListActivity)
                    dialog.setTitle("确定删除该帐户吗?")
                            .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                                override fun onClick(p0: DialogInterface?, p1: Int) {
                                    p0?.dismiss()
                                    // The position is kept before the message is recycled.
                                    mPresenter.delBank(list[position].bank_id.toString())
                                }
                            })
                            .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                                override fun onClick(p0: DialogInterface?, p1: Int) {
                                    p0?.dismiss()
                                }
                            })
                    try {
                        val create = dialog.create()
                        create.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The dialog could not be shown, so nothing is deleted without confirmation

                    }
                }
            }
        }
    }
    private lateinit  var mPresenter: UserPresenter
    private lateinit var mAdapter: BankItemAdapter
    override fun getLayoutId(): Int = R.layout.activity_address
    /**
     * Set only by pull-to-refresh and never cleared. After the first pull, every later BankList
     * result also calls finishRefresh.
     */
    private var isRefresh =false
    /**
     * Reading this before the first BankList result arrives throws
     * UninitializedPropertyAccessException, and every row handler below reads it.
     */
    private lateinit  var list:List<BankList.BankInfo>
    override fun init() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).setText("收款账户")
        mPresenter = UserPresenter(UserModel(), this, SchedulerProvider.getInstance())
        // The first load. Its result arrives later in onSuccess, which fills list and the adapter.
        mPresenter.getBankList()
        findViewById<SmartRefreshLayout>(R.id.refresh_address).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refresh_address).setEnableLoadmore(false)
        val lm = LinearLayoutManager(context)
        lm.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv_address).layoutManager = lm
        // The adapter starts with no data. setNewData in onSuccess supplies the rows.
        mAdapter = BankItemAdapter(R.layout.item_bank_list, null)
        findViewById<RecyclerView>(R.id.rv_address).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rv_address).addItemDecoration(SpaceItemDecoration(10))
        // Paired with unregister in onDestroy. While registered, onEvent receives RefreshBankEvent
        // posts.
        EventBus.getDefault().register(this)
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                when(view?.id){
                    R.id.iv_set_address->{
                        // A value of 0 sends the request. Any other value, for example 1, only
                        // shows the toast and sends nothing.
                        if(list[position].is_default==0){
                            mPresenter.setDefaultBank(list[position].bank_id)
                        }else{
                            ToastUtil.toast(BaseActivity.context,"已经是默认账户,无法继续设置")
                        }
                    }
                    R.id.rl_bank_info->{

                        val intent = Intent(BaseActivity.context,CashOutActivity::class.java)
                        intent.putExtra("bankUser",list[position].bank_user)
                        intent.putExtra("bankName",list[position].bank_name)
                        intent.putExtra("bankNo",list[position].bank_no)
                        // Returns the chosen account's user, name and number to the caller with
                        // result code 100, then closes this list.
                        setResult(100,intent)
                        finish()

                    }
                    R.id.tv_bank_delete->{
                        // The dialog is not shown here. It appears when handler processes this
                        // message, with the tapped position in arg1.
                        val message=Message()
                        message.what=1
                        message.arg1=position
                        handler.sendMessage(message)
                    }
                    R.id.tv_bank_edit->{

                        var intent = Intent(BaseActivity.context,AddBankActivity::class.java)
                        intent.putExtra("bankUser",list[position].bank_user)
                        intent.putExtra("bankName",list[position].bank_name)
                        intent.putExtra("bankNo",list[position].bank_no)
                        intent.putExtra("brankch",list[position].bank_branch)
                        intent.putExtra("bank_id",list[position].bank_id)
                        // type 1 goes with the existing bank_id and branch. The add button below
                        // sends type 0, empty strings and no bank_id.
                        intent.putExtra("type",1)
                        startActivity(intent)
                    }
                }
            }
        })
        findViewById<Button>(R.id.btn_add_address).setOnClickListener {
           var intent= Intent(BaseActivity.context,AddBankActivity::class.java)
            intent.putExtra("bankUser","")
            intent.putExtra("bankName","")
            intent.putExtra("bankNo","")
            intent.putExtra("type",0)
            startActivity(intent)
        }

        findViewById<SmartRefreshLayout>(R.id.refresh_address).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Makes the next BankList result end the pull-to-refresh animation.
                isRefresh = true
                mPresenter.getBankList()
            }

        })
    }

    /**
     * Dispatches on the result's type. Results that are neither BankList nor ResponseString get
     * only the base class handling.
     */
    override fun onSuccess(successObj: Any) {
        super.onSuccess(successObj)
        if(successObj is BankList){
            if (isRefresh){
                findViewById<SmartRefreshLayout>(R.id.refresh_address).finishRefresh(true)
            }
            // Replaces the stored list, so later row taps index the new data at the same positions
            // the adapter shows.
            list = successObj.bank_list
            mAdapter.setNewData(list)
        }else if (successObj is ResponseString){
            ToastUtil.toast(BaseActivity.context,successObj.message)
            // Reloads after any ResponseString, so the list reflects a default change or deletion
            // once the server reports it.
            mPresenter.getBankList()
        }
    }
    /**
     * Runs on the main thread and reloads the list for every RefreshBankEvent received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refrshEvent: RefreshBankEvent) {
        refrshEvent.isRefresh
        mPresenter.getBankList()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.despose()
        // Removes the registration made in init, so this finished activity receives no more
        // events.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Failures only show the message. finishRefresh is not called here, so a pull-to-refresh that
     * fails is not ended by this method.
     */
    override fun onFailureMsg(msg: String) {
        super.onFailureMsg(msg)
        ToastUtil.toast(BaseActivity.context,msg)
    }

}
