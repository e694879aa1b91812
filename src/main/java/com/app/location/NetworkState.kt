package com.app.location

import android.content.Context
import android.net.ConnectivityManager
import com.app.viewmodel.AppContext

/** True when the device has a connected network. */
fun isNetworkAvailable(): Boolean {
    val manager = AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}
