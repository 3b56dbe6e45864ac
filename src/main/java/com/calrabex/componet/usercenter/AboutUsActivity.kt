/*
 * Shows an article detail screen. init reads the id and title extras, creates a MainPresenter
 * bound to this activity and requests the article. The presenter reports back through onSuccess or
 * onFailureMsg, and onDestroy disposes it.
 */
package com.calrabex.componet.usercenter

import com.calrabex.R
import com.calrabex.base.BaseActivity
import com.calrabex.bean.AboutUsBean
import com.calrabex.componet.main.http.MainModel
import com.calrabex.componet.main.http.MainPresenter
import com.calrabex.network.UrlConst
import com.calrabex.network.glide.GlideUtils
import com.calrabex.network.schedulers.SchedulerProvider
import com.calrabex.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_dianshang.*

class AboutUsActivity : BaseActivity() {

    override fun onFailureMsg(msg: String) {
        ToastUtil.toast(context, msg)
    }

    override fun onSuccess(successObj: Any) {

        if (successObj is AboutUsBean) {
            // Only the first entry of article_content is loaded into the image view, so an empty
            // list leaves the image unchanged.
            successObj.article_content.firstOrNull()?.let { GlideUtils.load(it, iv_dianshang) }
        }
    }


    private var id = 0
    private var presenter: MainPresenter? = null

    override fun init() {
        iv_back.setOnClickListener {
            finish()
        }
        // A missing extra gives id 0, which is still sent to getAboutUs.
        id = intent.getIntExtra("id", 0)
        tv_title.text = intent.getStringExtra("title")
        presenter = MainPresenter(MainModel(), this, SchedulerProvider.getInstance())
        presenter!!.getAboutUs(UrlConst.article_detail, id)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Throws if init never ran, since presenter is only assigned there.
        presenter!!.despose()
    }

    override fun getLayoutId(): Int {

        return R.layout.activity_dianshang
    }
}
