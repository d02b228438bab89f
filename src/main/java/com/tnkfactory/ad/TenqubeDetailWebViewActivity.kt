package com.tnkfactory.ad

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView

/** An offer's detail page in a web view; the intent's "url" extra names the page. */
class TenqubeDetailWebViewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}
