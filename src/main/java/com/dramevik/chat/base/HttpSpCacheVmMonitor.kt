/*
 * Specializes HttpCacheVmMonitor with a CommonSpCache built from the same type and maxAgeSeconds,
 * so a subclass only supplies request.
 */
package com.dramevik.chat.base

import com.quararen.datasource.FetchStrategy
import com.quararen.datasource.cache.CommonSpCache
import java.lang.reflect.Type

abstract class HttpSpCacheVmMonitor<T>(claz: Type, maxAgeSeconds: Long, fetchStrategy: FetchStrategy, key:String): HttpCacheVmMonitor<T>(claz, CommonSpCache(claz, maxAgeSeconds), fetchStrategy, key) {

    private val type=claz
}
