/*
 * Turns any Throwable from the network layer into one case of a sealed error type, each of which
 * yields a text to show the user. fromThrowable reports the throwable and passes an existing
 * ApiException through unchanged. For a retrofit HttpException it parses the error body into
 * ServerError, picks a reason text, and then picks the case from the HTTP status and the server's
 * own code. Other throwables are sorted by class into connection, timeout, SSL, parsing or runtime
 * cases. The message getter then uses the carried reason, or a default text when that reason is
 * empty.
 */
package com.zalmeza.sanaig.library.network

import android.util.MalformedJsonException
import com.blankj.utilcode.util.GsonUtils as JsonUtils
import logging.Logger2 as LogUtils
import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLProtocolException

/**
 * Extending Throwable lets these values be thrown or passed on as exceptions, and callers read the
 * text to show through message.
 */
sealed class ApiException : Throwable() {

    /**
     * The data-class cases carry a reason, and an empty reason tells message to use that case's
     * default text instead.
     */
    data class NetworkServerError(val reason: String = "") : ApiException()
    data class ClientError(val reason: String = "") : ApiException()
    data class RuntimeError(val reason: String = "") : ApiException()
    data class UnauthorizedError(val reason: String = "") : ApiException()
    data class BadRequestError(val reason: String = "") : ApiException()
    data class TooManyRequestError(val reason: String = "") : ApiException()
    data class WithDrawAssistantNeed(val reason: String = "") : ApiException()

    /**
     * Object cases carry no reason, so any server description is dropped when fromThrowable picks
     * one of them, and message always gives its fixed text.
     */
    object LocationError : ApiException()

    object ConnectionError : ApiException()
    object ConnectionTimeout : ApiException()

    object InsufficientBalance : ApiException()
    object RechargeLimitReached : ApiException()
    object BillCalculationPending : ApiException()

    object WechatExchangeUnavailable : ApiException()
    object RealNameRequired : ApiException()
    object AccountNotBound : ApiException()

    object PhoneAlreadyBound : ApiException()
    object WechatNotFound : ApiException()

    object IntimacyInsufficient : ApiException()

    /**
     * Resolves the user-facing text per case, so callers never need to know which cases carry a
     * reason.
     */
    override val message: String?
        get() {
            return when (this) {
                is NetworkServerError -> {
                    // ifEmpty only replaces an empty string, so a reason of only spaces is
                    // returned as it is.
                    reason.ifEmpty { "服务器开小差了，请稍后重试" }
                }

                is ClientError -> {
                    // ClientError has no fallback, so an empty reason yields an empty message.
                    reason
                }

                is RuntimeError -> {
                    reason.ifEmpty { "程序运行异常，请重新启动 App 后重试" }
                }

                is InsufficientBalance -> {
                    "金币余额不足，请充值"
                }

                is RechargeLimitReached -> {
                    "您今日充值已经达到限额，请明天再来。为了保护您的利益避免财产损失，网络交友请谨慎辨别，理性消费。"
                }

                is BillCalculationPending -> {
                    "账单计算未完成，请稍后重试"
                }

                is WechatExchangeUnavailable -> {
                    "微信兑换暂不可用，请使用支付宝重试"
                }

                is RealNameRequired -> {
                    "账户没有通过实名认证，请认证后重试"
                }

                is AccountNotBound -> {
                    "微信或支付宝账户未绑定，请绑定后重试"
                }

                is BadRequestError -> {
                    reason.ifEmpty { "输入错误，请检查后重试" }
                }

                is ConnectionError -> {
                    "网络连接异常，请检查网络"
                }

                is ConnectionTimeout -> {
                    "网络连接超时，请重试"
                }

                is PhoneAlreadyBound -> {
                    "手机号已经被其他账号绑定"
                }

                is WechatNotFound -> {
                    "无法找到微信号"
                }

                is IntimacyInsufficient -> {
                    "亲密度不足，请继续努力"
                }

                is TooManyRequestError -> {
                    reason.ifEmpty { "你的操作太频繁，请稍后尝试" }
                }

                is UnauthorizedError -> {
                    reason.ifEmpty { "登录已过期，请重新登录" }
                }

                is LocationError -> {
                    "获取地理位置失败，请检查位置权限"
                }

                is WithDrawAssistantNeed -> {
                    reason.ifEmpty { "兑换失败，请联系平台客服处理。" }
                }

                else -> {
                    "未知错误，请升级后重试"
                }
            }
        }

    companion object {
         fun fromThrowable(e: Throwable): ApiException {
            // Every input is reported, including one that is already an ApiException.
            LogUtils.report(e)
             // Returning an ApiException as it is keeps its specific case when the same error
             // passes through here twice.
             if (e is ApiException) {
                 return e
             }
            val apiException = when (e) {
                is HttpException -> {
                    // With no response the code becomes 0, which falls to the NetworkServerError
                    // branch further down.
                    val response = e.response()
                    val code = response?.code() ?: 0
                    (response?.errorBody()?.string() ?: "").let {
                        try {
                            LogUtils.log(it)
                            val error = JsonUtils.fromJson(
                                it,
                                com.zalmeza.sanaig.library.network.ServerError::class.java
                            )

                            // error.code is the server's code from the JSON body, separate from
                            // the HTTP status held in code.
                            val errorText = when (error.code) {
                                400017 -> "兑换金额错误，请选择正确的兑换金额"
                                400021 -> "请输入正确的邀请码"
                                400022 -> "填写邀请码是注册后限时开放的，你已经错过了有效期"
                                400019 -> "上传出现错误，请重试"
                                400001 -> "验证码输入错误，请重新输入"
                                400016 -> "今日兑换金额超过上限，请明天再试"
                                400024 -> "今日兑换金额超过上限，请明天再试"
                                400036 -> "兑换的身份证信息不匹配，请重新绑定支付宝或者微信"
                                400009 -> "无法绑定支付宝"
                                400011 -> "资料有违规信息，请更换后重新提交"
                                400013 -> "身份证绑定的账号数量已到系统限制"
                                400018 -> "短信发送已到上限，请明日再试"
                                400027 -> "平台已经暂时关闭新用户注册，后续不定期开放。"
                                400035 -> "兑换前请同意灵活就业合作伙伴协议"
                                400037 -> "有男用户的投诉待处理，兑换权限已被系统暂停。请及时配合处理投诉，48 小时没有处理，钻石会被自动清零。投诉处理完成之后，可以联系客服手动打开。"
                                401006 -> "账号因违反社区规则，已被系统封禁"
                                401005 -> "账号已注销"
                                else -> ""
                            }
                            (error.desc?.takeIf { it.isNotBlank() } ?: errorText).let { reason ->
                                when (code) {
                                    // Only HTTP 400 is sorted by server code. For example, 400008
                                    // gives InsufficientBalance, while 400010 with no text gives
                                    // TooManyRequestError carrying the generic fallback, so that
                                    // case's own default in message is not reached.
                                    400 -> {
                                        // Every 400 error gets a fallback text when the server gave none
                                        reason.ifBlank { "未知错误，请升级 App 后重试" }.let { reason ->
                                            when (error.code) {
                                                400000 -> BadRequestError(reason)
                                                400008 -> InsufficientBalance
                                                400026-> RechargeLimitReached
                                                400014 -> AccountNotBound
                                                400015 -> RealNameRequired
                                                400041 -> WithDrawAssistantNeed(reason = reason)
                                                400029 -> WechatExchangeUnavailable
                                                400012 -> PhoneAlreadyBound
                                                400020 -> WechatNotFound
                                                400032 -> IntimacyInsufficient
                                                400010 -> TooManyRequestError(reason = reason)
                                                400039 -> LocationError
                                                else -> NetworkServerError(reason)
                                            }
                                        }
                                    }
                                    // The reason may be empty here, and message then falls back to
                                    // the login-expired text.
                                    401 -> UnauthorizedError(reason)
                                    else -> NetworkServerError(reason)
                                }
                            }
                        } catch (t: Throwable) {
                            LogUtils.report(t)
                            // An empty reason makes message show the default server-error text.
                            NetworkServerError("")
                        }
                    }
                }
                is ConnectException -> {
                    // A refused or failed connection is checked before the timeout group and gets
                    // its own text.
                    ConnectionError
                }
                is ConnectTimeoutException,
                is UnknownHostException,
                is SocketTimeoutException,
                    -> {
                    // An unknown host is grouped with the timeouts, so it shows the timeout text.
                    ConnectionTimeout
                }
                is SSLProtocolException,
                is SSLHandshakeException,
                is SSLException,
                    -> {
                    // All three SSL classes in this branch give the same NetworkServerError with a
                    // fixed text.
                    NetworkServerError("网络连接错误，请关掉代理服务器再试试，或者把手机先关机再开机再试试。")
                }
                is com.google.gson.JsonParseException,
                is JSONException,
                is ParseException,
                is MalformedJsonException,
                    -> {
                    // Gson, org.json, java.text and android JSON parse failures all give the same
                    // RuntimeError text.
                    RuntimeError("解析错误")
                }
                else -> {
                    // Any other throwable keeps its own message as the reason, and a fixed text is
                    // used when that message is null.
                    e.message?.let {
                        RuntimeError(it)
                    } ?: RuntimeError("程序运行异常，请重新启动")
                }
            }
            // The result is never null, because every branch above yields a case.
            return apiException
        }
    }
}
