/*
 * Caches values as fastjson strings in a private SharedPreferences file named CommonSpCache. Each
 * write also stores a millisecond timestamp under the key with CommonSpCache appended. getCache
 * parses the value back with valueType and marks it fresh when its age is under maxAgeSeconds.
 */
package com.quararen.datasource.cache

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import java.lang.reflect.Type
import java.util.Date

/**
 *  T 是缓存的类型
 */
class CommonSpCache<T> : LocalCacheProvide<T> {

    /**
     * Keeping a Type instead of a Class lets generic values such as lists be parsed back.
     */
    private val valueType: Type
    private val maxAgeSeconds: Long

    constructor(clazz: Type, maxAgeSeconds: Long) {
        this.valueType = clazz
        this.maxAgeSeconds = maxAgeSeconds
    }


    override fun putCache(it: T, key: String?) {
        // A null or empty key makes both reading and writing no-ops.
        if (TextUtils.isEmpty(key)) {
            return
        }
        val editor = sp.edit()
        editor.putString(key, JSON.toJSONString(it))
        editor.putLong("${key}CommonSpCache", Date().time)
        editor.apply()
    }

    override fun getCache(key: String?): Pair<T?, Boolean> {
        if (TextUtils.isEmpty(key)) {
            return Pair(null, false)
        }
        val json = sp.getString(key, "")
        // If no timestamp exists it defaults to 0, so the age is huge and any value read counts as
        // stale.
        val timeStamp = sp.getLong("${key}CommonSpCache", 0)
        val t: T? = JSON.parseObject(json, valueType, Feature.SupportArrayToBean)
        if (t == null) {
            // For example, with maxAgeSeconds 60 and a write 30000 ms ago, 30000 < 60000 gives
            // fresh.
            return Pair(t, false)//t为null
        } else {
            //t不为null,过期了也算有数据
            return Pair(t, (Date().time - timeStamp) < maxAgeSeconds * 1000)
        }
    }


    /**
     * SharedPreference
     */
    val sp: SharedPreferences by lazy { CacheContext.appContext.getSharedPreferences("CommonSpCache", Context.MODE_PRIVATE) }

    companion object

}
