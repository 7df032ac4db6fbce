/*
 * Home screen with six tappable layouts, each opening a web page screen with a title and URL
 * passed as extras. Five layouts open GenericWebView directly. The visit layout opens
 * WebViewBookActivity only when camera and storage access are already granted. Otherwise it
 * requests both permissions under CV.PER_REQUESTCODE_CAMERA, and onRequestGranted later calls
 * bookVisit to launch the same screen.
 */
package com.peldelia.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.peldelia.R
import com.peldelia.databinding.ActivityMainBinding
import com.peldelia.utils.CM
import com.peldelia.utils.CV
import pub.devrel.easypermissions.EasyPermissions

class MainActivity : com.peldelia.utils.BaseActivity<ActivityMainBinding>(), View.OnClickListener {


    /**
     * Assigned in onCreate before init; it is used as the Context for every Intent built in
     * onClick.
     */
    private lateinit var mActivity: MainActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindView(R.layout.activity_main)
        mActivity = this
        init()
    }

    private fun init() {
       initClickListener()
    }

    /**
     * All six layouts share this activity as their listener, so onClick tells them apart by
     * comparing the view with each binding field.
     */
    private fun initClickListener() {
        binding.layoutReport.setOnClickListener(this)
        binding.layoutVisit.setOnClickListener(this)
        binding.layoutBranch.setOnClickListener(this)
        binding.layoutProfile.setOnClickListener(this)
        binding.layoutNewOffers.setOnClickListener(this)
        binding.layoutPayment.setOnClickListener(this)
    }

    /**
     * A null view or an unlisted view matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        if (v == binding.layoutReport) {

            val intent = Intent(mActivity, GenericWebView::class.java)
            intent.putExtra(CV.WEB_TITLE, getString(R.string.your_reports))
            intent.putExtra(CV.WEB_URL, "https://203.0.113.10:8199/PPUltWebRepo/Default.aspx")
            CM.startActivity(mActivity, intent)

        } else if(v == binding.layoutVisit){

            // Both checks must pass. If either fails, camera and write storage are requested
            // together, and the booking screen opens later from onRequestGranted instead of here.
            if(hasCameraPermission() && hasStoragePermission()){
                val intent = Intent(mActivity, WebViewBookActivity::class.java)
                intent.putExtra(CV.WEB_TITLE, getString(R.string.book_a_visit))
                intent.putExtra(CV.WEB_URL, "https://www.clinic-portal.example/book-visit-step-1.php")
                CM.startActivity(mActivity, intent)
            }else EasyPermissions.requestPermissions(this, getString(R.string.allow_permission_for_access_camera) ,CV.PER_REQUESTCODE_CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)


        } else if(v == binding.layoutBranch){
            val intent = Intent(mActivity, GenericWebView::class.java)
            intent.putExtra(CV.WEB_TITLE, getString(R.string.our_branches))
            intent.putExtra(CV.WEB_URL, "https://www.clinic-portal.example/our-branch.html")
            CM.startActivity(mActivity, intent)

        } else if(v == binding.layoutProfile){

            val intent = Intent(mActivity, GenericWebView::class.java)
            intent.putExtra(CV.WEB_TITLE, getString(R.string.profile_helath_packages))
            intent.putExtra(CV.WEB_URL, "https://www.clinic-portal.example/health-package.php")
            CM.startActivity(mActivity, intent)

        } else if(v == binding.layoutNewOffers){

            val intent = Intent(mActivity, GenericWebView::class.java)
            intent.putExtra(CV.WEB_TITLE, getString(R.string.new_offers))
            intent.putExtra(CV.WEB_URL, "https://www.clinic-portal.example/new-offers.php")
            CM.startActivity(mActivity, intent)
        }else if(v == binding.layoutPayment){

            val intent = Intent(mActivity, GenericWebView::class.java)
            intent.putExtra(CV.WEB_TITLE, getString(R.string.online_payment))
            intent.putExtra(CV.WEB_URL, "https://www.clinic-portal.example/online-payment.php")
            CM.startActivity(mActivity, intent)
        }
    }


    /**
     * Builds the same intent as the visit branch of onClick; it is reached only from
     * onRequestGranted after the camera request code comes back.
     */
    private fun bookVisit(){

        val intent = Intent(mActivity, WebViewBookActivity::class.java)
        intent.putExtra(CV.WEB_TITLE, getString(R.string.book_a_visit))
        intent.putExtra(CV.WEB_URL, "https://www.clinic-portal.example/book-visit-step-1.php")
        CM.startActivity(mActivity, intent)

    }

    /**
     * Only CV.PER_REQUESTCODE_CAMERA is handled, and any other request code is ignored.
     */
    override fun onRequestGranted(requestCode: Int, perms: List<String>) {

        when(requestCode){
            CV.PER_REQUESTCODE_CAMERA->bookVisit()
        }

    }

    /**
     * A denial leaves the user on this screen with no message.
     */
    override fun onRequestDenied(requestCode: Int, perms: List<String>) {

    }

}
