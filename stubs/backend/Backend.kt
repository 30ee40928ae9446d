/*
 * Stand-in for the app's backend server, which cannot be had here: a small HTTP server on
 * 127.0.0.1 (JDK HttpServer, Gson) that answers every endpoint the app calls, on both network
 * stacks, with state held in memory for the run. This file holds the start API, the request
 * parsing, the routing table and the response envelopes; the handlers live beside it.
 */
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/** A handler's refusal: the envelope carries [msg] and a non-success code. */
class Fail(val msg: String) : RuntimeException(msg)

/** A body sent as it is (W and A endpoints, whose models are the whole body). */
class Raw(val body: Map<String, Any?>)

/** A success whose message is [msg]; the data is the message too (B endpoints want non-null data). */
class Ok(val msg: String, val data: Any? = msg)

/** One request: its parameters from query, form, JSON or multipart, merged into one map. */
class Req(
    val path: String,
    val vars: List<String>,
    val params: Map<String, JsonElement>,
    val body: JsonElement?,
    val headers: Map<String, String>,
    val base: String
) {
    var user: User? = null
    val me: User get() = user ?: throw Fail("请先登录")

    fun s(name: String): String = when (val v = params[name]) {
        null, is JsonNull -> ""
        is JsonPrimitive -> v.asString
        else -> v.toString()
    }

    fun d(name: String): Double = s(name).trim().toDoubleOrNull() ?: 0.0
    fun i(name: String): Int = d(name).toInt()
    fun arr(name: String): JsonArray? = params[name] as? JsonArray
    fun first(vararg names: String): String = names.map { s(it) }.firstOrNull { it.isNotEmpty() } ?: ""

    /** The top-level fields of the request (values as text, nested ones as lists and maps), e.g. to keep a committed model. */
    fun fields(): MutableMap<String, Any?> = LinkedHashMap<String, Any?>().also { m ->
        params.forEach { (k, v) -> m[k] = if (v is JsonPrimitive) v.asString else if (v is JsonNull) "" else Json.gson.fromJson(v, Any::class.java) }
    }
}

object Json {
    val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()!!
}

class Router {
    class Route(val parts: List<String>, val auth: Boolean, val handler: (Req) -> Any?)

    val routes = ArrayList<Route>()

    /** Registers [handler] under each path; `{x}` segments are path variables. */
    fun on(vararg paths: String, auth: Boolean = true, handler: (Req) -> Any?) {
        paths.forEach { routes.add(Route(it.split('/'), auth, handler)) }
    }

    fun find(path: String): Pair<Route, List<String>>? {
        val parts = path.split('/')
        for (r in routes) {
            if (r.parts.size != parts.size) continue
            val vars = ArrayList<String>()
            if (r.parts.indices.all { i -> r.parts[i] == parts[i] || (r.parts[i].startsWith("{") && vars.add(parts[i])) }) return r to vars
        }
        return null
    }
}

class Backend private constructor(private val server: HttpServer) {
    /** Base URL of the running stand-in, e.g. `http://127.0.0.1:8090/`. */
    val url = "http://127.0.0.1:${server.address.port}/"
    val port get() = server.address.port
    val store = Store(url)
    private val router = Router()
    private val hits = ConcurrentHashMap<String, AtomicInteger>()
    private val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend").apply { isDaemon = true } }

    init {
        store.userRoutes(router)
        store.quoteRoutes(router)
        store.orderRoutes(router)
        store.walletRoutes(router)
        store.miscRoutes(router)
        server.createContext("/") { ex -> synchronized(store) { serve(ex) } }
        server.executor = pool
        server.start()
        log("listening on $url")
    }

    fun stop() {
        server.stop(0)
        pool.shutdown()
    }

    // ---- accessors for tests and the start command ----

    /** The last SMS code the stand-in "sent" to [phone], or null. */
    fun lastSmsCode(phone: String): String? = synchronized(store) { store.sms[phone]?.code }

    /** How many requests reached [path] (normalised, e.g. "butler-user/uUser/userLogin"). */
    fun requestCount(path: String): Int = hits[path]?.get() ?: 0

    /** Paths requested so far, with their counts. */
    fun requests(): Map<String, Int> = hits.mapValues { it.value.get() }

    /** Sets the wallet balance of the user registered under [phone]. */
    fun setBalance(phone: String, amount: Double) = synchronized(store) { store.byPhone(phone).balance = amount }

    /** The Android version string version checks answer with. */
    var version: String
        get() = store.version
        set(v) = synchronized(store) { store.version = v }

    /** Sets a launch flag (isShow, isShowCoupon, isCanDown) or the car-share offer (shareCar) to "1" or "0". */
    fun setFlag(name: String, value: String) = synchronized(store) { store.flags[name] = value }

    /**
     * Finishes the review of what [phone] applied for: "agent" (company / freight certification),
     * "carrier", "partner" or "monthly"; rejected with [reason] unless [pass].
     */
    fun review(phone: String, what: String, pass: Boolean, reason: String = "") =
        synchronized(store) { store.review(store.byPhone(phone), what, pass, reason) }

    /** Moves an order (any kind) one step on, as its carrier would; returns its new status. */
    fun advanceOrder(orderNo: String): String = synchronized(store) { store.advance(orderNo) }

    /** Re-weighs a paid freight order; a higher price puts it in status 13 (待补款). */
    fun reweigh(orderNo: String, weight: Double): String = synchronized(store) { store.reweigh(orderNo, weight) }

    /** The status of an order of any kind, or null. */
    fun orderStatus(orderNo: String): String? = synchronized(store) { store.orders[orderNo]?.status }

    private fun serve(ex: HttpExchange) {
        try {
            val raw = ex.requestURI.rawPath.replace(Regex("/+"), "/").trim('/')
            val query = ex.requestURI.rawQuery ?: ""
            if (raw.startsWith("files/")) return sendFile(ex, raw.removePrefix("files/"))
            // Paths are served with and without the base's "user/" prefix; the host is ignored.
            var path = raw
            var found = router.find(raw)
            if (found == null && raw.startsWith("user/")) {
                path = raw.removePrefix("user/")
                found = router.find(path)
            }
            hits.computeIfAbsent(path) { AtomicInteger() }.incrementAndGet()
            val headers = ex.requestHeaders.mapKeys { it.key.lowercase() }.mapValues { it.value.firstOrNull() ?: "" }
            val (params, body) = parse(ex, query)
            val req = Req(path, found?.second ?: emptyList(), params, body, headers, url)
            log("${ex.requestMethod} /$path ${params.keys}")
            if (found == null) return send(ex, fail("未知接口 /$path", "404"))
            val token = headers["token"].orEmpty()
            req.user = store.tokens[token]
            if (found.first.auth && req.user == null) {
                // RxHttp (butler-*) reads code "403", the Net stack "205", as the relogin signal.
                val code = if (path.startsWith("butler-") || path.startsWith("user/carrier")) "403" else "205"
                val stale = token.isNotEmpty() && token != "null"
                return send(ex, fail(if (stale) "账户在其他地方登录" else "请先登录", code))
            }
            val out = try {
                when (val r = found.first.handler(req)) {
                    is Raw -> LinkedHashMap(r.body).apply { putIfAbsent("code", 200); putIfAbsent("message", "成功"); putIfAbsent("msg", "成功") }
                    is Ok -> envelope(r.data, r.msg)
                    Unit, null -> envelope("操作成功", "操作成功")
                    else -> envelope(r, "成功")
                }
            } catch (e: Fail) {
                log("  refused: ${e.msg}")
                fail(e.msg, "500")
            }
            send(ex, out)
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, fail("服务器错误: ${e.message}", "500"))
        } finally {
            ex.close()
        }
    }

    /** One body that every converter of the app reads: D, B (data), Dn (data), L (list), P (result). */
    private fun envelope(data: Any?, msg: String) =
        linkedMapOf("code" to "200", "msg" to msg, "message" to msg, "success" to 1, "data" to data, "list" to data, "result" to data)

    private fun fail(msg: String, code: String) =
        linkedMapOf("code" to code, "msg" to msg, "message" to msg, "success" to 0, "data" to null)

    private fun send(ex: HttpExchange, body: Any?) {
        val bytes = Json.gson.toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun sendFile(ex: HttpExchange, name: String) {
        val bytes = store.files[name] ?: store.bannerImage(name)
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1)
        } else {
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        ex.close()
    }

    /** Query parameters, then the body: JSON object or array, urlencoded form or multipart. */
    private fun parse(ex: HttpExchange, query: String): Pair<Map<String, JsonElement>, JsonElement?> {
        val params = LinkedHashMap<String, JsonElement>()
        form(query, params)
        val bytes = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        var body: JsonElement? = null
        if (type.startsWith("multipart/")) {
            multipart(bytes, type.substringAfter("boundary=").trim('"'), params)
        } else if (bytes.isNotEmpty()) {
            val text = String(bytes)
            val t = text.trimStart()
            if (t.startsWith("{") || t.startsWith("[")) {
                body = runCatching { JsonParser.parseString(text) }.getOrNull()
                (body as? JsonObject)?.entrySet()?.forEach { params[it.key] = it.value }
            } else {
                form(text, params)
            }
        }
        return params to body
    }

    private fun form(text: String, into: MutableMap<String, JsonElement>) {
        text.split('&').filter { it.isNotEmpty() }.forEach {
            val k = URLDecoder.decode(it.substringBefore('='), "UTF-8")
            into[k] = JsonPrimitive(URLDecoder.decode(it.substringAfter('=', ""), "UTF-8"))
        }
    }

    /** Text parts become parameters; a file part is kept and its parameter is its URL. */
    private fun multipart(bytes: ByteArray, boundary: String, into: MutableMap<String, JsonElement>) {
        val text = String(bytes, Charsets.ISO_8859_1)
        text.split("--$boundary").forEach { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            if (head.isEmpty()) return@forEach
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@forEach
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            into[name] = JsonPrimitive(if (file == null) String(content) else store.keepFile(file, content))
        }
    }

    companion object {
        /** Starts the stand-in on 127.0.0.1:[port] (0 = any free port). */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0): Backend =
            Backend(HttpServer.create(InetSocketAddress("127.0.0.1", port), 0))

        fun log(line: String) = println("[backend] $line")
    }
}

/** Starts the stand-in alone: port from the first argument, the backend.port setting, or 8090. */
object Main {
    @JvmStatic
    fun main(args: Array<String>) {
        val port = args.firstOrNull()?.toIntOrNull() ?: System.getProperty("backend.port")?.toIntOrNull() ?: 8090
        val b = Backend.start(port)
        Backend.log("demo account ${Store.DEMO_PHONE} / ${Store.DEMO_PASSWORD}; Ctrl-C stops")
        Runtime.getRuntime().addShutdownHook(Thread { b.stop() })
        Thread.currentThread().join()
    }
}
