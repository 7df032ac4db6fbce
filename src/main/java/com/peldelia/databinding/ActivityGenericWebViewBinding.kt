/*
 * Gives typed access to the toolbar, progress bar and web view of the generic web screen layout,
 * each looked up once by id on the root view passed in.
 */
package com.peldelia.databinding

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import com.peldelia.R

/**
 * Binding of layout/activity_generic_web_view, as data binding would generate it.
 */
class ActivityGenericWebViewBinding(root: View) : ViewDataBinding(root) {
    val toolbarmain: Toolbar = root.findViewById(R.id.toolbarmain)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val webView: WebView = root.findViewById(R.id.webView)
}
