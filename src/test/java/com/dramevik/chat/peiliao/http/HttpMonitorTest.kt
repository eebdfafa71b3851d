/*
 * Tests how HttpMonitor turns a reply into one of its callbacks, how HttpFunction sends requests
 * to the local backend, and how Md5 signs fields. The monitor helper routes all three callbacks
 * into the shared got list. Each test triggers requests, waits on the list's size, then asserts on
 * entries in arrival order. A 200 reply with data yields the parsed model, and a 200 reply without
 * data yields the empty marker. Code 1006 yields an error map carrying the message and the code as
 * a string.
 */
package com.dramevik.chat.peiliao.http

import com.dramevik.chat.Backend
import com.dramevik.chat.application.AppConfig
import com.dramevik.chat.base.HttpVmMonitor
import com.dramevik.chat.funaction.HttpFunction
import com.dramevik.chat.model.HostConfig
import com.dramevik.chat.peiliao.model.ChatLoginModel
import com.dramevik.chat.utils.Md5
import com.dramevik.chat.utils.string.security.Md5 as Md5Hex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.net.ServerSocket

/** The reply rules every job rests on: the envelope, the error map, transport failures and signing. */
@RunWith(RobolectricTestRunner::class)
class HttpMonitorTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            Backend.server()
        }
    }

    /**
     * JUnit builds a new instance per test, so every size check starts from an empty list.
     */
    private val got = mutableListOf<Any?>()

    /**
     * Success and error append their argument and the empty-reply callback appends "empty", so a
     * test tells the paths apart by an entry's type or value.
     */
    private fun <T> monitor(type: Class<T>) =
        HttpMonitor<T>(null, type, { got.add(it) }, { got.add(it) }, null, { got.add("empty") })

    @Test
    fun replyCodeDecidesTheCallback() {
        monitor(HostConfig::class.java).onSuccess("""{"code":200,"message":"ok","data":{"main":"m/"}}""")
        monitor(HostConfig::class.java).onSuccess("""{"code":200,"message":"ok"}""")
        monitor(HostConfig::class.java).onSuccess("""{"code":1006,"message":"wrong password"}""")
        // The callbacks may land after onSuccess returns, so the assertions wait for all three.
        Backend.waitUntil { got.size == 3 }

        assertEquals("m/", (got[0] as HostConfig).main)
        assertEquals("empty", got[1])
        val error = got[2] as Map<*, *>
        assertEquals("wrong password", error["KEY_BUSINESS_ERROR"])
        assertEquals("1006", error["key_call"])
    }

    @Test
    fun hostConfigByGetThenLoginByPostReachesTheBackend() {
        val http = HttpFunction()
        http.get(AppConfig.HOST_URL_M, hashMapOf("tune" to AppConfig.TUNE, "app" to "${AppConfig.APP_ID}"),
            HttpVmMonitor<HostConfig>(HostConfig::class.java, { got.add(it) }))
        Backend.waitUntil { got.size == 1 }
        AppConfig(got[0] as HostConfig)

        http.post(AppConfig.LOGIN_PATH, hashMapOf("account" to "10004", "password" to "not-it"),
            monitor(ChatLoginModel::class.java))
        Backend.waitUntil { got.size == 2 }
        http.post(AppConfig.LOGIN_PATH, hashMapOf("account" to "10004", "password" to "ken12345"),
            monitor(ChatLoginModel::class.java))
        Backend.waitUntil { got.size == 3 }

        // The wrong password gives one error map and the right one gives one model; single also
        // proves neither path fired twice.
        assertEquals("1006", got.filterIsInstance<Map<*, *>>().single()["key_call"])
        assertEquals("10004", got.filterIsInstance<ChatLoginModel>().single().uid)
    }

    @Test
    fun refusedConnectionReachesOnErrorWithItsException() {
        // Port 0 picks a free port and use closes the socket at once, so nothing listens there
        // when the post goes out.
        val port = ServerSocket(0).use { it.localPort }
        HttpFunction().post("http://localhost:$port/", hashMapOf("uid" to "1"), monitor(Any::class.java))
        Backend.waitUntil { got.size == 1 }

        // A transport failure reaches the error callback with the exception under key_exception
        // instead of a business code.
        assertTrue((got[0] as Map<*, *>)["key_exception"] is IOException)
    }

    @Test
    fun signatureCoversTheSortedFieldsAndTheLoginToken() {
        Md5.setSignKey("")
        // Fields are sorted by key before joining, so {b=2, a=1} signs as md5 of "a=1&b=2".
        assertEquals(Md5Hex.md5Hex("a=1&b=2"), Md5.signParams(hashMapOf("b" to "2", "a" to "1")))

        Md5.setSignKey("token")
        // The key is appended after the joined fields, and the null-valued field c is left out,
        // giving "a=1&b=2token".
        assertEquals(Md5Hex.md5Hex("a=1&b=2token"), Md5.signParams(hashMapOf("b" to "2", "a" to "1", "c" to null)))
        Md5.setSignKey("")
    }
}
