/*
 * Runs Robolectric checks on the Book a Visit path. They cover the home tile with access already
 * granted, the permission request with its denial and grant outcomes, and the booking screen's
 * file chooser. Started activities are read from shadows and never really launched. Granting goes
 * through the shadow application, so it must happen before the tile is tapped or before the grant
 * result is delivered.
 */
package com.peldelia

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import com.peldelia.activity.MainActivity
import com.peldelia.activity.WebViewBookActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity

@RunWith(RobolectricTestRunner::class)
class BookVisitTest {

    private val bookingUrl = "https://www.clinic-portal.example/book-visit-step-1.php"

    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun tapVisit(home: MainActivity) = home.findViewById<android.view.View>(R.id.layoutVisit).performClick()

    private fun grant() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)

    @Test
    fun withAccessHeldTheTileOpensTheBookingScreen() {
        grant()
        val home = home()
        tapVisit(home)
        // The booking screen is built from the exact intent the tap started, so the title and URL
        // checked below come from the extras the home screen set.
        val screen = Robolectric.buildActivity(WebViewBookActivity::class.java, shadowOf(home).nextStartedActivity)
            .setup().get()
        assertEquals("Book a Visit", screen.binding.toolbarmain.title.toString())
        assertEquals(bookingUrl, shadowOf(screen.binding.webView).lastLoadedUrl)
    }

    @Test
    fun withoutAccessTheTileAsksThenOpensOrSendsToSettings() {
        val home = home()
        tapVisit(home)
        val asked = shadowOf(home).lastRequestedPermission
        // The request must carry code 115 and ask for write storage and then camera, in that
        // order, and nothing else.
        assertEquals(115, asked.requestCode)
        assertArrayEquals(arrayOf(WRITE_EXTERNAL_STORAGE, CAMERA), asked.requestedPermissions)
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).nextStartedActivity.action)

        // Both permissions are reported denied in each round. Only the rationale flag changes, and
        // it decides between staying put and the settings dialog.
        val denied = intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED)
        // plain denial: the home screen stays as it is
        asked.requestedPermissions.forEach { shadowOf(home.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        home.onRequestPermissionsResult(115, asked.requestedPermissions, denied)
        assertNull(shadowOf(home).nextStartedActivity)

        // denied for good: the settings dialog
        asked.requestedPermissions.forEach { shadowOf(home.packageManager).setShouldShowRequestPermissionRationale(it, false) }
        home.onRequestPermissionsResult(115, asked.requestedPermissions, denied)
        // With the rationale flag off, the denial leads to the easypermissions settings dialog
        // holder activity.
        assertEquals(AppSettingsDialogHolderActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        grant()
        // Once the shadow holds the grant, the same callback with granted results starts the
        // booking screen, with its title and URL in the webTitle and webUrl extras.
        home.onRequestPermissionsResult(115, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        val booking = shadowOf(home).nextStartedActivity
        assertEquals(WebViewBookActivity::class.java.name, booking.component!!.className)
        assertEquals("Book a Visit", booking.getStringExtra("webTitle"))
        assertEquals(bookingUrl, booking.getStringExtra("webUrl"))
    }

    @Test
    fun thePageFileChooserOffersTheCameraAndHandsBackTheChosenFile() {
        grant()
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewBookActivity::class.java)
            .putExtra("webTitle", "Book a Visit").putExtra("webUrl", bookingUrl)
        val screen = Robolectric.buildActivity(WebViewBookActivity::class.java, intent).setup().get()
        val web = screen.binding.webView
        val received = mutableListOf<Array<Uri>?>()
        val callback = ValueCallback<Array<Uri>> { received.add(it) }

        // Each call opens the chooser anew and checks that the chooser's first initial intent is
        // the camera. It then delivers the given result and returns the camera's output URI, the
        // temp file made for that round.
        fun choose(resultCode: Int, data: Intent?): Uri {
            web.webChromeClient!!.onShowFileChooser(web, callback, null)
            val chooser = shadowOf(screen).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            @Suppress("DEPRECATION")
            val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!![0] as Intent
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
            shadowOf(screen).receiveResult(chooser, resultCode, data)
            @Suppress("DEPRECATION")
            return camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!
        }

        val picked = Uri.parse("content://media/external/images/7")
        choose(Activity.RESULT_OK, Intent().setData(picked))
        // The three rounds trace the result handling. OK with data yields picked, OK without data
        // yields that round's photo URI, and cancel yields null.
        val photo = choose(Activity.RESULT_OK, null)
        choose(Activity.RESULT_CANCELED, null)

        assertEquals("content", photo.scheme)
        // The photo URI's authority is the package name plus .fileprovider, as the activity builds
        // it.
        assertEquals("com.peldelia.fileprovider", photo.authority)
        assertEquals(listOf(listOf(picked), listOf(photo), null), received.map { it?.toList() })
    }
}
