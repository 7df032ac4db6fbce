/*
 * Gives typed access to the home screen's six tile views, each looked up once by id on the root.
 * They are typed as plain View, so only View methods such as performClick are available without a
 * cast.
 */
package com.peldelia.databinding

import android.view.View
import androidx.databinding.ViewDataBinding
import com.peldelia.R

/**
 * Binding of layout/activity_main, as data binding would generate it.
 */
class ActivityMainBinding(root: View) : ViewDataBinding(root) {
    val layoutReport: View = root.findViewById(R.id.layoutReport)
    val layoutVisit: View = root.findViewById(R.id.layoutVisit)
    val layoutBranch: View = root.findViewById(R.id.layoutBranch)
    val layoutProfile: View = root.findViewById(R.id.layoutProfile)
    val layoutNewOffers: View = root.findViewById(R.id.layoutNewOffers)
    val layoutPayment: View = root.findViewById(R.id.layoutPayment)
}
