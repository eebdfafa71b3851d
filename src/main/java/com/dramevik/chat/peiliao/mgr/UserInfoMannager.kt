/*
 * Holds the logged-in session in memory and mirrors it as JSON into the "config:user" preferences.
 * login() first passes the uid and token to HttpAction, analytics and SocketManager, then stores
 * the ChatLoginModel. setUserInfo() stores the profile, and restoreFromPrefs() reloads both after
 * a restart. logout() disconnects the socket, clears the preferences and the chat managers, and
 * then empties the fields. The uid follows whichever model was set last, and the profile wins on
 * restore; profile getters fall back to empty or zero when no profile is loaded.
 */
package com.dramevik.chat.peiliao.mgr

import android.text.TextUtils
import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil
import com.dramevik.chat.FirebaseMobclickAgent
import com.dramevik.chat.TalkingDataMobclickAgent
import com.dramevik.chat.funaction.HttpAction
import com.dramevik.chat.peiliao.mgr.socket.SocketManager
import com.dramevik.chat.peiliao.model.ChatLoginModel
import com.dramevik.chat.peiliao.model.UserInfo
import com.dramevik.chat.utils.ChannelUtils

object UserInfoMannager {

    // The forms callers reach this object by: Java instance and Companion, Kotlin getInstance().
    @JvmField val instance = this
    @JvmField val Companion = this
    fun getInstance() = this

    /**
     * Source of the token, so a null model means isLoggedIn() is false.
     */
    private var loginModel: ChatLoginModel? = null

    /**
     * The JVM getter is renamed so it does not collide with the explicit getUid() below; userInfo
     * and getUserInfo() follow the same pattern.
     */
    @get:JvmName("uid")
    var uid: String = ""
        private set

    fun getUid(): String {
        return uid
    }

    @get:JvmName("userInfo")
    var userInfo: UserInfo? = null
        private set

    val token: String
        get() = loginModel?.token ?: ""

    fun getLoginModel(): ChatLoginModel? {
        return loginModel
    }

    fun getUserInfo(): UserInfo? {
        return userInfo
    }

    fun isLoggedIn(): Boolean {
        return !TextUtils.isEmpty(token)
    }

    private var spName: String = "config:user"

    /**
     * The login model is applied first and the profile second, so the profile's uid wins. For
     * example, a stored login uid of "" and a profile uid of 42 give "0" and then "42".
     */
    fun restoreFromPrefs(){
        userInfo = JsonUtil.fromJson<UserInfo>(
            SpUtil.getInstance(spName).getString(userInfoKey),
            UserInfo::class.java
        )
        loginModel = JsonUtil.fromJson<ChatLoginModel>(
            SpUtil.getInstance(spName).getString(loginModelKey),
            ChatLoginModel::class.java
        )
        // With no stored login model, uid keeps whatever value it already had.
        if (loginModel != null) {
            uid =  loginModel?.uid ?: ""
            if (TextUtils.isEmpty(uid)) {
                uid = "0"
            }
        }
        if (userInfo != null) {
            uid = userInfo?.uid.toString()
        }
    }

    // Property forms of getAvatar, getCoin/setCoin, getNickname and isSpecialUser for Kotlin callers.
    val avatar: String @JvmName("avatar") get() = getAvatar()
    var coin: Double
        @JvmName("coin") get() = getCoin()
        @JvmName("coin") set(value) = setCoin(value)
    val nickname: String @JvmName("nickname") get() = getNickname()
    val isSpecialUser: Boolean @JvmName("specialUser") get() = isSpecialUser()

    fun getAvatar() : String {
        return userInfo?.avatar ?: ""
    }

    fun getCoin() : Double {
        return userInfo?.coin ?: 0.0
    }

    fun getNickname() : String {
        return userInfo?.nickname ?: ""
    }

    /**
     * The profile's numeric user_type decides when a profile is loaded. The login model's string
     * utype is read only when there is no profile, and in both cases types 2 and 5 count.
     */
    fun isSpecialUser() : Boolean {
        userInfo?.let {
            return it.user_type == 2 || it.user_type == 5
        }
        loginModel?.let {
            return it.utype == "2" || it.utype== "5"
        }
        return false
    }

    fun isVipMember() : Boolean {
        userInfo?.let { return it.member_level == 1 || it.member_level == 2 }
        return false
    }

    /**
     * The socket is disconnected first so that its onClose sees the manual-close flag and
     * schedules no reconnect. After that, the preferences are cleared, the chat managers log out,
     * and the in-memory fields are emptied.
     */
    fun logout(){
        SocketManager.disconnect()
        SpUtil.getInstance(spName).clear()
        TCLoginMgr.getInstance().logout2()
        TCChatRoomMgr.getInstance().quitRoom(false)
        uid = ""
        userInfo = null
        loginModel = null
    }

    private var userInfoKey: String = "user_info"

    private var loginModelKey: String = "USER_LOGIN_MODEL"

    /**
     * A null profile is not written, so any previously stored copy stays in preferences.
     */
    private fun saveUserInfo(userInfo: UserInfo?){
        if (userInfo != null) {
            SpUtil.getInstance(spName).putString(userInfoKey, JsonUtil.toJson(userInfo))
        }
    }

    private fun saveLoginModel() {
        if (loginModel != null) {
            SpUtil.getInstance(spName).putString(loginModelKey, JsonUtil.toJson(loginModel))
        }
    }

    fun setUserInfo(userInfo: UserInfo) {
        this.userInfo = userInfo
        uid = this.userInfo?.uid.toString()
        saveUserInfo(this.userInfo)
    }

    /**
     * Changes only the in-memory profile and writes nothing to preferences; with no profile loaded
     * the call has no effect.
     */
    fun setCoin(coin: Double) {
        userInfo?.coin = coin
    }

    /**
     * HttpAction, analytics and the socket receive the credentials before the model is stored, and
     * a null uid or token reaches the socket as "".
     */
    fun login(loginModel: ChatLoginModel){
        ChannelUtils.getChannel()
        HttpAction.getInstance().setLoginInfo(loginModel.uid, loginModel.token)

        TalkingDataMobclickAgent.login(loginModel.uid)

        SocketManager.connect(loginModel.uid ?: "", loginModel.token ?: "")

        FirebaseMobclickAgent.logLogin(loginModel.uid ?: "")
        this.loginModel = loginModel
        // An empty uid in the new model leaves the previous uid in place.
        if (!TextUtils.isEmpty(loginModel.uid)) {
            this.uid = loginModel.uid ?: "0"
        }
        saveLoginModel()
    }
}
