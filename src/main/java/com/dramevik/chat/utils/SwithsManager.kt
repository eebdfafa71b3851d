/*
 * Keeps app switches in one preferences file via SpUtil: callers read the anchor list key and
 * store its enabled flag. It also checks a user id against a fixed list of ids.
 */
package com.dramevik.chat.utils

import com.quararen.ut.SpUtil

//动态开关总控制
object SwithsManager {

    // The form Java and Kotlin callers reach this object by.
    @JvmField val instance = this

    private var prefsName = "SwithsManager"
    private var anchorListKey = "qlAnchorList"

    //密友圈入口
    private val friendCircleKey = "qlFridCircle "

    fun getAnchorListKey():String{
        return anchorListKey
    }

    fun setAnchorListEnabled(isEnabled:Boolean){
        SpUtil.getInstance(prefsName).putBoolean(anchorListKey,isEnabled)
    }

    //密友圈白名单账号
    private val whiteListUids = arrayOf("1124254","3746660","1286731","2970714");

    /**
     * Matching is exact string equality, so an id with extra spaces or another format returns
     * false.
     */
    fun isWhiteListed(uid:String):Boolean{
        SpUtil.getInstance(prefsName).getBoolean(anchorListKey,false)
        for (id in whiteListUids){
            if (id.equals(uid)){
                return true
            }
        }
        return false
    }
}
