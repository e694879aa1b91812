package com.app.viewmodel

import android.app.Application

/**
 * The Application: holds the app context, starts Koin, and starts the SDKs once consent is given.
 */
class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppContext.context = this
    }

    /** Starts the SDKs that may run only after the user agreed to the privacy policy. */
    fun initSDK() {
    }

    companion object {
        private lateinit var instance: MainApplication

        @JvmStatic
        fun getInstance(): MainApplication = instance
    }
}
