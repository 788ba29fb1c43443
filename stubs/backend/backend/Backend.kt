// Stands in for the app's REST backend: an in-process HTTP server on 127.0.0.1 with in-memory state.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.netease.nimlib.sdk.msg.LocalMsgService
import com.netease.nimlib.sdk.uinfo.LocalUserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.zalmeza.sanaig.library.model.*
import com.zalmeza.sanaig.library.network.FileType
import com.zalmeza.sanaig.library.network.ServerError
import com.zalmeza.sanaig.library.network.model.*
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLConnection
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.time.Instant
import java.time.LocalDate
import java.time.Period
import java.time.ZoneId
import java.util.UUID
import kotlin.random.Random

/**
 * Serves AppApiService (bare JSON models; errors as ServerError with HTTP 400/401), the PUT of
 * uploads, stored files and policy pages. [start] gives the base URL for the sanaig.baseUrl property.
 * Payment, payout and face verification are services it has not: orders stay unpaid, withdrawals
 * processing and no one verified.
 */
object Backend {
    private val gson = Gson()
    private const val DAY = 86_400_000L
    private var server: HttpServer? = null
    private var mirror: HttpServer? = null
    private var state = State()
    private var last = 0L

    /** "http://127.0.0.1:<port>/" while running. */
    var baseUrl = ""
        private set

    /** Starts a server with empty state (stopping a running one) and returns its base URL. */
    @Synchronized
    fun start(): String {
        stop()
        state = State()
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange(it) }
            // Crash reports (the app points Bugly here): taken and dropped, crash reporting being a service not rebuilt.
            createContext("/crash-report") { it.use { ex -> ex.requestBody.readBytes(); ex.sendResponseHeaders(200, -1) } }
            start()
        }
        baseUrl = "http://127.0.0.1:${server!!.address.port}/"
        LocalMsgService.appServer = { from, _ -> imCheck(from) }
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        LocalMsgService.appServer = null
        mirror?.stop(0)
        mirror = null
        down = false
    }

    /** While true the base URL's host is out of service: it closes every connection unanswered; the mirror still serves. */
    @Volatile
    var down = false

    /** A second address of the same server and state (the app's backup host, sanaig.backUrl); its base URL. */
    @Synchronized
    fun mirror(): String {
        val m = mirror ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange(it) }
            start()
        }
        mirror = m
        return "http://127.0.0.1:${m.address.port}/"
    }

    /** The SMS code last sent to number (also logged and served at GET /_stub/sms?number=). */
    @Synchronized
    fun captcha(number: String): String? = state.captchas[number]

    /** An account signed up through the endpoints: captcha, SMS login, basic profile. */
    fun signUp(number: String, name: String, gender: Gender, birthday: String = "2000-01-01"): UserInfo {
        call("GET", "/v1/sms/captcha", "number=$number")
        val info = gson.fromJson(call("POST", "/v1/account/login/sms", "", "number=$number&code=${captcha(number)}", form = true), UserInfo::class.java)
        val profile = gson.toJson(mapOf("username" to name, "gender" to gender, "birthday" to birthday))
        return info.withUser(gson.fromJson(call("POST", "/v1/account/update", "", profile, info.accessToken), User::class.java))
    }

    /**
     * The IM server's callback on each message an account sends: a minor without real-name
     * verification may not chat (20007); anything else goes through (200).
     */
    @Synchronized
    private fun imCheck(from: String?): Int {
        val a = state.accounts[from] ?: return 200
        val age = runCatching { Period.between(LocalDate.parse(a.user.birthday!!.take(10)), date()).years }.getOrNull()
        return if (!a.user.realNameAuth && age != null && age < 18) 20007 else 200
    }

    private class State {
        val accounts = LinkedHashMap<String, Account>()
        val tokens = HashMap<String, Account>()
        val captchas = HashMap<String, String>()
        val bonds = HashMap<String, Bond>()
        val files = HashMap<String, ByteArray?>() // null: upload URL handed out, nothing put yet
        val orders = HashMap<String, Order>()
        val payouts = HashMap<String, Payout>()
        val rooms = HashMap<String, Room>()
        var seq = 0
    }

    private class Account(val id: String) {
        var user = User(id = id, accountId = id, imId = id)
        val created = now()
        val code = (id.toLong() * 7919 % 2_176_782_336).toString(36).padStart(6, '0').uppercase() // invite code
        var phone: String? = null
        var wxLogin: String? = null
        var invitedBy: String? = null
        var gold = 0
        var diamond = 0
        val bills = ArrayList<BillInfo>()
        val income = ArrayList<BillInfo>()
        val favs = LinkedHashSet<String>()
        val reported = HashSet<String>()
        var wechat = ""
        var visible = true
        var lastSeen = 0L
        var spot: SLocation? = null // last location its app reported
        var peer: Account? = null // the last account its app asked the affinity with (a call button's check)
        var region: HomeTown? = null
        var regionAt = 0L
        var signedIn: LocalDate? = null
        var alipay: String? = null
        var wxPay: String? = null
        var realName: String? = null
        var certify: String? = null
        var contract = false
        var unlocked = false
        var charged = false
        var cancelled = false

        val name get() = user.userName ?: id
        fun gold(n: Int, what: String, from: String = "") {
            gold += n
            bills += BillInfo(if (n < 0) "$n" else "+$n", what, from, now())
        }
        fun diamond(n: Int, what: String, from: String = "") {
            diamond += n
            income += BillInfo(if (n < 0) "$n" else "+$n", what, from, now())
        }
    }

    private class Bond(var score: Int = 0, var threshold: Int = Catalog.THRESHOLD, var status: ThresholdStatus = ThresholdStatus.NONE) {
        var inviter = ""
        var cert = false
    }

    private class Order(val owner: Account, var info: OrderInfo, var paidAt: Long = 0)

    private class Payout(val owner: Account, val diamond: Int, val time: Long, val info: WithDrawResponse)

    private class Room(val type: G2Type) {
        val members = LinkedHashSet<Account>()
        var caller: Account? = null
        var start = 0L
        var amount = 0
        var settled = false
    }

    /** The backend's clock, strictly increasing, so bills page cleanly by timestamp. */
    private fun now() = maxOf(System.currentTimeMillis(), last + 1).also { last = it }

    private fun date(ms: Long = now()) = Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate()

    private fun today() = date().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

    private fun bond(a: Account, b: Account) = state.bonds.getOrPut(listOf(a.id, b.id).sorted().joinToString("|")) { Bond() }

    private fun find(id: String) = state.accounts[id]?.takeUnless { it.cancelled } ?: bad("用户不存在")

    private fun fileUrl(name: String) = "${baseUrl}files/${URLEncoder.encode(name, "UTF-8")}"

    private fun stage(a: Account) = when {
        a.phone == null -> UserStage.PHONE_NUMBER_REQUIRED
        a.user.userName.isNullOrBlank() || a.user.gender == null || a.user.birthday == null -> UserStage.PROFILE_REQUIRED
        else -> UserStage.INITIALIZED
    }

    private fun online(a: Account) = a.visible && now() - a.lastSeen < Catalog.ONLINE_MS

    /** The account as the app sees it; the phone number only for its owner. */
    private fun view(a: Account, own: Boolean = false) =
        a.user.copy(stage = stage(a), online = online(a), phoneNumber = a.phone.takeIf { own }, location = a.region?.city)

    /** Newest first: initialized accounts of the other gender that me has not reported. */
    private fun others(me: Account) = state.accounts.values.reversed().filter {
        it !== me && !it.cancelled && stage(it) == UserStage.INITIALIZED && it.id !in me.reported &&
            (me.user.gender == null || it.user.gender != me.user.gender)
    }

    private fun feed(list: List<Account>) = list.map { FeedInfo(FeedInfo.Feed(view(it))) }

    /** Distance in degrees of latitude from a to b (equirectangular); unknown places are farthest. */
    private fun distance(a: SLocation?, b: SLocation?) = if (a == null || b == null) Double.MAX_VALUE else
        Math.hypot(a.latitude - b.latitude, (a.longitude - b.longitude) * Math.cos(Math.toRadians(a.latitude)))

    /** Diamonds earned today. */
    private fun incomeToday(a: Account) = a.income.filter { it.timestamp >= today() && it.amount[0] == '+' }.sumOf { it.amount.toInt() }

    /** Diamonds held by the account's withdrawals (they stay processing): frozen, not available. */
    private fun frozen(a: Account) = state.payouts.values.filter { it.owner === a }.sumOf { it.diamond }

    private fun coins(a: Account, total: Int = a.gold) = CoinSummary("${a.gold}", "$total")

    private fun page(bills: List<BillInfo>, before: Long) =
        ListResponse(bills.filter { before <= 0 || it.timestamp < before }.sortedByDescending { it.timestamp }.take(Catalog.BILL_PAGE))

    private fun months(items: List<Pair<Long, Int>>) = items.groupBy { date(it.first).let { d -> d.year to d.monthValue } }.map { (m, l) ->
        val n = l.sumOf { it.second }
        MonthlySummaryInfo(m.first, m.second, "$n", BigDecimal(n).divide(BigDecimal(Catalog.DIAMOND_PER_YUAN), 2, RoundingMode.HALF_UP).toPlainString())
    }

    /** Moves n of from's gold to to's diamonds; their affinity grows by n. */
    private fun transfer(from: Account, to: Account, n: Int, what: String) {
        from.gold(-n, "送出$what", to.name)
        to.diamond(n, "收到$what", from.name)
        bond(from, to).score += n
    }

    /** Who pays a call of a: a woman's is paid by the man she calls, anyone else's by a. */
    private fun payer(a: Account, other: Account?) = other?.takeIf { a.user.gender == Gender.FEMALE && it.user.gender == Gender.MALE } ?: a

    /** Ends a call: the man in the room (else the caller) pays each started minute since both joined, as far as the gold goes. */
    private fun settle(room: Room) {
        if (room.settled) return
        room.settled = true
        val caller = room.caller ?: return
        val callee = room.members.firstOrNull { it !== caller } ?: return
        val payer = payer(caller, callee)
        val minutes = ((now() - room.start + 59_999) / 60_000).toInt()
        room.amount = minOf(minutes * Catalog.callPrice.getValue(room.type), payer.gold)
        if (room.amount > 0) transfer(payer, if (payer === caller) callee else caller, room.amount, "${if (room.type == G2Type.AUDIO) "语音" else "视频"}通话${minutes}分钟")
    }

    private fun duration(a: Account, type: G2Type) = G2Duration(payer(a, a.peer).gold / Catalog.callPrice.getValue(type) * 60)

    private fun login(a: Account): UserInfo {
        val token = UUID.randomUUID().toString()
        state.tokens[token] = a
        a.lastSeen = now()
        return UserInfo(view(a, true), token, UUID.randomUUID().toString())
    }

    private fun checkCode(number: String, code: String) {
        if (state.captchas[number] != code) fail(400001)
        state.captchas -= number
    }

    private fun newAccount() = Account("${100001 + state.accounts.size}").also { state.accounts[it.id] = it }

    private fun task(id: String) = Catalog.tasks.first { it.id == id }

    /** A task as TaskInfo JSON plus its id ("task_id"). */
    private fun task(me: Account, t: Catalog.Task): JsonObject {
        val done = when (t.id) {
            "male_sign_in" -> if (me.signedIn == date()) 1 else 0
            "voice_sign" -> if (me.user.voiceSign != null) 1 else 0
            else -> state.accounts.values.count { it.invitedBy == me.id }.coerceAtMost(t.total)
        }
        val status = when {
            t.id == "male_sign_in" && (me.user.gender != Gender.MALE || now() - me.created > Catalog.NEW_USER_DAYS * DAY) -> TaskStatus.DISABLED
            done >= t.total -> TaskStatus.DONE
            else -> TaskStatus.IN_PROGRESS
        }
        val info = TaskInfo(t.id, t.title, t.desc, null, "sanaig://router${t.route}", status, t.gold, AmountUnit.GOLD, done, t.total)
        return gson.toJsonTree(info).asJsonObject
    }

    private fun order(r: Req): OrderInfo {
        val p = Catalog.recharge.firstOrNull { it.id == r.p("product_id") } ?: bad("商品不存在")
        val paidToday = state.orders.values.filter { it.owner === r.me && it.paidAt >= today() }.sumOf { it.info.price.toDouble() }
        if (!r.me.unlocked && paidToday + p.price.toDouble() > Catalog.DAILY_RECHARGE_LIMIT) fail(400026)
        return OrderInfo("o${++state.seq}", p.totalAmount, BigDecimal(p.price), p.id, OrderStatus.CREATED).also { state.orders[it.orderId] = Order(r.me, it) }
    }

    private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private class Fail(val status: Int, val code: Int, val desc: String?) : RuntimeException(desc)

    /** Codes 400xxx/401xxx as the app's ApiException reads them; a desc replaces the app's own text. */
    private fun fail(code: Int, desc: String? = null, status: Int = code / 1000): Nothing = throw Fail(status, code, desc)

    private fun bad(desc: String): Nothing = fail(400000, desc)

    private class Req(val method: String, val path: String, query: String?, form: String?, val body: ByteArray, val token: String?) {
        var vars: Map<String, String> = emptyMap()
        val params = decode(query) + decode(form)
        val json: JsonObject by lazy { gson.fromJson(String(body), JsonObject::class.java) ?: JsonObject() }
        val me: Account by lazy {
            val a = token?.let { state.tokens[it] } ?: fail(401000)
            if (a.cancelled) fail(401005)
            a.apply { lastSeen = now() }
        }
        fun p(k: String) = vars[k] ?: params[k] ?: bad("缺少参数 $k")
        fun j(k: String) = json[k]?.takeUnless { it.isJsonNull }
        fun ids(k: String) = p(k).split(',', ';', '|', ' ').filter { it.isNotBlank() }
        fun room() = state.rooms[p("roomId")] ?: bad("房间不存在")

        /** Marks the caller as present; fails without a valid token. */
        fun touch() {
            me
        }

        private fun decode(q: String?) = q.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val kv = it.split('=', limit = 2)
            URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
        }
    }

    private class Route(val method: String, val path: List<String>, val handler: Req.() -> Any?)

    private val routes = ArrayList<Route>()

    private fun on(spec: String, handler: Req.() -> Any?) {
        val (method, path) = spec.split(' ')
        routes += Route(method, path.split('/'), handler)
    }

    private fun exchange(ex: HttpExchange) = ex.use {
        val headers = ex.requestHeaders
        val body = ex.requestBody.readBytes()
        if (down && ex.httpContext.server === server) return@use // closed unanswered
        val form = headers.getFirst("Content-Type")?.takeIf { it.startsWith("application/x-www-form-urlencoded") }?.let { String(body) }
        val token = headers["Authorization"]?.lastOrNull { it.startsWith("Bearer ") }?.removePrefix("Bearer ")
        val (status, type, out) = serve(Req(ex.requestMethod, ex.requestURI.rawPath, ex.requestURI.rawQuery, form, body, token))
        val empty = ex.requestMethod == "HEAD" || out.isEmpty()
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (empty) -1 else out.size.toLong())
        if (!empty) ex.responseBody.write(out)
    }

    /** Runs a request in-process as if it came over HTTP; the body of its 200 answer. */
    private fun call(method: String, path: String, query: String, body: String = "", token: String? = null, form: Boolean = false): String {
        val (status, _, out) = serve(Req(method, path, query, body.takeIf { form }, body.toByteArray(), token))
        return String(out).also { check(status == 200) { it } }
    }

    @Synchronized
    private fun serve(r: Req): Triple<Int, String, ByteArray> = try {
        val segments = r.path.split('/')
        val route = routes.firstOrNull { rt ->
            rt.method == r.method && rt.path.size == segments.size && rt.path.indices.all { rt.path[it].startsWith("{") || rt.path[it] == segments[it] }
        } ?: fail(404000, "没有这个接口", 404)
        r.vars = route.path.indices.filter { route.path[it].startsWith("{") }
            .associate { route.path[it].trim('{', '}') to URLDecoder.decode(segments[it], "UTF-8") }
        when (val out = route.handler(r)) {
            is ByteArray -> Triple(200, URLConnection.guessContentTypeFromName(r.path) ?: "application/octet-stream", out)
            is String -> Triple(200, "text/html; charset=utf-8", out.toByteArray())
            else -> Triple(200, "application/json; charset=utf-8", (if (out == Unit) "{}" else gson.toJson(out)).toByteArray())
        }
    } catch (e: Exception) {
        val failure = e as? Fail ?: Fail(400, 400000, "请求有误：${e.message}").also { e.printStackTrace(System.out) }
        Triple(failure.status, "application/json; charset=utf-8", gson.toJson(ServerError(failure.code, failure.desc ?: "error ${failure.code}", failure.desc)).toByteArray())
    }

    init {
        // account
        on("GET /v1/sms/captcha") {
            val number = p("number")
            if (!number.matches(Regex("1\\d{10}"))) bad("请输入正确的手机号")
            if (params["_dry_run"] != "true") {
                val code = (1..Catalog.SMS_CODE_LENGTH).joinToString("") { "${Random.nextInt(10)}" }
                state.captchas[number] = code
                println("[backend] SMS to $number: 验证码 $code")
            }
        }
        on("GET /_stub/sms") { mapOf("number" to p("number"), "code" to (state.captchas[p("number")] ?: fail(404000, "没有发出验证码", 404))) }
        on("POST /v1/account/login/sms") {
            val number = p("number")
            checkCode(number, p("code"))
            login(state.accounts.values.firstOrNull { it.phone == number && !it.cancelled } ?: newAccount().apply { phone = number })
        }
        on("POST /v1/account/login/wechat") {
            val code = p("code")
            login(state.accounts.values.firstOrNull { it.wxLogin == code && !it.cancelled } ?: newAccount().apply { wxLogin = code })
        }
        on("POST /v1/account/bind-phone-number") {
            val number = p("number")
            checkCode(number, p("code"))
            if (state.accounts.values.any { it !== me && it.phone == number && !it.cancelled }) fail(400012)
            me.phone = number
            view(me, true)
        }
        on("GET /v1/account/profile") { (params["user_id"]?.let(::find) ?: me).let { view(it, it === me) } }
        on("POST /v1/account/update") {
            val tree = gson.toJsonTree(me.user).asJsonObject // keys User shares with UpdateProfileRequest
            listOf("username", "gender", "birthday", "education", "occupation", "monthly_salary", "sign", "custom_greeting").forEach { k -> j(k)?.let { tree.add(k, it) } }
            var u = gson.fromJson(tree, User::class.java)
            val age = runCatching { Period.between(LocalDate.parse(u.birthday!!.take(10)), date()).years }.getOrNull()
            u = u.copy(ageDesc = age?.let { "${it}岁" })
            j("hometown")?.let { u = u.copy(homeTownDesc = gson.fromJson(it, HomeTown::class.java).desc) }
            j("height")?.let { u = u.copy(heightDesc = "${it.asInt}cm") }
            j("weight")?.let { u = u.copy(weightDesc = "${it.asInt}kg") }
            j("avatars")?.let { list -> // file names, or URLs of stored files
                u = u.copy(album = User.Album(list.asJsonArray.map {
                    val name = URLDecoder.decode(it.asString.substringAfterLast('/'), "UTF-8")
                    if (state.files[name] == null) fail(400019)
                    Photo(AuditStatus.PASSED, name, listOf(Image("original", fileUrl(name)), Image("thumbnail", fileUrl(name))))
                }))
            }
            j("voice_sign")?.asJsonObject?.let { v ->
                val voice = v["file_name"]?.takeUnless { it.isJsonNull }?.asString?.let {
                    if (state.files[it] == null) fail(400019)
                    User.VoiceSign(fileUrl(it), v["length"].asLong)
                }
                if (voice != null && u.voiceSign == null) task("voice_sign").let { me.gold(it.gold, it.title) }
                u = u.copy(voiceSign = voice)
            }
            me.user = u
            LocalUserService.save(NimUserInfo(me.user.imId, u.userName, u.getAvatarUrl(ImageSize.THUMBNAIL), null)) // the IM user card
            view(me, true)
        }
        on("GET /v1/account/cancel") {
            me.cancelled = true
            me.phone = null
            me.wxLogin = null
        }
        on("GET /v1/account/auth/summary") {
            AuthSummary(me.user.realNameAuth, me.user.realPeopleAuth, me.realName, me.user.realNameAuth, false, me.alipay != null, null, me.wxPay != null, me.wxPay?.let { me.name })
        }
        on("POST /v1/account/auth/wechat") { me.wxPay = p("code") }
        on("GET /v1/account/auth/alipay") {
            AlipayAuthReponse().apply { content = "apiname=com.alipay.account.auth&app_id=sanaig&auth_type=AUTHACCOUNT&target_id=${me.id}-${now()}" }
        }
        on("POST /v1/account/auth/alipay") {
            val uid = p("alipay_uid")
            p("code")
            if (state.accounts.values.any { it !== me && it.alipay == uid && !it.cancelled }) fail(400009)
            me.alipay = uid
        }
        on("POST /v1/account/auth/real-name") {
            val id = "c${++state.seq}"
            me.certify = id
            AuthRealNameResponse().apply { certifyId = id; certifyUrl = "${baseUrl}static/certify.html?certify_id=$id" }
        }
        on("GET /v1/account/auth/real-name") {
            if (p("certify_id") != me.certify) bad("认证记录不存在")
            AuthResultReponse().apply { passed = me.user.realNameAuth }
        }
        on("DELETE /v1/account/auth/real-name") {
            me.certify = null
            me.realName = null
            me.user = me.user.copy(realNameAuth = false)
        }
        on("GET /v1/account/auth/real-people") {
            if (state.files[p("selfie")] == null) fail(400019)
            AuthResultReponse().apply { passed = me.user.realPeopleAuth }
        }
        on("POST /v1/account/report/{userId}") { me.reported += find(p("userId")).id }
        on("POST /v1/account/fav/{userId}") { me.favs += find(p("userId")).id }
        on("DELETE /v1/account/fav/{userId}") { me.favs -= p("userId") }
        on("GET /v1/account/fav") { ContactResponse(me.favs.mapNotNull { state.accounts[it] }.filter { !it.cancelled }.map { view(it) }) }
        on("GET /v1/account/friends") { // favourites both ways
            ContactResponse(me.favs.mapNotNull { state.accounts[it] }.filter { !it.cancelled && me.id in it.favs }.map { view(it) })
        }
        on("GET /v1/account/invitation") { UserInvitationInfo(me.code) }
        on("GET /v1/account/invitation/binding") { UserInvitationInfo(me.invitedBy?.let { state.accounts[it]?.code }) }
        on("POST /v1/account/invitation/{code}") {
            val inviter = state.accounts.values.firstOrNull { it.code == p("code").uppercase() && it !== me && !it.cancelled } ?: fail(400021)
            if (me.invitedBy != null) bad("已经填写过邀请码")
            if (now() - me.created > Catalog.NEW_USER_DAYS * DAY) fail(400022)
            me.invitedBy = inviter.id
            val t = task("invite")
            if (state.accounts.values.count { it.invitedBy == inviter.id } <= t.total) inviter.gold(t.gold, t.title, me.name)
        }
        on("GET /v1/account/location") { RoamLocation(me.region) }
        on("DELETE /v1/account/location") { me.region = null }
        on("POST /v1/account/location") { // dryRun ("unlock", the app's call while none is set): the first one is stored
            val town = gson.fromJson(String(body), HomeTown::class.java)
            if (me.region != null && now() - me.regionAt < Catalog.HOMETOWN_LOCK_DAYS * DAY) bad("漫游地区${Catalog.HOMETOWN_LOCK_DAYS}天内只能修改一次")
            if (p("dryRun") != "true" || me.region == null) {
                me.region = town
                me.regionAt = now()
            }
        }
        on("GET /v1/account/online-status") { me; ids("user_ids").associateWith { id -> state.accounts[id]?.let { !it.cancelled && online(it) } ?: false } }
        on("GET /v1/account/online-visible") { me; OnlineStatus(find(p("user_id")).visible) }
        on("POST /v1/account/online-visible") {
            if (p("user_id") != me.id) bad("只能设置自己的在线状态")
            me.visible = p("visible") == "true"
        }
        on("GET /v1/account/vp") { VipInfo(me.charged) }

        // chat, files, pages, config
        on("POST /v1/chat/report") { me.reported += find(p("target_id")).id.also { println("[backend] chat report on $it: ${p("content")}") } }
        on("POST /v1/chat/matchmaker-message") { touch() }
        on("GET /v1/file/upload-url") {
            me
            FileType.valueOf(p("type"))
            val name = "${++state.seq}-${p("originalFileName").replace('/', '_')}"
            state.files[name] = null
            UploadResponse().apply { fileName = name; url = "${baseUrl}_stub/upload/${URLEncoder.encode(name, "UTF-8")}" }
        }
        on("PUT /_stub/upload/{name}") {
            if (p("name") !in state.files) fail(400019, status = 403)
            state.files[p("name")] = body
        }
        on("POST /v1/file/upload-confirmed") {
            me
            val name = p("fileName")
            if (state.files[name] == null) fail(400019)
            UploadResponse().apply { fileName = name; url = fileUrl(name) }
        }
        on("GET /files/{name}") { state.files[p("name")] ?: fail(404000, "文件不存在", 404) }
        on("HEAD /") { }
        on("GET /static/gift/{file}") { // the catalog's gift files (icon, SVGA, VAP): plain placeholders
            Catalog.gifts(baseUrl).firstOrNull { it.id == p("file").substringBeforeLast('.') } ?: fail(404000, "文件不存在", 404)
            "placeholder ${p("file")}".toByteArray()
        }
        on("GET /static/{page}") { Catalog.pages[p("page")]?.let { "<html><body><h1>$it</h1></body></html>" } ?: fail(404000, "页面不存在", 404) }
        on("GET /v1/config/") { Catalog.config() }
        on("GET /v1/config/self") { RemoteUserConfig(false, me.region?.city) }

        // recharge
        on("GET /v1/recharge") { me; if (p("minimal") == "true") Catalog.recharge.take(3) else Catalog.recharge }
        on("GET /v1/recharge/order/{orderId}") { state.orders[p("orderId")]?.takeIf { it.owner === me }?.info ?: bad("订单不存在") }
        on("POST /v1/recharge/order/alipay") {
            val o = order(this)
            AlipayResponse().apply { orderId = o.orderId; orderInfo = "out_trade_no=${o.orderId}&product_id=${o.productId}&total_amount=${o.price}" }
        }
        on("POST /v1/recharge/order/wechat") {
            val o = order(this)
            WeChatPayResponse().apply {
                orderId = o.orderId
                prepayId = "wx" + UUID.randomUUID().toString().replace("-", "")
                partnerId = Catalog.MCH_ID
                packageStr = "Sign=WXPay"
                nonceStr = UUID.randomUUID().toString().take(8)
                timeStamp = "${now() / 1000}"
                // This sign is a lowercase MD5 over five fields, with no appid and no merchant API
                // key. WeChat Pay's APP payment signs the sorted fields, appid included, with the
                // merchant key appended, and upper-cases the digest, so these parameters would not
                // pass WeChat's own check.
                sign = md5("noncestr=$nonceStr&package=$packageStr&partnerid=$partnerId&prepayid=$prepayId&timestamp=$timeStamp")
            }
        }
        on("POST /v1/recharge/unlock-recharge-limit") { me.unlocked = true }

        // feed, tasks, status
        on("GET /v1/feed/card") { FeedResponse(feed(others(me).take(Catalog.FEED_PAGE))) }
        on("GET /v1/feed/me") { // the nearest first, from the point asked about or else the last one reported
            params["lat"]?.let { me.spot = SLocation(it.toDouble(), p("lng").toDouble()) }
            val all = others(me).filter { p("real_people") != "true" || it.user.realPeopleAuth }.sortedBy { distance(me.spot, it.spot) }
            val from = params["cursor"]?.toIntOrNull() ?: 0
            val next = from + Catalog.FEED_PAGE
            FeedResponse(feed(all.drop(from).take(Catalog.FEED_PAGE)),
                PageInfo().apply { count = all.size; hasNextPage = next < all.size; nextCursor = "$next".takeIf { hasNextPage } })
        }
        on("GET /v1/task") {
            val tasks = Catalog.tasks.map { it.group to task(me, it) }
            JsonObject().apply {
                listOf("progress_tasks", "normal_tasks", "activity_tasks").forEachIndexed { g, key ->
                    add(key, gson.toJsonTree(tasks.filter { it.first == g }.map { it.second }))
                }
                addProperty("total", tasks.count { it.second["status"].asString == TaskStatus.IN_PROGRESS.name })
            }
        }
        on("POST /v1/task/sign_in") {
            val t = task("male_sign_in")
            when (task(me, t)["status"].asString) {
                TaskStatus.DONE.name -> bad("今天已经签到过了")
                TaskStatus.DISABLED.name -> bad("此任务在注册后${Catalog.NEW_USER_DAYS}天内有效，您不符合签到条件")
            }
            me.signedIn = date()
            me.gold(t.gold, t.title)
        }
        on("POST /v1/status/scene/{sceneType}") { touch() }
        on("POST /v1/status/heartbeat") { j("location")?.let { me.spot = gson.fromJson(it, SLocation::class.java) }; touch() }

        // affinity, couple certificate
        on("GET /v1/affinity/profile") { UserWechatInfo(me.wechat) }
        on("GET /v1/affinity/profile/{userId}/wechat") {
            val other = find(p("userId"))
            if (bond(me, other).run { status != ThresholdStatus.ESTABLISHED || score < threshold }) fail(400032) // readable from the pair's threshold on
            UserWechatInfo(other.wechat.ifEmpty { fail(400020) })
        }
        on("POST /v1/affinity/profile/wechat") { // WeChat's own id rule: 6-20 letters, digits, _ or -, a letter first
            me.wechat = j("wechat")?.asString.orEmpty().takeIf { it.matches(Regex("[A-Za-z][-_A-Za-z0-9]{5,19}")) } ?: fail(400011)
        }
        on("DELETE /v1/affinity/profile/wechat") { me.wechat = "" }
        val info = { me: Account, o: Account ->
            bond(me, o).run { AffinityInfo(o.id, "$score", "$threshold", "${Catalog.THRESHOLD}", "${Catalog.MAX_AFFINITY}", status) }
        }
        on("GET /v1/affinity/relationship/{user_id}") { info(me, find(p("user_id")).also { me.peer = it }) }
        on("GET /v1/affinity/relationship") { ids("target_ids").map { info(me, find(it)) } }
        on("POST /v1/affinity/relationship/{user_id}/invite") { // asks to exchange WeChat ids
            val b = bond(me, find(p("user_id")))
            if (b.score < b.threshold) fail(400032)
            if (b.status != ThresholdStatus.ESTABLISHED) b.status = ThresholdStatus.REQUESTED
            b.inviter = me.id
        }
        on("POST /v1/affinity/relationship/{user_id}/invite/reply") {
            val b = bond(me, find(p("user_id")))
            if (b.status != ThresholdStatus.REQUESTED || b.inviter != p("user_id")) bad("没有待回复的邀请")
            j("score")?.let { b.threshold = it.asString.toFloat().toInt() }
            b.status = if (j("accepted")?.asBoolean != false) ThresholdStatus.ESTABLISHED else ThresholdStatus.NONE
        }
        on("POST /v1/affinity/relationship/{user_id}/threshold") {
            bond(me, find(p("user_id"))).threshold = (j("score") ?: bad("缺少参数 score")).asString.toFloat().toInt()
        }
        on("GET /v1/oosc/cert/{other_id}") {
            bond(me, find(p("other_id"))).run { StopSingleCertInfo("${Catalog.CERT_COST}", cert, score >= Catalog.MAX_AFFINITY) }
        }
        on("POST /v1/oosc/cert/{male_id}") { // the caller pays
            val male = find(p("male_id"))
            val b = bond(me, male)
            if (b.cert) bad("已经申请过证书")
            if (b.score < Catalog.MAX_AFFINITY) fail(400032)
            if (me.gold < Catalog.CERT_COST) fail(400008)
            me.gold(-Catalog.CERT_COST, "脱单证书", male.name)
            b.cert = true
        }

        // wallet: gold is bought and spent, diamonds are earned
        on("GET /v1/wallet/gold-summary") { coins(me) }
        on("GET /v1/wallet/gold-history") { page(me.bills, p("before").toLong()) }
        on("GET /v1/wallet/income-summary") { InComeSummary("${me.diamond}", "${frozen(me)}", "${incomeToday(me)}") }
        on("GET /v1/wallet/income-history") { page(me.income, p("before").toLong()) }
        on("GET /v1/wallet/monthly-summary") {
            IncomeMonthlySummary(months(me.income.filter { it.amount[0] == '+' }.map { it.timestamp to it.amount.toInt() }),
                months(state.payouts.values.filter { it.owner === me }.map { it.time to it.diamond }), emptyList())
        }
        on("GET /v1/wallet/recharge-history") { IsChargeResponse(me.charged) }
        on("GET /v1/wallet/exchange/diamond") { Catalog.exchange }
        on("POST /v1/wallet/exchange/diamond/{itemId}") {
            val item = Catalog.exchange.firstOrNull { it.id == p("itemId") } ?: fail(400017)
            if (me.diamond - frozen(me) < item.diamond.toInt()) fail(400008)
            me.diamond(-item.diamond.toInt(), "兑换金币")
            me.gold(item.coin.toInt(), "钻石兑换")
            coins(me, item.coin.toInt()) // the coins this exchange gave
        }
        on("GET /v1/wallet/withdraw") { Catalog.withdraw.filter { it.isFirstTime != true || state.payouts.values.none { o -> o.owner === me } } }
        on("GET /v1/wallet/withdraw/{orderId}") { state.payouts[p("orderId")]?.takeIf { it.owner === me }?.info ?: bad("提现订单不存在") }
        on("POST /v1/wallet/withdraw") {
            val channel = gson.fromJson(j("channel") ?: bad("缺少参数 channel"), WalletPlatform::class.java)
            val item = Catalog.withdraw.firstOrNull { it.id == j("itemId")?.asString } ?: fail(400017)
            if (!me.user.realNameAuth) fail(400015)
            if ((if (channel == WalletPlatform.ALIPAY) me.alipay else me.wxPay) == null) fail(400014)
            if (!me.contract) fail(400035)
            if (item.isFirstTime == true && state.payouts.values.any { it.owner === me }) fail(400017)
            if (state.payouts.values.any { it.owner === me && it.info.status == WithDrawStatus.PROCESSING }) fail(400041, "你有一笔兑换正在处理，如有疑问请联系客服")
            val n = item.diamond.toInt()
            if (me.diamond - frozen(me) < n) bad("可提现钻石不足")
            WithDrawResponse().apply { orderId = "w${++state.seq}"; status = WithDrawStatus.PROCESSING }.also { state.payouts[it.orderId] = Payout(me, n, now(), it) }
        }
        on("GET /v1/wallet/transfer-contract") { me; TransContractInfo(Catalog.pages.getValue("contract.html"), "${baseUrl}static/contract.html") }
        on("POST /v1/wallet/transfer-contract") { me.contract = true }

        // gifts and call rooms
        on("GET /v1/gift") { Catalog.gifts(baseUrl) }
        on("GET /v1/av/token/{uid}") { me; G2Token(md5("${p("uid").toLong()}:${UUID.randomUUID()}")) }
        on("GET /v1/av/duration") { duration(me, G2Type.valueOf(p("room_type"))) }
        on("GET /v1/av/pop-window") { G2PopUpResponse(others(me).filter(::online).take(3).map { view(it) }) }
        on("POST /v1/av/{roomId}/join") { // the caller: a member joining as caller, else the first to join
            val room = state.rooms.getOrPut(p("roomId")) { Room(gson.fromJson(j("room_type"), G2Type::class.java) ?: G2Type.VIDEO) }
            if (room.settled) bad("通话已结束")
            if (room.caller == null || j("caller")?.asBoolean == true) room.caller = me
            if (room.members.add(me) && room.members.size == 2) room.start = now()
        }
        on("POST /v1/av/{roomId}/gift") {
            val room = room()
            val gift = Catalog.gifts(baseUrl).firstOrNull { it.id == j("giftId")?.asString } ?: bad("礼物不存在")
            if (me.gold < gift.amount.toInt()) fail(400008)
            transfer(me, find(j("receiver")?.asString ?: bad("缺少参数 receiver")), gift.amount.toInt(), gift.title)
            duration(me, room.type)
        }
        on("POST /v1/av/{roomId}/quit") { me; settle(room()) }
        on("POST /v1/av/{roomId}/bill") { me; room().run { G2Bill("$amount", settled) } }
        on("POST /v1/av/{roomId}/report") { me; room(); Unit }
    }
}
