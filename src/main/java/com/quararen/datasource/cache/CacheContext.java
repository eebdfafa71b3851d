/*
 * Holds one static application Context that must be assigned at startup before any use.
 */
package com.quararen.datasource.cache;

import android.content.Context;

/**
 * 缓存上下文，需要在启动时进行初始化`appContext`
 */
public class CacheContext {
    public static Context appContext;
}
