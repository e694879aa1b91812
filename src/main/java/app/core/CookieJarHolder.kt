/*
 * Holds one shared cookie jar that caches cookies in memory and persists them in SharedPreferences
 * through the public persistor; hasCookies reads that persisted store, not the memory cache.
 */
package app.core

import com.app.viewmodel.AppContext
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor

object CookieJarHolder {

    /**
     * Created on first access to this object, so AppContext.context must already be set by then.
     */
    val cookiePersistor = SharedPrefsCookiePersistor(AppContext.context)
    private val cookieJar: PersistentCookieJar = PersistentCookieJar(SetCookieCache(), cookiePersistor)

    // 获取CookieJar实例
    fun getCookieJar(): PersistentCookieJar {
        return cookieJar
    }

    // 清理所有Cookie
    fun clearCookies() {
        cookieJar.clear()
    }

    // 检查是否有持久化Cookie
    fun hasCookies(): Boolean {
        return cookiePersistor.loadAll().isNotEmpty()
    }

}
