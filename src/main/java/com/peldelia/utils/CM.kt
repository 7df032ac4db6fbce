/*
 * Launches an activity from another activity, either by class through an explicit Intent or with
 * an Intent the caller has already built.
 */
package com.peldelia.utils

import android.app.Activity
import android.content.Intent

object CM {

    fun startActivity(activity: Activity, cls: Class<*>) {
        activity.startActivity(Intent(activity, cls))
    }

    fun startActivity(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }
}
