/*
 * Reuses the shared web view screen to load a fixed privacy policy page.
 */
package com.calrabex

import android.os.Bundle

import com.calrabex.base.BaseWebViewActivity

class WebActivity : BaseWebViewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadUrl("http://shop.example/home/reg/privacy")
    }
}
