/*
 * Reads cached data by a unique key, paired with a flag, and stores data under a key.
 */
package com.quararen.datasource.cache;

import kotlin.Pair;

/**
 * 本地缓存实现
 */
public interface LocalCacheProvide<R> {

    Pair<R, Boolean> getCache(String uniqueKey);

    void putCache(R data, String uniqueKey);
}
