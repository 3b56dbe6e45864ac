/*
 * Base screen that sets up a title bar, a back button and a configured WebView inside the
 * activity_web_view layout. Subclasses choose the page by calling loadUrl after super.onCreate, as
 * WebActivity does. Every view is looked up again by id on each use.
 */
package com.calrabex.base

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.calrabex.R

open class BaseWebViewActivity: BaseActivity() {
    override fun init() {
        // The title is the same privacy policy text for every subclass.
        findViewById<TextView>(R.id.tv_title).text = "隐私政策协议"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })

        findViewById<WebView>(R.id.UIWebView).webChromeClient = object :WebChromeClient() {

        }

        findViewById<WebView>(R.id.UIWebView).webViewClient = object :WebViewClient() {
            // Returning false lets this WebView load every link itself, instead of passing it to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return false
            }

        }


        //使WebView接受用户的点击事件
        findViewById<WebView>(R.id.UIWebView).isClickable = true
        //禁止长按交互
        findViewById<WebView>(R.id.UIWebView).isLongClickable = false
        //隐藏Webview的滚动条
        findViewById<WebView>(R.id.UIWebView).isVerticalScrollBarEnabled = false
        //水平方向隐藏Webview的滚动条
        findViewById<WebView>(R.id.UIWebView).isHorizontalScrollBarEnabled = false

        //使用宽视口
        findViewById<WebView>(R.id.UIWebView).settings.setUseWideViewPort(true)
        //禁止缩放
        findViewById<WebView>(R.id.UIWebView).settings.setSupportZoom(false)
        //启用内置缩放控件


        findViewById<WebView>(R.id.UIWebView).settings.setBuiltInZoomControls(true)
        //允许JavaScript执行
        findViewById<WebView>(R.id.UIWebView).settings.setJavaScriptEnabled(true)
        //允许加载网络图片
        findViewById<WebView>(R.id.UIWebView).settings.setBlockNetworkImage(false)
        //不使用缓存
        findViewById<WebView>(R.id.UIWebView).settings.setCacheMode(WebSettings.LOAD_NO_CACHE)

    }

    fun loadUrl(url: String) {
        // This needs the layout from getLayoutId to be set already. Called earlier, the WebView
        // lookup finds nothing and the call fails.
        findViewById<WebView>(R.id.UIWebView).loadUrl(url)
    }

    override fun getLayoutId(): Int {
        // The layout must contain tv_title, iv_back and UIWebView, because init looks up each of
        // them by id.
        return R.layout.activity_web_view
    }
}
