/*
 * Checks the home screen's tiles and the generic web screen with Robolectric. It covers the tile
 * labels, the page each non-booking tile opens, and how the web screen handles link loads, page
 * start and finish, load errors and the toolbar's back button. Every tap builds a new home
 * activity. The started intent is then turned into a web screen, so titles and URLs come through
 * the real extras.
 */
package com.peldelia

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.TextView
import com.peldelia.activity.GenericWebView
import com.peldelia.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    /**
     * Each entry pairs a tile id with the toolbar title and URL expected on its web screen. The
     * visit tile is left out because it goes through a permission request and opens a different
     * activity.
     */
    private val tiles = listOf(
        Triple(R.id.layoutReport, "Your Reports", "https://203.0.113.10:8199/PPUltWebRepo/Default.aspx"),
        Triple(R.id.layoutBranch, "Our Branches", "https://www.clinic-portal.example/our-branch.html"),
        Triple(R.id.layoutProfile, "Health Packages", "https://www.clinic-portal.example/health-package.php"),
        Triple(R.id.layoutNewOffers, "New Offers", "https://www.clinic-portal.example/new-offers.php"),
        Triple(R.id.layoutPayment, "Online Payment", "https://www.clinic-portal.example/online-payment.php")
    )

    private fun tap(tile: Int): Intent {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.findViewById<View>(tile).performClick()
        return shadowOf(home).nextStartedActivity
    }

    private fun webScreen(intent: Intent) = Robolectric.buildActivity(GenericWebView::class.java, intent).setup().get()

    /**
     * A hand-made main-frame GET request; only its URL varies between uses.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun startShowsSixLabelledTiles() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(RuntimeEnvironment.getApplication() is Peldelia)
        // Labels are read in table order with the visit tile appended last, so the expected list
        // below follows that order.
        val labels = (tiles.map { it.first } + R.id.layoutVisit).map { home.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("Your Reports", "Our Branches", "Health Packages", "New Offers", "Online Payment", "Book a Visit"), labels)
    }

    @Test
    fun eachWebTileOpensItsPage() {
        for ((tile, title, url) in tiles) {
            val intent = tap(tile)
            assertEquals(GenericWebView::class.java.name, intent.component!!.className)
            val screen = webScreen(intent)
            assertEquals(title, screen.binding.toolbarmain.title.toString())
            assertEquals(url, shadowOf(screen.binding.webView).lastLoadedUrl)
        }
    }

    @Test
    fun webScreenFollowsLinksShowsPagesAndErrorsAndGoesBack() {
        val screen = webScreen(tap(R.id.layoutBranch))
        val web = screen.binding.webView
        val client = web.webViewClient

        client.shouldOverrideUrlLoading(web, request("https://www.clinic-portal.example/branch-2.html"))
        // A followed link ends up loaded in the same web view.
        assertEquals("https://www.clinic-portal.example/branch-2.html", shadowOf(web).lastLoadedUrl)

        client.onPageStarted(web, "https://www.clinic-portal.example/branch-2.html", null)
        // Starting a page hides the web view. Finishing it hides the progress bar and shows the
        // web view again.
        assertEquals(View.GONE, web.visibility)
        client.onPageFinished(web, "https://www.clinic-portal.example/branch-2.html")
        assertEquals(View.GONE, screen.binding.progressBar.visibility)
        assertEquals(View.VISIBLE, web.visibility)

        // The progress bar is shown by hand first, so the error callback's effect of hiding it can
        // be observed.
        screen.binding.progressBar.visibility = View.VISIBLE
        client.onReceivedError(web, request("https://www.clinic-portal.example/gone.html"), object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        assertEquals(View.GONE, screen.binding.progressBar.visibility)
        assertEquals("Error: net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast())

        val toolbar = screen.binding.toolbarmain
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        assertTrue(screen.isFinishing)
    }
}
