/*
 * Generic base activity that binds a data-binding layout and centralises runtime-permission checks
 * through EasyPermissions. A subclass calls bindView before touching binding. Permission results
 * from the system are passed to EasyPermissions, which calls back onPermissionsGranted or
 * onPermissionsDenied. Those callbacks then route to the abstract onRequestGranted or
 * onRequestDenied, or open the app settings dialog.
 */
package com.peldelia.activity

import android.Manifest
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager
import com.peldelia.utils.CV
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseActivity<B : ViewDataBinding> : AppCompatActivity(),
    EasyPermissions.PermissionCallbacks {
    private val localFragmentManager: FragmentManager = this.supportFragmentManager
    /**
     * Accessing this before bindView runs throws UninitializedPropertyAccessException.
     */
    lateinit var binding: B

    protected fun bindView(layoutId: Int) {
        binding = DataBindingUtil.setContentView(this, layoutId)
    }

    /**
     * Delegates up-navigation to back handling, so the toolbar arrow acts like the back key.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * Only the first vararg value is read: setToolbar(tb, "Home", true) hides the back arrow,
     * while setToolbar(tb, "Home") or a false flag shows it.
     */
    fun setToolbar(toolbar: Toolbar, title: String, vararg isNotShowBackArrow: Boolean) {
        setSupportActionBar(toolbar)
        // supportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        supportActionBar!!.title = title
        if (isNotShowBackArrow.isNotEmpty() && isNotShowBackArrow[0]) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            supportActionBar!!.setDisplayShowHomeEnabled(false)
        } else {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }

    }

    abstract fun onRequestGranted(requestCode: Int, perms: List<String>)
    abstract fun onRequestDenied(requestCode: Int, perms: List<String>)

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
     * True only if both read and write storage are granted.
     */
    fun hasStoragePermission(): Boolean {
        return EasyPermissions.hasPermissions(
            this,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * Requires write storage as well as camera; either one missing gives false.
     */
    fun hasCameraPermission(): Boolean {
        return EasyPermissions.hasPermissions(
            this,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * Every branch passes the result to onRequestGranted unchanged, so the request code and
     * permission count do not change the outcome.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (requestCode == CV.PER_REQUESTCODE_READ_PHONE_STATE && perms.size >= 1) {
            onRequestGranted(requestCode, perms)
        } else if (requestCode == CV.PER_REQUESTCODE_CALL_PHONE && perms.size == 1) {
            onRequestGranted(requestCode, perms)
        } else {
            onRequestGranted(requestCode, perms)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this forward, EasyPermissions never calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // When any permission is permanently denied, only the settings dialog is shown, and
        // onRequestDenied is not called.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // open App Setting
            AppSettingsDialog.Builder(this).build().show()
        }else{
          onRequestDenied(requestCode,perms)
        }

    }



}
