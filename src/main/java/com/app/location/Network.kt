package com.app.location

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device has a connected network. */
fun Context.isNetworkAvailable(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network, activeNetworkInfo is null and the == true check gives false.
    return manager.activeNetworkInfo?.isConnected == true
}
