package app.notify

import android.content.Context
import android.content.SharedPreferences
import com.app.viewmodel.AppContext
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The app's key-value store, on SharedPreferences. A value reads back in whatever form the caller
 * asks for, whichever type it was written as.
 */
object PrefStore {
    private const val NAME = "pref_store"

    @JvmStatic
    fun getPrefs(name: String = NAME): SharedPreferences =
        AppContext.context.getSharedPreferences(name, Context.MODE_PRIVATE)

    @JvmStatic
    fun putValue(key: String, value: Any?) {
        val editor = getPrefs().edit()
        // Types not listed, such as Double or String, are stored as their toString text.
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply writes to disk in the background; a read right after already sees the new value in
        // memory.
        editor.apply()
    }

    @JvmStatic
    fun putString(key: String, value: String?) = putValue(key, value)

    /** The value as text; "" when the key is not set. */
    @JvmStatic
    fun getString(key: String): String = getValue(key) ?: ""

    /** The value as text; null when the key is not set. */
    @JvmStatic
    fun getValue(key: String): String? = getPrefs().all[key]?.toString()

    /**
     * toBoolean is true only for "true", ignoring case; any other stored text gives false, not the
     * default.
     */
    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, default: Boolean = false): Boolean =
        getValue(key)?.toBoolean() ?: default

    @JvmStatic
    @JvmOverloads
    fun getInt(key: String, default: Int = 0): Int = getValue(key)?.toIntOrNull() ?: default

    @JvmStatic
    @JvmOverloads
    fun getLong(key: String, default: Long = 0L): Long = getValue(key)?.toLongOrNull() ?: default

    fun <T> getDataList(key: String): MutableList<T> {
        // An unset key, or JSON that parses to null, gives a new empty list.
        val json = getValue(key) ?: return mutableListOf()
        return Gson().fromJson(json, object : TypeToken<MutableList<T>>() {}.type) ?: mutableListOf()
    }

    fun <T> putList(key: String, list: MutableList<T>) = putValue(key, Gson().toJson(list))
}
