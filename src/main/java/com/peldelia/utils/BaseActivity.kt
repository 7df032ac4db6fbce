/*
 * Abstract base for data-bound activities that also handles runtime permissions through
 * EasyPermissions. Subclasses call bindView to inflate their layout and set binding, and can call
 * setToolbar and the has*Permission checks. Permission results reaching onRequestPermissionsResult
 * are passed to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied. These
 * forward to the subclass's onRequestGranted or onRequestDenied, except that a permanent denial
 * opens the app settings dialog instead.
 */
package com.peldelia.utils

import android.Manifest
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseActivity<B : ViewDataBinding> : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Reading this before bindView has run throws UninitializedPropertyAccessException, because it
     * is lateinit.
     */
    lateinit var binding: B

    protected fun bindView(layout: Int) {
        binding = DataBindingUtil.setContentView(this, layout)
    }

    private val localFragmentManager: FragmentManager

    init {
        localFragmentManager = supportFragmentManager
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar Up arrow acts the same as the back button.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * Only the first vararg value is read. If it is omitted or false the back arrow shows, so
     * setToolbar(tb, "Home", true) hides it.
     */
    fun setToolbar(toolbar: Toolbar, title: String, vararg isNotShowBackArrow: Boolean) {

        setSupportActionBar(toolbar)
        // The !! holds because setSupportActionBar has just installed an action bar.
        supportActionBar!!.title = title
        if (isNotShowBackArrow.size > 0 && isNotShowBackArrow[0]) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            supportActionBar!!.setDisplayShowHomeEnabled(false)
        } else {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
    }

    fun hasReadPhoneStatePermission(): Boolean {
        return EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)
    }

    fun hasReadContactPermission(): Boolean {
        return EasyPermissions.hasPermissions(this, Manifest.permission.READ_CONTACTS)
    }

    fun hasCallPhonePermission(): Boolean {
        return EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)
    }

    /**
     * Returns true only when both the read and the write permissions are granted.
     */
    fun hasStoragePermission(): Boolean {
        return EasyPermissions.hasPermissions(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
    /**
     * The camera check also requires write storage, so it is false if either permission is
     * missing.
     */
    fun hasCameraPermission(): Boolean {
        return EasyPermissions.hasPermissions(
            this,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }


    abstract fun onRequestGranted(requestCode: Int, perms: List<String>)

    /**
     * Every branch makes the same call, so each grant reaches onRequestGranted whatever the code
     * or the list size.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (requestCode == CV.PER_REQUESTCODE_READ_PHONE_STATE && perms.size >= 1) {
            onRequestGranted(requestCode, perms)
        } else if (requestCode == CV.PER_REQUESTCODE_CALL_PHONE && perms.size == 1) {
            onRequestGranted(requestCode, perms)
        } else
            onRequestGranted(requestCode, perms)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Without this forwarding, EasyPermissions would never call the granted or denied
        // callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        //Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    abstract fun onRequestDenied(requestCode: Int, perms: List<String>)

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // On a permanent denial the settings dialog is shown, and onRequestDenied is not called.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        } else {
            onRequestDenied(requestCode, perms)
        }
    }

}
