/*
 * Collects unrelated static helpers in the companion object and gives the class itself four
 * interface implementations, most of which do nothing. Click-id records flow from the package
 * extra through loadClickIdInfo into saveByPriority and back out through loadSavedClickId, all
 * backed by SharedPreferences. sdkDecrypt depends on getSwappedKey and keeps the scheme that last
 * worked both in the shared decryptTag field and in preferences; keyText and toast are also filled
 * on first use and then reused. The remaining helpers cover AES hex conversion, OpenGL shader
 * setup, text spans and toasts, IPv6 and host parsing, coroutine and Rx bookkeeping, and bounded
 * system-property reads.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "DEPRECATION")

package app.model

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.opengl.GLES20
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import app.config.ConfigStatus
import app.helper.TextBuilder
import app.helper.MiscHelper as TextConcat
import app.retry.RetryWithDelayFactory as CountingFunction
import app.util.LogUtils as IntConcat
import com.bumptech.glide.load.Key as CacheKey
import com.bumptech.glide.load.engine.cache.DiskCache as FileCache
import com.bumptech.glide.load.engine.cache.DiskCache.Writer as CacheWriter
import com.blankj.utilcode.util.ColorUtils as ResUtils
import com.blankj.utilcode.util.EncryptUtils as Md5Utils
import com.faceunity.R as FaceunityR
import com.google.gson.internal.ObjectConstructor
import com.heytap.msp.push.encrypt.AESEncrypt
import com.netease.nim.uikit.R
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType
import com.netease.nimlib.sdk.avsignalling.model.SignallingPushConfig
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.yunxin.nertc.nertcvideocall.model.PushService
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner
import crypto.AesKeyUtils
import kotlin.text.Charsets as TextEncoding
import hume.HumeSDK
import io.reactivex.rxjava3.core.Observable as oo0o0Oo_2
import keystore.KeyDecoder
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.handleCoroutineExceptionImpl
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.unboxState
import kotlinx.coroutines.updateUndispatchedCompletion
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.random.Random
import logging.Logger2 as SdkLogger
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okio.Buffer
import okio.SegmentedByteString
import io.reactivex.rxjava3.plugins.RxJavaPlugins as ErrorPlugins
import kotlin.jvm.internal.Ref
import logging.Logger2 as ErrorReporter
import okhttp3.internal.parseHexDigit
import prefs.SdkPreferences
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import java.io.UnsupportedEncodingException
import java.net.IDN
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.TreeSet
import java.util.concurrent.atomic.AtomicLong
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONException
import org.json.JSONObject

/**
 * The instance side builds call push settings, keeps no cookies, stores nothing through its disk
 * cache interface and hands out a fresh TreeSet from construct; none of these methods touch the
 * companion state.
 */
class HumeUtils : ObjectConstructor<Any>, PushService, FileCache, CookieJar {
    companion object {
        @JvmField
        var lastSdkName: String? = null

        @JvmField
        var isInitialized = false

        /**
         * Cached by showToast so later calls change the text of one toast instead of creating new
         * ones.
         */
        @JvmField
        var toast: Toast? = null

        /**
         * Names the scheme sdkDecrypt tries first, either "DES" or "AES"; it stays empty until
         * sdkDecrypt reads it from preferences, and is overwritten whenever the fallback scheme
         * succeeds.
         */
        @JvmField
        var decryptTag: String? = null

        /**
         * getSwappedKey refills this from KeyDecoder whenever it is empty, so the decode runs only
         * until a non-empty value has been cached.
         */
        @JvmField
        var keyText: String? = ""

        @JvmField
        val emptyBytes = byteArrayOf()

        /**
         * These markers are compared by identity, so each must stay a single shared instance; the
         * string given to Symbol only affects its text form.
         */
        @JvmField
        internal val removedTaskMarker = Symbol("REMOVED_TASK")

        @JvmField
        internal val closedEmptyMarker = Symbol("CLOSED_EMPTY")

        @JvmField
        internal val noDecisionMarker = Symbol("NO_DECISION")

        @JvmField
        internal val conditionFalseMarker = Symbol("CONDITION_FALSE")

        /**
         * Reads exactly two bytes from the current file position and decodes them low byte first;
         * readFully throws EOFException if fewer remain, and the position advances by two.
         * Example: bytes 0x34 then 0x12 give the short 0x1234.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readShortLE(file: RandomAccessFile): Short {
            val buffer = ByteArray(2)
            file.readFully(buffer)

            val byteBuffer = ByteBuffer.wrap(buffer)
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN)

            return byteBuffer.getShort(0)
        }

        /**
         * The status is looked up by its own code, so the memo comes from whatever fromCode
         * returns for CANCELED; the result part of the formatted string is empty.
         */
        @JvmStatic
        fun getCanceledStatus() : String{
            val canceled = ConfigStatus.fromCode(ConfigStatus.CANCELED.code)
            return formatResult(canceled.code, canceled.memo, "")
        }

        /**
         * Returns click-id data, preferring a read of the package extra over previously saved
         * values; the has_read flag decides which path runs.
         */
        @JvmStatic
        fun loadClickIdInfo(context: Context): ClickIdInfo {
            val sp = context.getSharedPreferences("sp_name_bd_convert_hume_sdk", Context.MODE_PRIVATE)
            val hasReadApk = sp.getBoolean("has_read", false)
            // Once the extra has been found empty or malformed, only the saved record is returned
            // and the extra is not read again.
            if (hasReadApk) {
                return loadSavedClickId(context)
            }
            try {
                val extra: String = HumeSDK.getExtra(context)
                // Trimming drops every leading and trailing character at or below a space, so an
                // extra made only of whitespace or control characters counts as empty.
                val paramConfig = extra.trim { it <= ' ' }
                if (!TextUtils.isEmpty(paramConfig)) {
                    val jsonObj = JSONObject(paramConfig)
                    // optString yields an empty string for a missing key, so a JSON object without
                    // these fields still produces a record, just with empty values.
                    val clickId = jsonObj.optString("click_id")
                    val clickIdNature = jsonObj.optString("click_id_nature")
                    val huMeChannelIdNature = jsonObj.optString("hume_channel_id")
                    val record = ClickIdInfo(clickId, clickIdNature, huMeChannelIdNature, ClickIdSource.APK)
                    // The freshly parsed record is returned even if saveByPriority keeps an older,
                    // higher-priority record; this branch also returns before has_read is set, so
                    // the extra is parsed again on the next call.
                    saveByPriority(context, record)
                    return record
                }
            } catch (e: JSONException) {
                // Only JSON parse errors are swallowed here; anything thrown by getExtra itself
                // propagates to the caller.
                e.printStackTrace()
            }
            // Reached for an empty extra or malformed JSON; apply writes the flag asynchronously,
            // then the saved record is loaded.
            sp.edit().putBoolean("has_read", true).apply()
            return loadSavedClickId(context)
        }

        /**
         * Wraps each part in braces behind a fixed label: for status 3 and memo "ok" the builder
         * holds resultStatus={3};memo={ok};result={ before TextBuilder.appendTwo is given that
         * builder, the result and the closing brace.
         */
        @JvmStatic
        fun formatResult(statusId: Int, statusMsg: String, result: String): String {
            val sb = StringBuilder()
            val sb2 =
                sb.append("resultStatus={").append(statusId).append("};memo={").append(statusMsg)
                    .append("};result={")
            return TextBuilder.appendTwo(sb2, result, "}")
        }

        /**
         * AES 加密字符串，结果转为十六进制
         */
        @JvmStatic
        fun aesEncryptToHex(data: String): String? {
            // Starts as null and stays null if any step throws, because the outer catch swallows
            // the exception; the method then returns null instead of throwing.
            var halCiphertext: ByteArray? = null
            try {
                // The key and the IV are both derived through AesKeyUtils, so aesDecryptFromHex
                // must derive them the same way for a round trip to work.
                val aeskeyHex = AesKeyUtils.given256BitAesKey(byteArrayOf())
                // Plain text is encoded with the platform default charset, and aesDecryptFromHex
                // decodes with the same default, so both ends need matching defaults.
                val plainBytes = data.toByteArray(Charset.defaultCharset())
                val kgen = SecretKeySpec(aeskeyHex, "AES")
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                var ivHex: ByteArray
                try {
                    // The IV comes from an MD5 digest passed through the same key helper; if that
                    // throws, a 16-byte zeroed array is used instead, matching the 16-byte IV
                    // length AES/CBC requires.
                    val md5Sum = Md5Utils.encryptMD5("".toByteArray(charset("UTF-8")))
                    ivHex = AesKeyUtils.given256BitAesKey(md5Sum)
                } catch (e: Exception) {
                    ivHex = ByteArray(16)
                }
                val iv = IvParameterSpec(ivHex)
                cipher.init(Cipher.ENCRYPT_MODE, kgen, iv)
                // With PKCS5 padding the ciphertext is a whole number of 16-byte blocks, so a
                // 5-byte input gives 16 bytes and 32 hex digits.
                halCiphertext = cipher.doFinal(plainBytes)
            } catch (e: Exception) {
            }

            if (null != halCiphertext) {
                //字节数组转换为 十六进制 数
                val sb = StringBuffer(halCiphertext.size * 2)
                for (b in halCiphertext) {
                    // The high nibble is written first; for byte -1, toInt gives -1, shr 4 keeps
                    // -1 and masking with 0x0f gives 15, so both digits are 'F' and the pair reads
                    // "FF".
                    sb.append("0123456789ABCDEF"[b.toInt() shr 4 and 0x0f])
                    sb.append("0123456789ABCDEF"[b.toInt() and 0x0f])
                }
                return sb.toString()
            }
            return null
        }

        /**
         * Stores the record only when no saved source outranks it; a lower enum ordinal means a
         * higher priority.
         */
        @JvmStatic
        fun saveByPriority(context: Context, info: ClickIdInfo) {
            val sp = context.getSharedPreferences("sp_name_bd_convert_click_id", Context.MODE_PRIVATE)

            val oldSourceName = sp.getString("click_id_source", null)
            var oldSource: ClickIdSource? = null
            if (oldSourceName != null) {
                try {
                    // A stored name that no longer matches an enum constant is treated as no saved
                    // source, so the new record overwrites it.
                    oldSource = ClickIdSource.valueOf(oldSourceName)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }

            val newSource = info.source
            // 已保存的来源优先级不低于新来源时不覆盖
            val ignore: Boolean = oldSource != null && oldSource.ordinal <= newSource!!.ordinal

            // For example, with a saved source of ordinal 0 any new record is skipped, while a
            // saved source of ordinal 2 is replaced by a new one of ordinal 1. When a source is
            // already saved, info.source must be non-null or the comparison throws a
            // NullPointerException.
            if (ignore) {
                return
            }

            // All four keys go through one editor and are applied as one change; a null source
            // stores a null name, which loadSavedClickId reads back as no source.
            sp.edit()
                .putString("click_id", info.clickId)
                .putString("click_id_source", newSource?.name)
                .putString("click_id_nature", info.clickIdNature)
                .putString("hume_channel_id", info.humeChannelId)
                .apply()
        }

        @JvmStatic
        fun hasExpectedHeader(bytes: ByteArray): Boolean {
            if (bytes.size != 8) {
                return false
            }
            for (i in 0 until 8) {
                if (bytes[i] != emptyBytes[i]) {
                    return false
                }
            }
            return true
        }

        /**
         * Returns the cached key text with each adjacent pair of UTF-8 bytes swapped; sdkDecrypt
         * passes this result to the DES-tagged call.
         */
        @JvmStatic
        fun getSwappedKey() : String {
            if (TextUtils.isEmpty(keyText)) {
                keyText = String(KeyDecoder.decode(""), Charset.defaultCharset())
            }
            val text = keyText
            var bytesMaybe: ByteArray? = null
            if (text != null) {
                try {
                    bytesMaybe = text.toByteArray(charset("UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                }
            }
            // A charset failure leaves the array null, and it is then replaced with an empty one,
            // so the method returns an empty string instead of throwing.
            val bytes = bytesMaybe ?: ByteArray(0)
            // 两两交换相邻字节
            val n = if (bytes.size % 2 == 0) bytes.size else bytes.size - 1
            // An odd-length array leaves its last byte in place: "abcde" becomes "badce". Swapping
            // inside a multi-byte UTF-8 character can produce invalid sequences, which the final
            // String constructor turns into replacement characters.
            for (i in 0 until n step 2) {
                val tmp = bytes[i]
                bytes[i] = bytes[i + 1]
                bytes[i + 1] = tmp
            }
            return String(bytes, Charset.forName("UTF-8"))
        }

        @JvmStatic
        fun logFine(id: Task, endpoint: TaskQueue, call: String) {
            // Writes at FINE level to the shared TaskRunner logger, with the queue name first and
            // the task name last.
            TaskRunner.logger.fine(endpoint.name + " " + String.format("", call) + ": " + id.name)
        }

        /**
         * Adds r to the counter with the sum clamped at Long.MAX_VALUE, retrying the
         * compare-and-set until no other thread changed the value in between.
         */
        @JvmStatic
        fun addSaturated(l: AtomicLong, r: Long) {
            var cur: Long
            do {
                cur = l.get()
                // Long.MAX_VALUE is treated as unbounded and left untouched, so once reached the
                // counter no longer changes here.
                if (cur == Long.MAX_VALUE) {
                    return
                }
            } while (!l.compareAndSet(cur, saturatedAdd(cur, r)))
        }

        @JvmStatic
        fun saturatedAdd(a: Long, b: Long): Long {
            // Clamps on wraparound: Long.MAX_VALUE - 1 plus 2 wraps negative and returns
            // Long.MAX_VALUE. Any negative sum, including one from negative inputs, is also turned
            // into Long.MAX_VALUE, so the clamp only fits non-negative inputs.
            val naiveSum: Long = a + b
            return if (naiveSum < 0L) Long.MAX_VALUE else naiveSum
        }

        /**
         * Compares count bytes of a starting at ao with b starting at bo; a count of zero returns
         * true, and both ranges must lie in bounds or an ArrayIndexOutOfBoundsException is thrown.
         */
        @JvmStatic
        fun regionMatches(a: ByteArray, ao: Int, bo: Int, count: Int, b: ByteArray): Boolean {
            for (i in 0 until count) {
                if (a[i + ao] != b[i + bo]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        @Throws(IOException::class)
        fun appendElement(buffer: StringBuilder, element: Any?, transform: ((Any?) -> CharSequence)?) {
            // Branch order matters: a transform always wins, the nullable CharSequence branch also
            // takes null and StringBuilder appends the text "null", and a Char is appended as a
            // character rather than its numeric code.
            when {
                transform != null -> buffer.append(transform(element))
                element is CharSequence? -> buffer.append(element)
                element is Char -> buffer.append(element)
                else -> buffer.append(element.toString())
            }
        }

        /**
         * Rebuilds the record written by saveByPriority; any field never saved comes back null,
         * and an unrecognized source name yields a null source instead of an exception.
         */
        @JvmStatic
        fun loadSavedClickId(context: Context): ClickIdInfo {
            val sp = context.getSharedPreferences("sp_name_bd_convert_click_id", Context.MODE_PRIVATE)
            val clickId = sp.getString("click_id", null)
            val sourceName = sp.getString("click_id_source", null)
            val clickIdNature = sp.getString("click_id_nature", null)
            val huMeChannelIdNature = sp.getString("hume_channel_id",null)
            var source: ClickIdSource? = null
            if (sourceName != null) {
                try {
                    source = ClickIdSource.valueOf(sourceName)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
            val res = ClickIdInfo(clickId, clickIdNature, huMeChannelIdNature, source)

            return res
        }

        /**
         * Accepts radix values from 2 to 36 inclusive, the span Character.digit supports; 10
         * passes and 37 throws IllegalArgumentException naming the range.
         */
        @JvmStatic
        fun checkRadix(radix: Int) {
            val range: IntProgression = IntRange(2, 36)
            if (!(2 <= radix && radix <= range.last)) {
                throw IllegalArgumentException(
                    TextConcat.buildIntSegment("radix ", radix, " was not in valid range ")
                        .append(IntRange(2, 36)).toString()
                )
            }
        }

        /**
         * The message uses half-open notation: from is included and until is excluded.
         */
        @JvmStatic
        fun boundsErrorMessage(from: Number, until: Number): String {
            return "Random range is empty: [" + from + ", " + until + ")."
        }

        /**
         * 将十六进制字符串 AES 解密
         */
        @JvmStatic
        fun aesDecryptFromHex(data: String): String? {
            // Returns the plain text for hex produced by aesEncryptToHex, or null on any failure
            // such as bad hex digits, a wrong key or broken padding.
            try {
                val aeskeyHex = AesKeyUtils.given256BitAesKey(byteArrayOf())
                //将加密生成的十六进制 数 转换为字节数组
                val byteMi = ByteArray(data.length / 2)
                // Each pair of characters is one byte: "FF" parses to 255 and toByte gives -1. An
                // odd trailing character is dropped because the array holds length / 2 bytes.
                for (i in byteMi.indices) {
                    val tmp = Integer.valueOf(data.substring(2 * i, 2 * i + 2), 16)
                    byteMi[i] = tmp.toByte()
                }
                val kgen = SecretKeySpec(aeskeyHex, "AES")
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                var ivHex: ByteArray
                // This IV derivation mirrors aesEncryptToHex step for step; changing one side
                // without the other breaks decryption of existing data.
                try {
                    val md5Sum = Md5Utils.encryptMD5("".toByteArray(charset("UTF-8")))
                    ivHex = AesKeyUtils.given256BitAesKey(md5Sum)
                } catch (e: Exception) {
                    ivHex = ByteArray(16)
                }
                val iv = IvParameterSpec(ivHex)
                cipher.init(Cipher.DECRYPT_MODE, kgen, iv)
                val byteDecnrypt = cipher.doFinal(byteMi)

                return String(byteDecnrypt, Charset.defaultCharset())
            } catch (e: Exception) {
                return null
            }
        }

        /**
         * Rejects a range that is negative or runs past size. Example: size 10, offset 4 and
         * byteCount 6 pass, while byteCount 7 throws because 10 - 4 < 7.
         */
        @JvmStatic
        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // OR-ing offset and byteCount sets the sign bit if either is negative, so one
            // comparison covers both; testing size - offset instead of offset + byteCount avoids
            // overflow for large values.
            if ((offset or byteCount) < 0L || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException(
                    TextBuilder.buildLongSegment("size=", size, " offset=").append(offset)
                        .append(" byteCount=").append(byteCount).toString()
                )
            }
        }

        @JvmStatic
        fun checkParallelism(value: Int) {
            // Zero and every negative value are rejected; 1 is the smallest accepted level.
            if (value < 1) {
                val message = IntConcat.concatWithInt("Expected positive parallelism level, but got ", value)
                throw IllegalArgumentException(message)
            }
        }

        /**
         * The first parameter is the shader type constant, such as GL_VERTEX_SHADER; the call
         * needs a current GL context on the calling thread.
         */
        @JvmStatic
        fun compileShader(compileShader: Int, shaderCode: String): Int {
            var shader = GLES20.glCreateShader(compileShader)
            // glCreateShader returns 0 on failure, so compiling only happens for a real handle; a
            // failed compile deletes the shader and reuses the same zero value, so both failures
            // end in one exception.
            if (shader != 0) {
                GLES20.glShaderSource(shader, shaderCode)
                GLES20.glCompileShader(shader)
                val compileStatus: IntArray = IntArray(1)
                GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0)
                if (compileStatus[0] == 0) {
                    GLES20.glDeleteShader(shader)
                    shader = 0
                }
            }
            if (shader == 0) {
                throw RuntimeException("Error creating shader.")
            }
            return shader
        }

        /**
         * Orders nulls before any non-null value; the identity test also returns 0 when both are
         * null, before either null check runs.
         */
        @JvmStatic
        fun compareNullable(a: Comparable<Any>?, b: Comparable<Any>?): Int {
            if (a === b) {
                return 0
            }
            if (a == null) {
                return -1
            }
            if (b == null) {
                return 1
            }
            return a.compareTo(b)
        }

        /**
         * Copies until read signals end of stream with a negative count; a zero-length read simply
         * loops again. Neither stream is closed here.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun copyStream(input: InputStream, output: OutputStream) {
            val buffer = ByteArray(8192)
            var read = input.read(buffer)
            while (read >= 0) {
                output.write(buffer, 0, read)
                read = input.read(buffer)
            }
        }

        /**
         * The returned continuation has not started; resuming it with Unit runs block with
         * receiver until its first suspension, and the final outcome goes to completion.
         */
        @JvmStatic
        fun <T> createCoroutineUnintercepted(
            block: (Any?, Any?) -> Any?,
            receiver: Any?,
            completion: Continuation<T>
        ): Continuation<Unit> =
            // The plain-lambda paths are the standard library's own wrappers.
            if (block is BaseContinuationImpl) block.create(receiver, completion)
            else (block as suspend Any?.() -> T).createCoroutineUnintercepted(receiver, completion)

        /**
         * Same as the receiver form above, for a block that takes only the completion.
         */
        @JvmStatic
        fun <T> createCoroutineUnintercepted(
            block: (Any?) -> Any?,
            completion: Continuation<T>
        ): Continuation<Unit> =
            if (block is BaseContinuationImpl) block.create(completion)
            else (block as suspend () -> T).createCoroutineUnintercepted(completion)

        /**
         * Compiles the vertex shader from the first argument and the fragment shader from the
         * second before creating the program, so a compile failure throws before any program
         * handle exists.
         */
        @JvmStatic
        fun linkProgram(programShaders: String, fragmentShader: String): Int {
            val vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, programShaders)
            val futureShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader)
            var program = GLES20.glCreateProgram()
            if (program != 0) {
                GLES20.glAttachShader(program, vertexShader)
                GLES20.glAttachShader(program, futureShader)
                GLES20.glLinkProgram(program)
                val compileStatus: IntArray = IntArray(1)
                GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, compileStatus, 0)
                // A failed link deletes the program and falls through to the shared exception,
                // matching how compileShader reports failure.
                if (compileStatus[0] == 0) {
                    GLES20.glDeleteProgram(program)
                    program = 0
                }
            }
            if (program == 0) {
                throw RuntimeException("Error creating program.")
            }
            return program
        }

        /**
         * Decrypts data with whichever scheme decryptTag names, falls back to the other scheme
         * when the first throws or yields empty text, and persists the scheme that then succeeded.
         */
        @JvmStatic
        fun sdkDecrypt(data: String?): String? {
            SdkLogger.log("sdkDecrypt start data " + data)
            // The tag is loaded once per process, with "DES" as the default when preferences are
            // missing or hold no value.
            if (TextUtils.isEmpty(decryptTag)) {
                val preferences: SharedPreferences? = SdkPreferences.Holder.INSTANCE.getPreferences()
                decryptTag = if (preferences != null) preferences.getString("decryptTag", "DES") else "DES"
            }
            var succeeded = true
            // Null or empty data skips both schemes and returns this empty string.
            var result: String? = ""
            if ("DES" == decryptTag) {
                SdkLogger.log("sdkDecrypt start DES")
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // Oooo0_2.OooO00o is called with the swapped key from getSwappedKey; an
                        // exception marks the attempt failed so the fallback runs.
                        result = com.google.gson.internal.Oooo0_2.OooO00o(data, getSwappedKey())
                        SdkLogger.log("sdkDecrypt desDecrypt des data " + result)
                    } catch (e: Exception) {
                        SdkLogger.log("sdkDecrypt DES excepiton " + e.toString())
                        succeeded = false
                    }
                    // DES 失败时改用 AES，并记住成功的方式
                    if (TextUtils.isEmpty(result) || !succeeded) {
                        try {
                            result = AESEncrypt.decrypt("", data)
                            // The switch is recorded as soon as the fallback returns without
                            // throwing, even if its result is empty; commit writes synchronously
                            // so the choice is on disk before the method returns.
                            decryptTag = "AES"
                            val tag = decryptTag
                            val preferences: SharedPreferences? = SdkPreferences.Holder.INSTANCE.getPreferences()
                            if (preferences != null) {
                                preferences.edit().putString("decryptTag", tag).commit()
                            }
                            SdkLogger.log("sdkDecrypt desDecrypt aes data " + result)
                        } catch (e: Exception) {
                            // If the fallback also throws, result keeps the value from the first
                            // attempt and decryptTag stays as it was.
                            SdkLogger.log("sdkDecrypt AES excepiton " + e.toString())
                        }
                    }
                }
            } else {
                SdkLogger.log("sdkDecrypt start AES")
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // This branch mirrors the one above with the order reversed: AES first,
                        // then the DES-tagged call, saving "DES" when that fallback returns.
                        result = AESEncrypt.decrypt("", data)
                        SdkLogger.log("sdkDecrypt aesDecrypt aes data " + result)
                    } catch (e: Exception) {
                        SdkLogger.log("sdkDecrypt AES excepiton " + e.toString())
                        succeeded = false
                    }
                    // AES 失败时改用 DES，并记住成功的方式
                    if (TextUtils.isEmpty(result) || !succeeded) {
                        try {
                            result = com.google.gson.internal.Oooo0_2.OooO00o(data, getSwappedKey())
                            decryptTag = "DES"
                            val tag = decryptTag
                            val preferences: SharedPreferences? = SdkPreferences.Holder.INSTANCE.getPreferences()
                            if (preferences != null) {
                                preferences.edit().putString("decryptTag", tag).commit()
                            }
                            SdkLogger.log("sdkDecrypt aesDecrypt des data " + result)
                        } catch (e: Exception) {
                            SdkLogger.log("sdkDecrypt DES excepiton " + e.toString())
                        }
                    }
                }
            }
            return result
        }

        /**
         * A ContinuationImpl is wrapped by its context's interceptor through intercepted, which
         * caches the wrapper; any other continuation is returned unchanged.
         */
        @JvmStatic
        fun interceptContinuation(continuation: Continuation<Any?>): Continuation<Any?> =
            (continuation as? ContinuationImpl)?.intercepted() ?: continuation

        /**
         * Scales a count to thousands, millions or billions, rounded half away from zero, and
         * passes the digits through String.format.
         */
        @JvmStatic
        fun formatShortNumber(num: Long): String {
            return String.format("",
                when {
                    // Thresholds sit 500 units below the next scale so a value that would round up
                    // to 1000 moves to the larger unit: 999499 gives (999499 + 500) / 1000 = 999,
                    // while 999500 gives (999500 + 500000) / 1000000 = 1. Negative values subtract
                    // the half unit instead, so -1500 gives -2000 / 1000 = -2, and zero gives (0 -
                    // 500) / 1000 = 0 because integer division truncates.
                    num <= -999500000 -> "${(num - 500000000) / 1000000000}"
                    num <= -999500 -> "${(num - 500000) / 1000000}"
                    num <= 0 -> "${(num - 500) / 1000}"
                    num < 999500 -> "${(num + 500) / 1000}"
                    num < 999500000 -> "${(num + 500000) / 1000000}"
                    else -> "${(num + 500000000) / 1000000000}"
                }
            )
        }

        /**
         * Parses input from pos until limit as an IPv6 literal into 16 bytes, returning null for
         * malformed text. b is the next byte to write, compress is where a "::" was seen, and
         * groupOffset marks where the current group's text begins.
         */
        @JvmStatic
        fun decodeIpv6(pos: Int, limit: Int, input: String): InetAddress? {
            val address = ByteArray(16)
            var b = 0
            var compress = -1
            var groupOffset = -1
            var i = pos
            while (i < limit) {
                // Eight groups have already been written, so any further text makes the address
                // too long.
                if (b == address.size) {
                    return null
                }
                // Only one "::" is allowed. It advances b by one group that stays zero and records
                // the position after it; groups parsed later are written from there and shifted to
                // the end afterwards.
                if (i + 2 <= limit && input.startsWith("::", i)) {
                    if (compress != -1) {
                        return null
                    }
                    i += 2
                    b += 2
                    compress = b
                    if (i == limit) {
                        break
                    }
                } else if (b != 0) {
                    // After the first group, every group must be preceded by a colon; a dot
                    // instead means the last group was really the first octet of a dotted IPv4
                    // tail, which is reparsed from groupOffset.
                    if (input.startsWith(":", i)) {
                        i++
                    } else if (input.startsWith(".", i)) {
                        // 解析末尾的点分 IPv4 部分
                        val addressOffset = b - 2
                        var writeIndex = addressOffset
                        var position = groupOffset
                        var decoded = false
                        ipv4@ while (true) {
                            if (position >= limit) {
                                decoded = writeIndex == addressOffset + 4
                                break
                            }
                            if (writeIndex == 16) {
                                break
                            }
                            // Every octet after the first must be preceded by a dot.
                            if (writeIndex != addressOffset) {
                                if (input[position] != '.') {
                                    break
                                }
                                position++
                            }
                            var digitIndex = position
                            var octet = 0
                            while (digitIndex < limit) {
                                val c = input[digitIndex]
                                if (c < '0' || c > '9') {
                                    break
                                }
                                // A digit following a leading zero is rejected, so "01" is
                                // invalid, and any octet over 255 aborts the tail.
                                if (octet == 0 && position != digitIndex) {
                                    break@ipv4
                                }
                                octet = octet * 10 + c.code - 48
                                if (octet > 255) {
                                    break@ipv4
                                }
                                digitIndex++
                            }
                            if (digitIndex - position == 0) {
                                break
                            }
                            address[writeIndex] = octet.toByte()
                            writeIndex++
                            position = digitIndex
                        }
                        // The tail is valid only if it reached limit with exactly four octets
                        // written.
                        if (!decoded) {
                            return null
                        }
                        // b already counted the overwritten group; adding two more accounts for
                        // all four IPv4 bytes, and nothing may follow the tail.
                        b += 2
                        break
                    } else {
                        return null
                    }
                }
                groupOffset = i
                var value = 0
                while (i < limit) {
                    val hexDigit = input[i].parseHexDigit()
                    if (hexDigit == -1) {
                        break
                    }
                    value = (value shl 4) + hexDigit
                    i++
                }
                val groupLength = i - groupOffset
                // A group needs one to four hex digits; zero digits covers input such as a
                // trailing single colon or ":::".
                if (groupLength == 0 || groupLength > 4) {
                    return null
                }
                // Each group is stored high byte first: "1a2b" becomes 0x1a then 0x2b.
                address[b++] = (value ushr 8 and 0xff).toByte()
                address[b++] = (value and 0xff).toByte()
            }
            // Fewer than 16 bytes are allowed only with "::". Example "1::2": bytes 0-1 hold 1,
            // compress is 4 and bytes 4-5 hold 2, so b is 6; the two bytes after compress move to
            // 14-15 and bytes 4 through 13 are zeroed, giving 1:0:0:0:0:0:0:2.
            if (b != 16) {
                if (compress == -1) {
                    return null
                }
                val moved = b - compress
                System.arraycopy(address, compress, address, 16 - moved, moved)
                Arrays.fill(address, compress, 16 - b + compress, 0.toByte())
            }
            return InetAddress.getByAddress(address)
        }

        /**
         * Suspends for timeMillis using the dispatcher's Delay when it provides one and
         * DefaultDelay otherwise.
         */
        @OptIn(InternalCoroutinesApi::class)
        @JvmStatic
        suspend fun delay(timeMillis: Long) {
            if (timeMillis <= 0L) return // don't delay
            // For Long.MAX_VALUE no resume is scheduled, so the coroutine stays suspended until it
            // is cancelled.
            return suspendCancellableCoroutine { cont: CancellableContinuation<Unit> ->
                if (timeMillis < Long.MAX_VALUE) {
                    val interceptor = cont.context[ContinuationInterceptor]
                    ((interceptor as? Delay) ?: DefaultDelay).scheduleResumeAfterDelay(timeMillis, cont)
                }
            }
        }

        /**
         * Checks uppercase forms first and then the lowercase of those uppercase forms, because a
         * few characters only match after both mappings; 'a' and 'A' already match at the
         * uppercase step.
         */
        @JvmStatic
        fun equalsIgnoreCaseChar(char1: Char, char2: Char, ignoreCase: Boolean): Boolean {
            if (char1 == char2) return true
            if (!ignoreCase) return false
            val upper1 = char1.uppercaseChar()
            val upper2 = char2.uppercaseChar()
            return upper1 == upper2 || upper1.lowercaseChar() == upper2.lowercaseChar()
        }

        /**
         * Unwraps component managers recursively until it reaches a GeneratedComponent, then casts
         * that to type; a type the component does not implement makes the cast throw
         * ClassCastException.
         */
        @JvmStatic
        fun getEntryPoint(type: Class<*>, holder: Any?): Any? {
            if (holder is GeneratedComponent) {
                return type.cast(holder)
            }
            // A holder of neither kind fails here; a null holder throws NullPointerException from
            // holder!! while the message is built.
            if (holder !is GeneratedComponentManager<*>) {
                throw IllegalStateException(
                    String.format(
                        "Given component holder %s does not implement %s or %s",
                        holder!!.javaClass, GeneratedComponent::class.java, GeneratedComponentManager::class.java
                    )
                )
            }
            // generatedComponent may itself return another manager, which the recursive call
            // unwraps in turn.
            return getEntryPoint(type, holder.generatedComponent())
        }

        /**
         * The amount span covers indices 0 until amount.length at numSize dp; the unit span starts
         * right after, so the separating space takes the 12 dp size. EXCLUSIVE_INCLUSIVE lets each
         * span grow with text inserted at its end.
         */
        @JvmStatic
        fun buildAmountSpan(amount: String, unit: String, numSize: Float): SpannableString {
            val fullText = "$amount $unit"
            val spannableString = SpannableString(fullText)

            // Set font size for numbers (amount)
            spannableString.setSpan(
                AbsoluteSizeSpan(dpToPx(numSize)), 0, amount.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )

            // Set font size for unit
            spannableString.setSpan(
                AbsoluteSizeSpan(dpToPx(12f)), amount.length, spannableString.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )

            return spannableString
        }

        /**
         * Finds the last value a progression from start toward end actually reaches, using
         * remainders so end - start is never computed and cannot overflow.
         */
        @JvmStatic
        fun progressionLastElement(start: Int, end: Int, step: Int): Int {
            var last = end
            // Example start 0, end 10, step 3: endMod 1, startMod 0, diff 1, so the result is 9
            // (0, 3, 6, 9). If start is not below end, end is returned unchanged.
            if (step > 0) {
                if (start < last) {
                    val endRem = last % step
                    // Kotlin % keeps the dividend's sign, so negative remainders are shifted up by
                    // step to land between 0 and step - 1.
                    val endMod = if (endRem < 0) endRem + step else endRem
                    val startRem = start % step
                    val startMod = if (startRem < 0) startRem + step else startRem
                    val diffRem = (endMod - startMod) % step
                    last -= if (diffRem < 0) diffRem + step else diffRem
                }
            } else {
                // Reached only for step <= 0, so this test singles out zero.
                if (step >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
                // Example start 10, end 0, step -3: negStep 3, startMod 1, endMod 0, diff 1, so
                // the result is 1 (10, 7, 4, 1).
                if (start > last) {
                    val negStep = -step
                    val startRem = start % negStep
                    val startMod = if (startRem < 0) startRem + negStep else startRem
                    val endRem = last % negStep
                    val endMod = if (endRem < 0) endRem + negStep else endRem
                    val diffRem = (startMod - endMod) % negStep
                    last += if (diffRem < 0) diffRem + negStep else diffRem
                }
            }
            return last
        }

        /**
         * Formats a duration as hh:mm:ss with each field zero-padded to two digits; hours are not
         * capped, so 36000 seconds gives "10:00:00" and 3725 gives "01:02:05".
         */
        @JvmStatic
        fun formatElapsedTime(seconds: Long): String {
            return try {
                var elapsedSeconds = seconds
                // Zero and negative durations return this two-field form rather than "00:00:00".
                if (elapsedSeconds <= 0) {
                    return "00:00"
                }
                val h = elapsedSeconds / 3600
                elapsedSeconds -= h * 3600
                val m = elapsedSeconds / 60
                elapsedSeconds -= m * 60
                val elapsedTime = StringBuilder()
                if (h >= 10) {
                    elapsedTime.append(h)
                } else {
                    elapsedTime.append("0").append(h)
                }
                elapsedTime.append(":")
                if (m >= 10) {
                    elapsedTime.append(m)
                } else {
                    elapsedTime.append("0").append(m)
                }
                elapsedTime.append(":")
                if (elapsedSeconds >= 10) {
                    elapsedTime.append(elapsedSeconds)
                } else {
                    elapsedTime.append("0").append(elapsedSeconds)
                }
                elapsedTime.toString()
            } catch (e: Throwable) {
                // Any throwable from the formatting is passed to ErrorReporter.report and replaced
                // by the same fallback text.
                ErrorReporter.report(e)
                "00:00"
            }
        }

        /**
         * Puts the tip on its own line below the title when it is non-empty, title at 14 dp and
         * tip at 11 dp in the accent color.
         */
        @JvmStatic
        fun buildTitleWithTip(title: String, tip: String): SpannableString {
            val fullText = if (tip.isNotEmpty()) "$title\n$tip" else title
            val spannableString = SpannableString(fullText)
            val titleSize = 14f
            val tipSize = 11f

            spannableString.setSpan(
                AbsoluteSizeSpan(dpToPx(titleSize)), 0, title.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )

            if (tip.isNotEmpty()) {
                // The tip spans start at title.length + 1 to step over the newline: for title
                // "Pay" the tip starts at index 4.
                spannableString.setSpan(
                    AbsoluteSizeSpan(dpToPx(tipSize)), title.length + 1, spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(ResUtils.getColor(R.color.colorAccent)), title.length + 1,
                    spannableString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }

            return spannableString
        }

        /**
         * Sends exception to the context's handler when one is present, and to
         * handleCoroutineExceptionImpl when there is none or when that handler itself throws.
         */
        @JvmStatic
        fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
            try {
                val handler = context[CoroutineExceptionHandler]
                if (handler != null) {
                    handler.handleException(context, exception)
                    return
                }
            } catch (t: Throwable) {
                var error = exception
                // If the handler rethrew the same exception it is passed on as is; otherwise the
                // handler's failure wraps it, with the original added as suppressed so neither is
                // lost.
                if (error !== t) {
                    val wrapped = RuntimeException("Exception while trying to handle coroutine exception", t)
                    wrapped.addSuppressed(error)
                    error = wrapped
                }
                handleCoroutineExceptionImpl(context, error)
                return
            }
            handleCoroutineExceptionImpl(context, exception)
        }

        /**
         * Null stays null; any other array is decoded as UTF-8, with malformed sequences replaced
         * by the String constructor.
         */
        @JvmStatic
        fun bytesToUtf8(bytes: ByteArray?): String? {
            val charset = TextEncoding.UTF_8
            return when {
                bytes == null -> null
                else -> String(bytes, charset)
            }
        }

        /**
         * Picks a HashMap capacity that holds expectedSize entries under the default 0.75 load
         * factor without resizing: 12 gives 12 / 0.75 + 1 = 17, sizes below 3 just add one (2
         * gives 3), and sizes from 2^30 up use Int.MAX_VALUE. Negative input is returned
         * unchanged.
         */
        @JvmStatic
        fun mapCapacity(expectedSize: Int): Int {
            var capacity = expectedSize
            if (capacity >= 0) {
                capacity = if (capacity < 3) {
                    capacity + 1
                } else if (capacity < 1073741824) {
                    (capacity / 0.75f + 1.0f).toInt()
                } else {
                    Int.MAX_VALUE
                }
            }
            return capacity
        }

        /**
         * isSpaceChar adds characters such as the no-break space U+00A0 that isWhitespace
         * excludes, so either test is enough.
         */
        @JvmStatic
        fun isWhitespaceOrSpace(c: Char): Boolean =
            Character.isWhitespace(c) || Character.isSpaceChar(c)

        /**
         * The map is immutable and holds exactly one entry, whose key and value may be null.
         */
        @JvmStatic
        fun mapOfPair(pair: Pair<*, *>): Map<Any?, Any?> {
            val map: Map<Any?, Any?> = Collections.singletonMap(pair.first, pair.second)
            return map
        }

        /**
         * Picks a uniformly random value from the closed range; an empty range throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun nextInt(random: Random.Default, range: IntRange): Int {
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot get random in empty range: " + range)
            }
            val first = range.first
            val last = range.last
            // nextInt(from, until) excludes until, so 1..6 becomes nextInt(1, 7); when last is
            // Int.MAX_VALUE, last + 1 would overflow, so the window shifts down by one and one is
            // added back, and the full Int range falls back to plain nextInt.
            return if (last < Int.MAX_VALUE) {
                random.nextInt(first, last + 1)
            } else if (first > Int.MIN_VALUE) {
                random.nextInt(first - 1, last) + 1
            } else {
                random.nextInt()
            }
        }

        /**
         * Reads the stream to its end into a buffer sized to the larger of 8192 and available; the
         * stream is not closed.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readBytes(stream: InputStream): ByteArray {
            val buffer = ByteArrayOutputStream(Math.max(8192, stream.available()))
            copyStream(stream, buffer)
            return buffer.toByteArray()
        }

        /**
         * Resumes delegate with the outcome stored in task, taken once with takeState and split
         * into a failure or a success value.
         */
        @JvmStatic
        internal fun resume(task: DispatchedTask<*>, delegate: Continuation<Any?>, useMode: Boolean) {
            val state = task.takeState()
            val exception = task.getExceptionalResult(state)
            val result: Result<Any?> =
                if (exception != null) Result.failure(exception) else Result.success(task.getSuccessfulResult<Any?>(state))
            // In this mode delegate must be a DispatchedContinuation, or the cast throws; its
            // thread-context elements are installed around the resume and restored in the finally
            // block.
            if (useMode) {
                val dispatched = delegate as DispatchedContinuation<Any?>
                val continuation = dispatched.continuation
                val context = continuation.context
                val oldValue = updateThreadContext(context, dispatched.countOrElement)
                val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                    continuation.updateUndispatchedCompletion(context, oldValue)
                } else {
                    null
                }
                try {
                    dispatched.continuation.resumeWith(result)
                } finally {
                    // Restoration is skipped only when an undispatched completion's
                    // clearThreadContext returns false.
                    if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                        restoreThreadContext(context, oldValue)
                    }
                }
            } else {
                delegate.resumeWith(result)
            }
        }

        /**
         * Routes errors from source through retryWhen with a CountingFunction built from capacity
         * and flag. The IntRef counter is created once per call here, so every subscription to the
         * returned observable shares it.
         */
        @JvmStatic
        fun <T : Any> createChannelFlow(source: oo0o0Oo_2<T>, capacity: Int, flag: Boolean): oo0o0Oo_2<T> {
            val ref = Ref.IntRef()
            val function = CountingFunction(ref, capacity, flag)
            return source.retryWhen(
                function
            )
        }

        /**
         * Reverses the byte order of a long: 0x0102030405060708 becomes 0x0807060504030201. The
         * second term masks the top byte and ushr moves it to the bottom without sign extension.
         */
        @JvmStatic
        fun reverseBytes(value: Long): Long {
            return ((value and 0xffL) shl 56) or
                ((value and 0xffffffffffffffL.inv()) ushr 56) or
                ((value and 0xff000000000000L) ushr 40) or
                ((value and 0xff0000000000L) ushr 24) or
                ((value and 0xff00000000L) ushr 8) or
                ((value and 0xff000000L) shl 8) or
                ((value and 0xff0000L) shl 24) or
                ((value and 0xff00L) shl 40)
        }

        /**
         * Binary-searches the directory's first segments.size entries for pos + 1 and returns the
         * index of the segment holding byte pos; the entries must be in ascending order.
         */
        @JvmStatic
        internal fun segment(segmentedByteString: SegmentedByteString, pos: Int): Int {
            val directory = segmentedByteString.directory
            val key = pos + 1
            var low = 0
            var high = segmentedByteString.segments.size - 1
            while (true) {
                val index: Int
                if (low <= high) {
                    index = (low + high) ushr 1
                    val midVal = directory[index]
                    if (midVal < key) {
                        low = index + 1
                        continue
                    }
                    if (midVal > key) {
                        high = index - 1
                        continue
                    }
                } else {
                    // A miss encodes the insertion point as -low - 1, and inv turns it back into
                    // low. With entries 10 and 25, pos 9 finds key 10 at index 0, while pos 10
                    // looks for 11, misses with low = 1 and returns segment 1.
                    index = -low - 1
                }
                return if (index < 0) index.inv() else index
            }
        }

        /**
         * Shows string in a custom styled toast near the top of the screen, reusing one cached
         * toast across calls.
         */
        @JvmStatic
        fun showToast(context: Context, string: String) {
            val loc = toast
            if (loc == null) {
                // The view and toast are built from the application context, so the cached toast
                // holds the application rather than the caller's context.
                val appCtx = context.applicationContext
                val resources = appCtx.resources
                val text = TextView(appCtx)
                text.setTextColor(resources.getColor(FaceunityR.color.colorWhite))
                text.gravity= Gravity.CENTER
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(FaceunityR.dimen.x26))
                text.setBackgroundResource(FaceunityR.drawable.more_toast_background)
                val hPadding = resources.getDimensionPixelSize(FaceunityR.dimen.x28)
                val vPadding = resources.getDimensionPixelSize(FaceunityR.dimen.x16)
                text.setPadding(hPadding, vPadding, hPadding, vPadding)
                text.text = string
                val toast = Toast(appCtx)
                // The toast is cached before it is shown, so later calls take the else branch.
                Companion.toast=toast
                toast.setView(text)
                toast.setDuration(Toast.LENGTH_SHORT)
                val v = appCtx.resources.getDimensionPixelSize(FaceunityR.dimen.x582)
                toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, v)
                toast.show()
            } else {
                // The cached view is cast back to the TextView built above; the toast is shown
                // again only if that view is not on screen, otherwise only its text changes.
                val tv = loc.view as TextView
                tv.text = string
                if (!tv.isShown) {
                    toast?.show()
                }
            }
        }

        /**
         * Converts dp with the system display density and rounds to nearest by adding 0.5 before
         * truncating: 11 dp at density 1.5 is 16.5, plus 0.5, giving 17 px.
         */
        @JvmStatic
        fun dpToPx(dp: Float): Int {
            return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        }

        /**
         * Runs block on the current thread with receiver and coroutine as its arguments, then
         * turns its outcome into a return value, a suspension marker or a thrown exception.
         */
        @JvmStatic
        internal fun startUndispatched(
            coroutine: ScopeCoroutine<*>,
            receiver: ScopeCoroutine<*>,
            block: (Any?, Any?) -> Any?
        ): Any? {
            // An exception from block becomes a CompletedExceptionally state so it follows the
            // same completion path as a normal result.
            val result: Any? = try {
                block(receiver, coroutine)
            } catch (e: Throwable) {
                CompletedExceptionally(e, false)
            }
            if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            val state = coroutine.makeCompletingOnce(result)
            // Completion is waiting for child coroutines, so the caller is told the block
            // suspended and the result arrives later through coroutine.
            if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
            if (state is CompletedExceptionally) {
                // A failed completion rethrows its cause directly.
                throw state.cause
            }
            return state.unboxState()
        }

        /**
         * Reads a long system property bounded by minValue and maxValue, returning defaultValue
         * when the property is unset or reading it raises a SecurityException.
         */
        @JvmStatic
        fun getSystemLong(defaultValue: Long, minValue: Long, propertyName: String, maxValue: Long): Long {
            var value = defaultValue
            val property: String? = try {
                System.getProperty(propertyName)
            } catch (e: SecurityException) {
                null
            }
            if (property != null) {
                // Radix 10 lies within 2..36, so this check always passes.
                checkRadix(10)
                val length = property.length
                val parsed: Long? = run parse@{
                    if (length == 0) return@parse null
                    val firstChar = property[0]
                    val start: Int
                    val isNegative: Boolean
                    val limit: Long
                    // A leading character below '0' is treated as a sign; a sign alone or any
                    // other symbol is rejected.
                    if (firstChar < '0') {
                        if (length == 1) return@parse null
                        if (firstChar == '-') {
                            limit = Long.MIN_VALUE
                            start = 1
                            isNegative = true
                        } else if (firstChar == '+') {
                            start = 1
                            limit = -Long.MAX_VALUE
                            isNegative = false
                        } else {
                            return@parse null
                        }
                    } else {
                        start = 0
                        limit = -Long.MAX_VALUE
                        isNegative = false
                    }
                    // Digits accumulate as a negative number so Long.MIN_VALUE itself can be
                    // parsed. While result stays above this coarse bound no overflow is possible;
                    // the first time it drops below, the exact bound limit / 10 replaces it, and
                    // dropping below that as well means overflow.
                    val limitForMaxRadix = -256204778801521550L
                    var limitBeforeMul = limitForMaxRadix
                    var result = 0L
                    for (i in start until length) {
                        val digit = Character.digit(property[i].code, 10)
                        if (digit < 0) return@parse null
                        if (result < limitBeforeMul) {
                            if (limitBeforeMul != limitForMaxRadix) return@parse null
                            limitBeforeMul = limit / 10
                            if (result < limitBeforeMul) return@parse null
                        }
                        result *= 10
                        // After multiplying, subtracting digit must not go below limit; writing
                        // the test as result < limit + digit keeps the comparison itself from
                        // overflowing.
                        if (result < limit + digit) return@parse null
                        result -= digit
                    }
                    // Negating back yields the value: "-42" keeps -42, while "+42" and "42" give
                    // 42.
                    if (isNegative) result else -result
                }
                // Text that is empty, non-numeric or too large throws IllegalStateException
                // instead of falling back to the default.
                if (parsed == null) {
                    throw IllegalStateException("System property '" + propertyName + "' has unrecognized value '" + property + "'")
                }
                value = parsed
                // A parsed value outside the bounds also throws; the default itself is not
                // range-checked.
                if (!(minValue <= value && value <= maxValue)) {
                    val builder = StringBuilder("System property '")
                    builder.append(propertyName)
                    builder.append("' should be in range ")
                    builder.append(minValue)
                    TextBuilder.appendLongSegments(builder, "..", maxValue, ", but is '")
                    throw IllegalStateException(builder.append(value).append('\'').toString())
                }
            }
            return value
        }

        /**
         * Mask bit 4 raises the minimum to 1 and bit 8 lifts the maximum to Int.MAX_VALUE; for
         * example mask 4 with minValue 0 rejects a property of 0.
         */
        @JvmStatic
        fun getSystemInt(name: String, defaultValue: Int, minValue: Int, maxValue: Int, mask: Int): Int {
            return getSystemLong(
                defaultValue.toLong(),
                (if ((mask and 4) != 0) 1 else minValue).toLong(),
                name,
                (if ((mask and 8) != 0) Int.MAX_VALUE else maxValue).toLong()
            ).toInt()
        }

        /**
         * Normalizes host: IPv6 literals become compressed text, IPv4-mapped addresses dotted
         * form, other names lowercase ASCII. Returns null when the text cannot be parsed.
         */
        @JvmStatic
        fun toCanonicalHost(host: String): String? {
            if (host.contains(":")) {
                // Brackets around an IPv6 literal are excluded from the parsed range; an
                // unparsable address returns null.
                val inetAddress = (if (host.startsWith("[") && host.endsWith("]")) {
                    decodeIpv6(1, host.length - 1, host)
                } else {
                    decodeIpv6(0, host.length, host)
                }) ?: return null
                val address = inetAddress.address
                if (address.size == 16) {
                    // 找出最长的连续零段，用 "::" 压缩
                    var longestRunOffset = -1
                    // Only runs of two or more zero groups qualify, and a later run replaces an
                    // earlier one only if strictly longer, so 2001:db8:0:0:1:0:0:1 compresses the
                    // first run and gives 2001:db8::1:0:0:1.
                    var longestRunLength = 0
                    var i = 0
                    while (i < address.size) {
                        val currentRunOffset = i
                        while (i < 16 && address[i] == 0.toByte() && address[i + 1] == 0.toByte()) {
                            i += 2
                        }
                        val currentRunLength = i - currentRunOffset
                        if (currentRunLength > longestRunLength && currentRunLength >= 4) {
                            longestRunOffset = currentRunOffset
                            longestRunLength = currentRunLength
                        }
                        // Skips the non-zero group that ended the run, or steps past the end of
                        // the address.
                        i += 2
                    }
                    val result = Buffer()
                    i = 0
                    while (i < address.size) {
                        // The compressed run writes one colon here and the next group adds its own
                        // leading colon to form "::"; a run reaching the end gets a second colon,
                        // so an all-zero address becomes "::".
                        if (i == longestRunOffset) {
                            result.writeByte(':'.code)
                            i += longestRunLength
                            if (i == 16) {
                                result.writeByte(':'.code)
                            }
                        } else {
                            if (i > 0) {
                                result.writeByte(':'.code)
                            }
                            val group = (address[i].toInt() and 0xff) shl 8 or (address[i + 1].toInt() and 0xff)
                            // Each group is written as a hex number, so leading zeros are dropped:
                            // 0x0db8 becomes db8.
                            result.writeHexadecimalUnsignedLong(group.toLong())
                            i += 2
                        }
                    }
                    return result.readUtf8()
                }
                if (address.size != 4) {
                    throw AssertionError("Invalid IPv6 address: '" + host + "'")
                }
                return inetAddress.hostAddress
            }
            try {
                // IDN.toASCII converts internationalized labels to ASCII and throws
                // IllegalArgumentException for invalid names, which ends in null; lowercasing with
                // Locale.US keeps the result independent of the device locale.
                val result = IDN.toASCII(host).lowercase(Locale.US)
                if (result.isEmpty()) {
                    return null
                }
                var invalid = false
                for (c in result) {
                    // Any control character or non-ASCII character left after conversion makes the
                    // host invalid.
                    if (c <= '\u001f' || c >= '\u007f' || "".indexOf(c) != -1) {
                        invalid = true
                        break
                    }
                }
                return if (invalid) null else result
            } catch (e: IllegalArgumentException) {
            }
            return null
        }

        /**
         * Rethrows errors that must not be swallowed, such as OutOfMemoryError and other
         * VirtualMachineError subclasses, ThreadDeath and LinkageError; every other throwable
         * returns normally for the caller to handle.
         */
        @JvmStatic
        fun throwIfFatal(error: Throwable) {
            if (error is VirtualMachineError) {
                throw error
            }
            if (error is ThreadDeath) {
                throw error
            }
            if (error is LinkageError) {
                throw error
            }
        }

        /**
         * Subtracts n emitted items from the outstanding request count with a compare-and-set
         * loop; Long.MAX_VALUE marks an unbounded request and is left unchanged.
         */
        @JvmStatic
        fun subtractProduced(requested: AtomicLong, n: Long) {
            var current: Long
            var update: Long
            do {
                current = requested.get()
                if (current == Long.MAX_VALUE) {
                    return
                }
                update = current - n
                // Producing more than requested is reported to RxJavaPlugins.onError and the count
                // is clamped to 0: requested 5 minus 7 reports -2 and stores 0.
                if (update < 0L) {
                    ErrorPlugins.onError(
                        IllegalStateException(TextConcat.buildLongString("More produced than requested: ", update))
                    )
                    update = 0L
                }
            } while (!requested.compareAndSet(current, update))
        }
    }

    /**
     * Builds the push settings for a call invitation from a lookup of userId and the channel type.
     */
    override fun getPushConfig(type: ChannelType, userId: String?): SignallingPushConfig {
        val userInfo = NIMClient.getService(UserService::class.java).getUserInfo(userId)
        // When the user service returns no info for userId, the nickname is an empty string.
        val nickname: String = if (userInfo == null) {
            ""
        } else {
            userInfo.getName()
        }

        // AUDIO selects the first fixed text; every other channel type uses the second.
        val pushContent: String = if (type == ChannelType.AUDIO) {
            "\u9080\u8bf7\u4f60\u8fdb\u884c\u8bed\u97f3\u804a\u5929"
        } else {
            "\u9080\u8bf7\u4f60\u8fdb\u884c\u89c6\u9891\u804a\u5929"
        }

        // The payload carries three vendor-specific entries: two plain maps and one JSON object
        // with a nested click action.
        val payload = HashMap<String, Any>()

        val vivoField = HashMap<String, Any>()
        vivoField["classification"] = 1
        payload.put("vivoField", vivoField)

        val oppoField = HashMap<String, Any>()
        oppoField["click_action_type"] = 0
        payload.put("oppoField", oppoField)

        val hwField = JSONObject()
        val click_action = JSONObject()
        // If putOpt throws, the JSON entry is left out of the payload and the config is still
        // returned with the other two entries.
        try {
            click_action.putOpt("type", 3)
            hwField.putOpt("click_action", click_action)
            payload.put("hwField", hwField)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return SignallingPushConfig(true, nickname, pushContent, payload)
    }

    /**
     * Received cookies are discarded and loadForRequest returns none, so no cookies are ever sent
     * back.
     */
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {

    }

    /**
     * Every lookup misses; put never calls the writer, so nothing is stored and delete and clear
     * have nothing to remove.
     */
    override fun get(key: CacheKey): File? {
        return null
    }

    override fun put(key: CacheKey, writer: CacheWriter) {

    }

    override fun delete(key: CacheKey) {
    }

    override fun clear() {
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return emptyList()
    }

    /**
     * Returns a new empty TreeSet on each call; elements added later must be mutually comparable
     * or the set throws ClassCastException.
     */
    override fun construct(): Any {
        return TreeSet<Any>()
    }
}
