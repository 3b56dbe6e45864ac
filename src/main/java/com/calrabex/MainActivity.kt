/*
 * Hosts the app's five bottom tabs, swapping fragments in one container as the RadioGroup
 * selection changes, and checks for a newer app version at start. init clears fragments restored
 * by the system, picks the start tab from the TAG extra, and asks MainPresenter for version info;
 * the presenter answers through onSuccess or onFailureMsg. Tab selection flows through
 * changeFragment to showFragment, which keeps one cached instance per tab, hides the others and
 * records position for state saving. An update accepted by the user requests permissions,
 * downloads the APK with a progress dialog fed by RxBus DownloadBean events, and launches the
 * installer when the download reaches 100 percent.
 */
package com.calrabex

import android.Manifest
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.view.KeyEvent
import android.widget.RadioButton
import android.widget.RadioGroup

import com.calrabex.base.BaseActivity
import com.calrabex.base.BaseImmersionFragment
import com.calrabex.base.IBaseView
import com.calrabex.bean.UpdateInfo
import com.calrabex.componet.main.MainFragment
import com.calrabex.componet.main.http.MainModel
import com.calrabex.componet.main.http.MainPresenter
import com.calrabex.componet.shopcar.ShopCarFragment
import com.calrabex.componet.type.AdavanceFragment
import com.calrabex.componet.usercenter.MineFragment
import com.calrabex.componet.usercenter.user.LoginActivity
import com.calrabex.componet.videos.LiveFagment
import com.calrabex.msgevent.DownloadBean
import com.calrabex.network.schedulers.SchedulerProvider
import com.calrabex.utils.ActivityManagers
import com.calrabex.utils.RxBus
import com.calrabex.utils.ToastUtil
import com.calrabex.utils.ToolUtil
import com.calrabex.utils.UpdateManager
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.File

class MainActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_main

    /**
     * Created in init with this activity as its view, so results arrive in onSuccess and
     * onFailureMsg; it is disposed in onDestroy.
     */
    private var mainPresenter : MainPresenter? = null

    override fun init() {
        // Restored BaseImmersionFragment instances are removed first, because the cached tab
        // fields start out null after recreation and showFragment would otherwise add a second
        // instance of each tab on top of the old one.
        val restored = supportFragmentManager.beginTransaction()
        for (f in supportFragmentManager.fragments) if (f is BaseImmersionFragment) restored.remove(f)
        restored.commitAllowingStateLoss()
        // TAG selects the opening tab, 0 to 4 as mapped in changeFragment; a missing extra gives
        // 0, the home tab.
        val position = intent.getIntExtra("TAG", 0)
        changeFragment(position)

        // Attached after the first changeFragment call, so that first selection does not pass
        // through this listener; later taps hand the checked button id straight to showFragment.
        findViewById<RadioGroup>(R.id.rg_main).setOnCheckedChangeListener { rg, checkId ->
            showFragment(checkId)
        }

        rxPermissions = RxPermissions(this)

        mainPresenter = MainPresenter(MainModel(), this, SchedulerProvider.getInstance())
        // Sends the installed version code; an UpdateInfo reply with isVersion_is_up set opens the
        // update dialog in onSuccess.
        mainPresenter!!.getVersionInfo(ToolUtil.getVersionCode(context))
    }

    var mMainFragment: MainFragment? = null
    var mLiveFragment: LiveFagment? = null
    var mMeFragment: MineFragment? = null
    var mAdvFragment: AdavanceFragment ? = null// 分类
    var mShopCarFragment: ShopCarFragment ?= null

     /**
      * Maps a tab index to its radio button, checks it and shows that tab; indexes outside 0 to 4
      * change nothing. For example, 3 checks rb_shop_car and, when logged in, shows the shop car
      * fragment and sets position to 3.
      */
     fun changeFragment(tag:Int){
          when(tag){
              0->{
                  findViewById<RadioButton>(R.id.rb_home).isChecked = true
                  showFragment(R.id.rb_home)
                  return
              }
              1->{
                  findViewById<RadioButton>(R.id.rb_type).isChecked = true
                  showFragment(R.id.rb_type)
                  return
              }
              2->{
                  findViewById<RadioButton>(R.id.rb_live).isChecked = true
                  showFragment(R.id.rb_live)

                  return
              }
              3->{
                  findViewById<RadioButton>(R.id.rb_shop_car).isChecked = true
                  showFragment(R.id.rb_shop_car)

                  return
              }
              4->{
                  findViewById<RadioButton>(R.id.rb_mine).isChecked = true
                  showFragment(R.id.rb_mine)

                  return
              }
          }
    }

    /**
     * Tab shown by the last committed transaction; showFragment hides it again at the start of its
     * next call.
     */
    var currentFragment: BaseImmersionFragment ?= null

    /**
     * Hides each cached tab that exists within the given transaction; the live tab is not in this
     * list and is hidden through currentFragment when it is the one showing.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (mMainFragment != null)//非空判断
            transaction.hide(mMainFragment!!)//隐藏fragment
        if (mAdvFragment != null)//非空判断
            transaction.hide(mAdvFragment!!)//隐藏fragment
        if(mShopCarFragment != null)
            transaction.hide(mShopCarFragment!!)
        if (mMeFragment != null)//非空判断
            transaction.hide(mMeFragment!!)//隐藏fragment
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The tab index survives recreation and is read back in onRestoreInstanceState.
        outState.putInt("position", position)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        position = savedInstanceState.getInt("position")
        // Runs before super so the tab is rebuilt from the saved index; getInt yields 0, the home
        // tab, if the key is absent.
        changeFragment(position)
        super.onRestoreInstanceState(savedInstanceState)
    }

    private var position: Int = 0

    /**
     * Each call opens one transaction: cached tabs are hidden, then the chosen tab is added on
     * first use or shown if cached, and the transaction is committed with state loss allowed. The
     * type, live and shop car tabs need a login; without one the method opens LoginActivity with
     * type 5, unchecks the button and returns without committing, so nothing is hidden and the
     * previous tab stays visible.
     */
    fun showFragment(checkId:Int) {
        var transition = supportFragmentManager.beginTransaction()
        hideFragments(transition)
        if (currentFragment != null) {
            transition.hide(currentFragment!!)
        }
        when(checkId){
            R.id.rb_home->{
                if(mMainFragment == null){
                    mMainFragment = MainFragment()
                    transition.add(R.id.ui_container,mMainFragment!!)
                }else transition.show(mMainFragment!!)

                transition.commitAllowingStateLoss()
                currentFragment = mMainFragment
                position = 0

                return
            }
            R.id.rb_type->{
                if(ToolUtil.hasLogin()){
                    if(mAdvFragment == null){
                        mAdvFragment = AdavanceFragment()
                        transition.add(R.id.ui_container,mAdvFragment!!)
                    }else transition.show(mAdvFragment!!)
                    transition.commitAllowingStateLoss()
                    currentFragment = mAdvFragment
                    position = 1
                }else{
                    var bundle = Bundle()
                    bundle.putInt("type",5)
                    startNewActivity(LoginActivity::class.java,bundle)
                    findViewById<RadioButton>(R.id.rb_type).isChecked = false
                }
                return
            }
            R.id.rb_live->{
                if(ToolUtil.hasLogin()){
                    if(mLiveFragment == null){
                        mLiveFragment = LiveFagment()
                        transition.add(R.id.ui_container,mLiveFragment!!)
                    }else transition.show(mLiveFragment!!)
                    transition.commitAllowingStateLoss()
                    currentFragment = mLiveFragment
                    position = 2
                    findViewById<RadioButton>(R.id.rb_live).isChecked = true
                }else{
                    var bundle = Bundle()
                    bundle.putInt("type",5)
                    startNewActivity(LoginActivity::class.java,bundle)
                    findViewById<RadioButton>(R.id.rb_live).isChecked = false
                }
                return
            }

            R.id.rb_shop_car->{
                if(ToolUtil.hasLogin()){
                    if(mShopCarFragment == null){
                        mShopCarFragment = ShopCarFragment()
                        transition.add(R.id.ui_container,mShopCarFragment!!)
                    }else transition.show(mShopCarFragment!!)
                    transition.commitAllowingStateLoss()
                    currentFragment = mShopCarFragment
                    position = 3
                    findViewById<RadioButton>(R.id.rb_shop_car).isChecked = true
                }else{
                    var bundle = Bundle()
                    bundle.putInt("type",5)
                    startNewActivity(LoginActivity::class.java,bundle)
                    findViewById<RadioButton>(R.id.rb_shop_car).isChecked = false
                }

                return
            }

            R.id.rb_mine->{
                if(mMeFragment == null){
                    mMeFragment = MineFragment()
                    transition.add(R.id.ui_container,mMeFragment!!)
                }else transition.show(mMeFragment!!)
                transition.commitAllowingStateLoss()
                currentFragment = mMeFragment
                position = 4
                return
            }
        }
    }

    private var isExit = false
    /**
     * The first back press is consumed, shows an exit hint and arms isExit; a second press within
     * 2000 ms finishes the activity and then falls through to the default handling. Other keys go
     * straight to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val handler = Handler()
        when(keyCode){
            KeyEvent.KEYCODE_BACK ->{
                if(!isExit){
                    isExit = true
                    ToastUtil.toast(context, "再按一次退出应用")
                    // Disarms the flag after two seconds, so a slower second press starts the
                    // cycle again.
                    handler .postDelayed({
                        isExit = false
                    }, 2000)
                    return true
                }else{
                    finish()
                }
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only UpdateInfo results are handled; other success objects are ignored. The dialog cannot be
     * dismissed by touch or back, so the user must pick update or cancel, and cancel calls
     * exitSystem on ActivityManagers.
     */
    override fun onSuccess(successObj: Any) {
        if(successObj is UpdateInfo){
            if(successObj.isVersion_is_up){
                val builder = AlertDialog.Builder(BaseActivity.context)
                builder.setTitle("有新版本,是否需要更新?").setPositiveButton("更新",
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog!!.dismiss()
                        // requestEach emits once per permission, so this flag makes sure the
                        // download starts on the first granted result only, even when several are
                        // granted.
                        var started = false
                        rxPermissions!!.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.REQUEST_INSTALL_PACKAGES,
                            Manifest.permission.SYSTEM_ALERT_WINDOW)
                            .subscribe(Consumer { permission ->
                              if(permission.granted){
                                  if(started) return@Consumer
                                  started = true
                                  val versionUrl = successObj.version_url
                                  downLoadWithProgress(versionUrl)
                              }else if(permission.shouldShowRequestPermissionRationale){
                                  ToastUtil.toast(context, "拒绝无法更新")
                              }
                            })
                    }).setNegativeButton("取消",
                    DialogInterface.OnClickListener { dialog, _ ->
                        ActivityManagers.getInstance().exitSystem()
                        dialog!!.dismiss()

                    })
                val alertDialog = builder.create()
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.setCancelable(false)
                alertDialog.show()
            }
        }
    }

    private fun installApk(apkPath: String) {
        // From API 24 the installer gets a content URI from the FileProvider authority with a read
        // grant, since file URIs cannot be shared with other apps there; older releases pass the
        // file URI directly. Both start the installer in a new task from the shared
        // BaseActivity.context.
        if(Build.VERSION.SDK_INT >= 24){
            val contentUri = FileProvider.getUriForFile(BaseActivity.context, "com.calrabex.fileprovider", File(apkPath))
            val install = Intent(Intent.ACTION_VIEW)
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            install.setDataAndType(contentUri, "application/vnd.android.package-archive")
            BaseActivity.context.startActivity(install)
        }else{
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(Uri.fromFile(File(apkPath)), "application/vnd.android.package-archive")
            BaseActivity.context.startActivity(intent)
        }
    }

    var rxPermissions: RxPermissions ?= null
    private var progressDialog: ProgressDialog ?= null
    /**
     * Fixed download target at the external storage root; each update writes the same file and
     * installApk reads it from here.
     */
    private val apkPath = Environment.getExternalStorageDirectory().getPath() + "/appupdate.apk"
    /**
     * Starts the download, passing cd along, then shows a horizontal progress dialog ranging 0 to
     * 100 that cannot be cancelled, and subscribes to progress events last so onNext can update
     * that dialog.
     */
    fun downLoadWithProgress(url: String){
        UpdateManager.downLoadApk(BaseActivity.context, url, apkPath, cd)
        progressDialog =  ProgressDialog(context)
        progressDialog!!.max = 100
        progressDialog!!.setTitle("版本更新")
        progressDialog!!.setIcon(R.mipmap.ic_launcher)
        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog!!.setMessage("玛尚购正在下载，请稍后！")
        progressDialog!!.incrementProgressBy(0)
        progressDialog!!.isIndeterminate = false
        progressDialog!!.setCancelable(false)
        progressDialog!!.setCanceledOnTouchOutside(false)
        progressDialog!!.show()
        subscribeEvent()
    }

    /**
     * Holds the bus subscriptions; disposed in onDestroy, after which any resubscription added
     * here is disposed at once.
     */
    private val cd = CompositeDisposable()
    /**
     * Listens for DownloadBean events on RxBus; if the stream errors or completes, it subscribes
     * again so later progress events are still received.
     */
    private fun subscribeEvent() {
        RxBus.getDefault().toObservable(DownloadBean::class.java).
            subscribe(object : Observer<DownloadBean>{
            override fun onSubscribe(d: Disposable) {
            cd.add(d)
             }
            override fun onNext(downloadBean: DownloadBean) {
                // 按已读字节数计算下载百分比
                val value = (downloadBean.getByteRead() * 100 / downloadBean.getContentLength()).toInt()
                progressDialog!!.progress = value
                // For example, 512 of 2048 bytes read gives 25; the dialog is dismissed and the
                // installer launched only when the value is exactly 100.
                if(value == 100){
                    progressDialog!!.dismiss()
                    installApk(apkPath)
                } // 下载完毕后，应该关闭progressDialog
            }
            override fun onError(e: Throwable) {
                subscribeEvent() // 下载过程出错后，继续订阅
            }
            override fun onComplete() {
                subscribeEvent() // 下载完成后，继续订阅
            }
        })
    }


    /**
     * Presenter failures are shown to the user as a toast with the given message.
     */
    override fun onFailureMsg(msg: String) {
        ToastUtil.toast(context, msg)
    }


    override fun onDestroy() {
        super.onDestroy()
        // The presenter is dereferenced without a null check, which relies on init having run
        // before destruction.
        mainPresenter!!.despose()
        cd.dispose()
    }

    /**
     * Passes the result on to every non-null fragment held by the fragment manager; results that
     * carry no data intent are not forwarded at all.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragmentManager = supportFragmentManager
        val fragments = fragmentManager.fragments
        val numFragments = fragments.size
        for (i in 0 until numFragments) {
            val f = fragments[i]
            if (f != null && data != null) {
                handleResult(f, requestCode, resultCode, data)
            }
        }
    }

    private fun handleResult(f: Fragment, requestCode: Int, resultCode: Int, data: Intent) {
        f.onActivityResult(requestCode, resultCode, data)
    }
}
