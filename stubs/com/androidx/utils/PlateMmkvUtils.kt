// Stand-in for the in-house com.androidx.utils SDK (not published): its MMKV key-value store, kept here in
// one SharedPreferences file.
package com.androidx.utils

import android.content.Context
import android.content.SharedPreferences

object PlateMmkvUtils {

    private val prefs: SharedPreferences
        get() = PlateContextUtils.get().getSharedPreferences("plate_mmkv", Context.MODE_PRIVATE)

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, def: String = ""): String = prefs.all[key] as? String ?: def

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, def: Boolean = false): Boolean = prefs.all[key] as? Boolean ?: def

    @JvmStatic
    operator fun set(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
