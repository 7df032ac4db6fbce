/*
 * Keeps a reference to the application as a Context; mContext is usable only after onCreate
 * assigns it.
 */
package com.peldelia

import android.app.Application
import android.content.Context

class Peldelia : Application() {

    lateinit var mContext: Context

    companion object {
        val TAG: String = Peldelia::class.java.simpleName
    }

    override fun onCreate() {
        super.onCreate()
        this.mContext = this
    }


}
