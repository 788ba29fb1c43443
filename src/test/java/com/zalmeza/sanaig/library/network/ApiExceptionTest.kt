/*
 * Checks how ApiException.fromThrowable turns a thrown error into an ApiException. HTTP errors are
 * mapped by status and by the JSON body's code and desc, transport exceptions by their type, and
 * parse and other runtime errors into RuntimeError. The http helper builds each HTTP case.
 * assertSame marks the results that are single shared instances, and assertEquals the value-equal
 * ones that carry a message.
 */
package com.zalmeza.sanaig.library.network

import com.google.gson.JsonSyntaxException
import com.zalmeza.sanaig.library.network.ApiException.Companion.fromThrowable
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

class ApiExceptionTest {
    /**
     * Wraps a Retrofit error Response with the given status and raw body string; the body need not
     * be JSON, which the bad-body cases rely on.
     */
    private fun http(code: Int, body: String) = HttpException(Response.error<Any>(code, body.toResponseBody()))

    @Test
    fun http400MapsServerCodes() {
        // The desc "x" is dropped because these codes map to fixed shared instances.
        assertSame(ApiException.InsufficientBalance, fromThrowable(http(400, """{"code":400008,"desc":"x"}""")))
        assertSame(ApiException.PhoneAlreadyBound, fromThrowable(http(400, """{"code":400012}""")))
        assertEquals(ApiException.BadRequestError("bad"), fromThrowable(http(400, """{"code":400000,"desc":"bad"}""")))
        assertEquals(ApiException.TooManyRequestError("slow"), fromThrowable(http(400, """{"code":400010,"desc":"slow"}""")))
        // Known code without desc: its table text; unknown code and no desc: the upgrade text.
        assertEquals(ApiException.NetworkServerError("验证码输入错误，请重新输入"), fromThrowable(http(400, """{"code":400001}""")))
        assertEquals(ApiException.NetworkServerError("未知错误，请升级 App 后重试"), fromThrowable(http(400, """{"code":499999}""")))
    }

    @Test
    fun otherStatusesAndBadBodies() {
        // A 401 with a known code takes that code's text, here the ban message.
        val unauthorized = fromThrowable(http(401, """{"code":401006}"""))
        assertEquals(ApiException.UnauthorizedError("账号因违反社区规则，已被系统封禁"), unauthorized)
        // An unknown code on a 401 falls back to the login-expired text.
        assertEquals("登录已过期，请重新登录", fromThrowable(http(401, """{"code":1}""")).message)
        // A 500 gives an empty NetworkServerError even though the body has a code.
        assertEquals(ApiException.NetworkServerError(""), fromThrowable(http(500, """{"code":1}""")))
        assertEquals(ApiException.NetworkServerError(""), fromThrowable(http(400, "not json")))
        // The object compares equal to NetworkServerError(""), yet its message reads the
        // server-busy text, so the message is not just the constructor argument.
        assertEquals("服务器开小差了，请稍后重试", fromThrowable(http(400, "not json")).message)
    }

    @Test
    fun transportAndParseErrors() {
        assertSame(ApiException.ConnectionError, fromThrowable(ConnectException()))
        assertSame(ApiException.ConnectionTimeout, fromThrowable(SocketTimeoutException()))
        // An unknown host counts as a timeout, not as a connection error.
        assertSame(ApiException.ConnectionTimeout, fromThrowable(UnknownHostException()))
        assertEquals("网络连接错误，请关掉代理服务器再试试，或者把手机先关机再开机再试试。", fromThrowable(SSLHandshakeException("h")).message)
        assertEquals(ApiException.RuntimeError("解析错误"), fromThrowable(JsonSyntaxException("j")))
        assertEquals(ApiException.RuntimeError("boom"), fromThrowable(IllegalStateException("boom")))
        // RuntimeError keeps the exception's own message, or the restart text when it has none.
        assertEquals(ApiException.RuntimeError("程序运行异常，请重新启动"), fromThrowable(IllegalStateException()))
        // An ApiException passed in comes back as the same instance.
        assertSame(ApiException.LocationError, fromThrowable(ApiException.LocationError))
    }
}
