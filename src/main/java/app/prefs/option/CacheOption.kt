/*
 * Runtime-visible annotation that picks a CacheImplementation, HASH_MAP unless given.
 */
package app.prefs.option

import kotlinx.android.extensions.CacheImplementation

@Retention(AnnotationRetention.RUNTIME)
annotation class CacheOption(
    val cache: CacheImplementation = CacheImplementation.HASH_MAP // 默认HashMap缓存
)
