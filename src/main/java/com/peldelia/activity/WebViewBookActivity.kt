/*
 * Answers a page's file request on the booking web screen with a chooser that offers the device's
 * files and also a camera capture into a new cache file. The chrome client stores the page's
 * callback and the photo's content URI in the activity's fields. The result handler later reads
 * both, returns one URI or null, and clears the callback.
 */
package com.peldelia.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.content.FileProvider
import java.io.File

/**
 * The booking page's web screen: GenericWebView whose page can ask for a file,
 * taken with the camera or picked from those on the device.
 */
class WebViewBookActivity : GenericWebView() {

    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var photoUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.webView.webChromeClient = MyWebChromeClient()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_FILE) return
        // A picked file comes back in data. A camera capture that returns no data falls back to
        // photoUri. For example, OK with null data gives the temp photo's URI, and a cancel gives
        // null.
        val uri = if (resultCode == RESULT_OK) data?.data ?: photoUri else null
        filePathCallback?.onReceiveValue(uri?.let { arrayOf(it) })
        filePathCallback = null
    }

    private inner class MyWebChromeClient : WebChromeClient() {

        override fun onShowFileChooser(
            view: WebView?,
            callback: ValueCallback<Array<Uri>>,
            params: FileChooserParams?
        ): Boolean {
            // An earlier request that was never answered gets null first, so it is not left
            // waiting when the new one replaces it.
            filePathCallback?.onReceiveValue(null)
            filePathCallback = callback
            val photo = File.createTempFile("photo", ".jpg", cacheDir)
            photoUri = FileProvider.getUriForFile(this@WebViewBookActivity, "$packageName.fileprovider", photo)
            val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            val pick = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
            val chooser = Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(camera))
            startActivityForResult(chooser, REQUEST_FILE)
            return true
        }
    }

    companion object {
        private const val REQUEST_FILE = 1
    }
}
