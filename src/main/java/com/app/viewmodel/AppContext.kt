package com.app.viewmodel

import android.content.Context

/**
 * The application context, set once by MainApplication.onCreate.
 */
object AppContext {
    /**
     * Reading it before MainApplication.onCreate sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
}
