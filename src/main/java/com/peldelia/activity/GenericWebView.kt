/*
 * Shows one web page in a WebView under a toolbar, with the title and URL taken from intent
 * extras. onCreate binds the layout and reads the extras, then sets up the toolbar and configures
 * and loads the WebView. The inner client keeps every navigation inside the same WebView. It also
 * swaps visibility between the progress bar and the page while loading. Both permission callbacks
 * are intentionally empty.
 */
package com.peldelia.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.peldelia.R
import com.peldelia.databinding.ActivityGenericWebViewBinding
import com.peldelia.utils.CV

open class GenericWebView : com.peldelia.utils.BaseActivity<ActivityGenericWebViewBinding>() {


    private lateinit var mActivity: GenericWebView
    private var title = ""
    private var myurl = ""

    /**
     * Sets the title on the toolbar before installing it as the action bar; the title comes from
     * the intent extra read in onCreate.
     */
    private fun initToolBar() {
        binding.toolbarmain.title = title
        binding.toolbarmain.setTitleTextColor(Color.BLACK)
        setSupportActionBar(binding.toolbarmain)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        supportActionBar!!.setDisplayShowHomeEnabled(true)
    }

    override fun onRequestGranted(requestCode: Int, perms: List<String>) {

    }

    override fun onRequestDenied(requestCode: Int, perms: List<String>) {

    }

    /**
     * bindView must run first because every later step reads binding; the extras must be read
     * before init so that myurl holds the target when loading starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindView(R.layout.activity_generic_web_view)
        mActivity = this
        intent?.let {
            title = it.getStringExtra(CV.WEB_TITLE)
            myurl = it.getStringExtra(CV.WEB_URL)
            initToolBar()
        }
        init()
    }


    private fun init() {
        initWebView()
    }

    /**
     * Allows JavaScript and wide-viewport layout but disables file-URL cross access. The client is
     * attached before loadUrl, so the first load already gets its callbacks.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.setJavaScriptCanOpenWindowsAutomatically(true)
        binding.webView.settings.setLoadWithOverviewMode(true)
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.allowFileAccessFromFileURLs = false
        binding.webView.settings.allowUniversalAccessFromFileURLs = false
        binding.webView.settings.setPluginState(WebSettings.PluginState.ON)
        binding.webView.webViewClient = MyWebViewClient()

        webViewCall(myurl)
    }


    private fun webViewCall(webUrl: String) {
        binding.webView.loadUrl(webUrl)
    }


    /**
     * The toolbar home arrow closes this screen instead of going back through the WebView history.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    /**
     * Returning true from shouldOverrideUrlLoading after calling view.loadUrl keeps link clicks in
     * this WebView. Each load shows the progress bar, and onPageStarted hides the page until
     * onPageFinished restores it.
     */
    private inner class MyWebViewClient : WebViewClient() {

        /**
         * Request-based variant: it shows the progress bar but leaves the WebView visible, unlike
         * the String variant below.
         */
        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            view.loadUrl(request.url.toString())
            binding.progressBar.visibility = View.VISIBLE
            return true
        }

        /**
         * String-based variant: it hides the WebView at once as well as showing progress.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            binding.progressBar.visibility = View.VISIBLE
            binding.webView.visibility = View.GONE
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            binding.webView.visibility = View.GONE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            binding.progressBar.visibility = View.GONE
            binding.webView.visibility = View.VISIBLE
        }

        /**
         * Older error callback: it hides the progress bar and shows the error description as a
         * short toast.
         */
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String,
            failingUrl: String?
        ) {
            binding.progressBar.visibility = View.GONE
            Toast.makeText(applicationContext, "Error: $description", Toast.LENGTH_SHORT).show()
        }

        /**
         * The request-based error callback only defers to the base class and adds no toast of its
         * own.
         */
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
        }
    }

}
