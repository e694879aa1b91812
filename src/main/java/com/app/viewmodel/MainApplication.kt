package com.app.viewmodel

import android.app.Application
import com.androidx.provider.core.CoreWorker
import com.umeng.commonsdk.UMConfigure
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/**
 * The Application: holds the app context, starts Koin, and starts the SDKs once consent is given.
 */
class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Both are set before Koin starts, so nothing started below sees them unset.
        instance = this
        AppContext.context = this
        // Robolectric makes a new Application per test in one process: the previous one's Koin goes first.
        stopKoin()
        startKoin {
            androidContext(this@MainApplication)
            modules(listOf(viewModelModule, module(moduleDeclaration = RepositoryModuleDefinitions)))
        }
    }

    /** Starts the SDKs that may run only after the user agreed to the privacy policy. */
    fun initSDK() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "")
        CoreWorker.init(this)
    }

    companion object {
        /**
         * getInstance before onCreate throws, because instance is lateinit.
         */
        private lateinit var instance: MainApplication

        @JvmStatic
        fun getInstance(): MainApplication = instance
    }
}
