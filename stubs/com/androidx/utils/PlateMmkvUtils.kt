// Stand-in for the in-house com.androidx.utils SDK (not published): its MMKV key-value store, handed on
// to the app's key-value store (app.notify.PrefStore).
package com.androidx.utils

import app.notify.PrefStore

object PlateMmkvUtils {

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, def: String = ""): String = PrefStore.getValue(key) ?: def

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, def: Boolean = false): Boolean = PrefStore.getBoolean(key, def)

    @JvmStatic
    operator fun set(key: String, value: Any?) = PrefStore.putValue(key, value)
}
