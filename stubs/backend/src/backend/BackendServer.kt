// Stand-in for the company backend that network/ApiService.kt calls: an HTTP server on the JDK's
// HttpServer and gson, with state seeded from data/seed.json; the *Routes.kt files hold the calls.
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors

/** A failed call: answered as {"code":code,"msg":msg,"message":msg,"data":null}. */
class ApiError(val code: String, msg: String) : RuntimeException(msg)

/** One incoming call, with everything a handler may read. */
class Req(
    val method: String,
    val path: String,
    val vars: Map<String, String>,
    val query: Map<String, String>,
    val form: Map<String, String>,
    val headers: Map<String, String>,
    val body: String,
    val files: List<Upload>,
    var user: JsonObject?
) {
    /** The body read as JSON (lenient: the app also sends Map.toString() text). */
    val json: JsonElement by lazy {
        try {
            if (body.isBlank()) JsonNull.INSTANCE else JsonParser.parseString(body)
        } catch (e: Exception) {
            JsonPrimitive(body)
        }
    }

    fun q(name: String): String? = query[name]
    fun qi(name: String, def: Int): Int = query[name]?.toIntOrNull() ?: def
    fun ql(name: String): Long = (vars[name] ?: query[name] ?: form[name])?.toLongOrNull()
        ?: throw ApiError(CODE_BAD_PARAM, "参数错误: $name")

    /** A value from the JSON body, the form or the query, in that order. */
    fun p(name: String): String? {
        val j = json
        if (j is JsonObject && j.has(name) && !j.get(name).isJsonNull) {
            val v = j.get(name)
            return if (v.isJsonPrimitive) v.asString else v.toString()
        }
        return form[name] ?: query[name]
    }

    fun pl(name: String): Long = p(name)?.toLongOrNull() ?: throw ApiError(CODE_BAD_PARAM, "参数错误: $name")

    val uid: Long get() = user?.get("id")?.asLong ?: 0L
}

class Upload(val field: String, val fileName: String, val bytes: ByteArray)

const val CODE_OK = "00000000"
const val CODE_NO_LOGIN = "00010401"
const val CODE_BAD_PARAM = "00010400"
const val CODE_FAIL = "00010500"
const val CODE_NOT_FOUND = "00010404"

/** Placeholder in seed.json strings that is replaced by this server's own address. */
const val BASE_MARK = "@BASE@"

/**
 * In-memory stand-in for the company backend. State is loaded from seed.json and every call reads
 * or changes it; files are served back under /path/<name> and the H5 pages under /h5/.
 */
class BackendServer(private val port: Int, private val seedFile: File? = null) {

    val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    lateinit var db: JsonObject
    private var server: HttpServer? = null
    var base: String = ""
        private set
    val tokens = HashMap<String, Long>()
    /** Verification codes sent to a phone number, readable by tests. */
    val verifyCodes = HashMap<String, String>()
    /** Users whose phone code was checked, so they may set a new password once. */
    val codeChecked = HashSet<Long>()
    /** WeChat codes already turned into an openid (code -> openid). */
    val wxCodeOpenid = HashMap<String, String>()
    val uploadDir: File = Files.createTempDirectory("backend-uploads").toFile()
    private var nextId = 100000L
    private val routes = ArrayList<Route>()

    class Route(val method: String, val parts: List<String>, val auth: Boolean, val fn: (Req) -> Any?)

    init {
        reset()
        registerAccountRoutes()
        registerNewsRoutes()
        registerExamRoutes()
        registerTrainRoutes()
        registerMineRoutes()
    }

    /** Reloads the seed, dropping every change, token and code. */
    @Synchronized
    fun reset() {
        val text = seedFile?.readText(Charsets.UTF_8)
            ?: javaClass.getResourceAsStream("/backend/seed.json")!!.bufferedReader(Charsets.UTF_8).use { it.readText() }
        db = JsonParser.parseString(text).asJsonObject
        tokens.clear()
        verifyCodes.clear()
        codeChecked.clear()
        wxCodeOpenid.clear()
    }

    fun start(): Int {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { ex -> handle(ex) }
        // Daemon threads, so a test run that never calls stop() can still end.
        s.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend").apply { isDaemon = true } }
        s.start()
        server = s
        base = "http://127.0.0.1:${s.address.port}/"
        return s.address.port
    }

    fun stop() {
        server?.stop(0)
        (server?.executor as? java.util.concurrent.ExecutorService)?.shutdownNow()
        server = null
    }

    // ---- helpers for the route files ----

    fun route(method: String, path: String, auth: Boolean = true, fn: (Req) -> Any?) {
        routes.add(Route(method, path.trim('/').split('/'), auth, fn))
    }

    fun arr(name: String): JsonArray {
        if (!db.has(name)) db.add(name, JsonArray())
        return db.getAsJsonArray(name)
    }

    fun list(name: String): List<JsonObject> = arr(name).map { it.asJsonObject }

    fun find(name: String, id: Long): JsonObject? = list(name).firstOrNull { it.long("id") == id }

    fun newId(): Long = synchronized(this) { ++nextId }

    fun tree(v: Any?): JsonElement = if (v is JsonElement) v else gson.toJsonTree(v)

    fun obj(vararg pairs: Pair<String, Any?>): JsonObject {
        val o = JsonObject()
        for ((k, v) in pairs) o.add(k, tree(v))
        return o
    }

    /** A copy of o holding only the named keys (missing ones as null). */
    fun pick(o: JsonObject, vararg keys: String): JsonObject {
        val r = JsonObject()
        for (k in keys) r.add(k, o.get(k) ?: JsonNull.INSTANCE)
        return r
    }

    /** The IPage / ListData shape, honouring current (from 1) and size. */
    fun page(all: List<JsonElement>, current: Int, size: Int): JsonObject {
        val sz = if (size <= 0) 10 else size
        val cur = if (current <= 0) 1 else current
        val from = ((cur - 1) * sz).coerceAtMost(all.size)
        val to = (from + sz).coerceAtMost(all.size)
        val recs = JsonArray()
        all.subList(from, to).forEach { recs.add(it) }
        return obj(
            "current" to cur, "hitCount" to false, "orders" to JsonArray(),
            "pages" to (all.size + sz - 1) / sz, "records" to recs, "searchCount" to true,
            "size" to sz, "total" to all.size
        )
    }

    fun pageOf(all: List<JsonElement>, r: Req): JsonObject {
        val p = r.json as? JsonObject
        val cur = r.q("current")?.toIntOrNull() ?: p?.get("current")?.asInt ?: 1
        val size = r.q("size")?.toIntOrNull() ?: p?.get("size")?.asInt ?: 10
        return page(all, cur, size)
    }

    fun now(): Long = System.currentTimeMillis()
    fun fmt(t: Long, pattern: String = "yyyy-MM-dd HH:mm:ss"): String = SimpleDateFormat(pattern).format(Date(t))

    fun userById(id: Long): JsonObject? = find("users", id)

    fun login(user: JsonObject): JsonObject {
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = user.long("id")
        user.addProperty("lastLoginTime", fmt(now()))
        return obj("menus" to JsonArray(), "permissions" to JsonArray(), "token" to token, "userId" to user.long("id"))
    }

    /** Logs an account in directly (as the login call does) and returns its token, for tests. */
    @Synchronized
    fun tokenFor(account: String): String =
        login(list("users").first { it.str("userAccount") == account }).get("token").asString

    /** Stores an uploaded file under a new name and returns that name. */
    fun store(u: Upload): String {
        val ext = u.fileName.substringAfterLast('.', "").let { if (it.isEmpty()) "" else ".$it" }
        val name = UUID.randomUUID().toString().replace("-", "") + ext
        File(uploadDir, name).writeBytes(u.bytes)
        return name
    }

    /** BasicFile shape for a stored name (as sent back in BasicFileList.fileName). */
    fun basicFile(name: String, origin: String?, sourceId: Long, sourceType: String): JsonObject = obj(
        "createdTime" to now(), "fileName" to name, "filePath" to name, "fullFilePath" to "${BASE_MARK}path/$name",
        "id" to newId(), "sourceId" to sourceId, "sourceType" to sourceType, "fileOriginName" to (origin ?: name)
    )

    fun basicFiles(list: JsonElement?, sourceId: Long, sourceType: String): JsonArray {
        val out = JsonArray()
        (list as? JsonArray)?.forEach {
            val f = it.asJsonObject
            out.add(basicFile(f.str("fileName"), f.get("fileOriginName")?.takeIf { x -> !x.isJsonNull }?.asString, sourceId, sourceType))
        }
        return out
    }

    /** Adds integral for an event of the given rule type, keeping the rule's daily limit. */
    fun addIntegral(userId: Long, integralType: Int, eventId: Long) {
        val rule = list("integralRules").firstOrNull { it.int("integralType") == integralType } ?: return
        val today = fmt(now(), "yyyy-MM-dd")
        val got = list("integralRecords").filter {
            it.long("userId") == userId && it.int("integralType") == integralType && it.str("time").startsWith(today)
        }.sumOf { it.get("integral").asDouble }
        if (got + rule.get("integral").asDouble > rule.int("dailyLimit") && rule.int("dailyLimit") > 0) return
        arr("integralRecords").add(obj(
            "userId" to userId, "integralType" to integralType, "eventId" to eventId,
            "integral" to rule.get("integral").asDouble, "name" to rule.str("name"), "time" to fmt(now())
        ))
    }

    // ---- HTTP plumbing ----

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath
            when {
                path.startsWith("/path/") -> serveFile(ex, URLDecoder.decode(path.removePrefix("/path/"), "UTF-8"))
                path == "/h5" || path.startsWith("/h5/") -> send(ex, 200, "text/html; charset=utf-8", H5_PAGE.toByteArray())
                else -> api(ex, path)
            }
        } catch (e: java.io.IOException) {
            // The client went away; nothing to answer.
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                send(ex, 500, "text/plain", (e.message ?: "error").toByteArray())
            } catch (ignored: Exception) {
            }
        } finally {
            ex.close()
        }
    }

    private fun serveFile(ex: HttpExchange, name: String) {
        if (name.contains("..") || name.contains('/')) return send(ex, 404, "text/plain", "not found".toByteArray())
        val up = File(uploadDir, name)
        val bytes = when {
            up.isFile -> up.readBytes()
            seedFile != null && File(seedFile.parentFile, "files/$name").isFile -> File(seedFile.parentFile, "files/$name").readBytes()
            else -> javaClass.getResourceAsStream("/backend/files/$name")?.use { it.readBytes() }
        } ?: return send(ex, 404, "text/plain", "not found".toByteArray())
        val type = when (name.substringAfterLast('.').lowercase()) {
            "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; "mp4" -> "video/mp4"; "mp3" -> "audio/mpeg"
            "wav" -> "audio/wav"; "pdf" -> "application/pdf"; "txt" -> "text/plain; charset=utf-8"
            "html" -> "text/html; charset=utf-8"; "apk" -> "application/vnd.android.package-archive"
            else -> "application/octet-stream"
        }
        // A range request ("bytes=a-" or "bytes=a-b", as the app's downloader sends) gets that part, 206.
        val range = Regex("bytes=(\\d+)-(\\d*)").matchEntire(ex.requestHeaders.getFirst("Range") ?: "")
        val from = range?.groupValues?.get(1)?.toIntOrNull() ?: 0
        val to = minOf(range?.groupValues?.get(2)?.toIntOrNull() ?: (bytes.size - 1), bytes.size - 1)
        if (range != null && from > to) return send(ex, 416, "text/plain", "bad range".toByteArray())
        val part = bytes.copyOfRange(from, to + 1)
        // The length headers are spelled as web servers do: the downloader looks them up case-exactly,
        // while Headers.set writes "Content-length" (reaching the map needs --add-opens jdk.httpserver, see pom).
        @Suppress("UNCHECKED_CAST")
        val headers = Headers::class.java.getDeclaredField("map").apply { isAccessible = true }
            .get(ex.responseHeaders) as MutableMap<String, List<String>>
        headers["Content-Length"] = listOf(part.size.toString())
        if (range != null) headers["Content-Range"] = listOf("bytes $from-$to/${bytes.size}")
        send(ex, if (range != null) 206 else 200, type, part)
    }

    private fun api(ex: HttpExchange, path: String) {
        val method = ex.requestMethod.uppercase()
        val segs = path.trim('/').split('/')
        var vars: Map<String, String>? = null
        var matched: Route? = null
        for (rt in routes) {
            if (rt.method != method || rt.parts.size != segs.size) continue
            val v = HashMap<String, String>()
            var ok = true
            for (i in segs.indices) {
                val p = rt.parts[i]
                if (p.startsWith("{")) v[p.trim('{', '}')] = URLDecoder.decode(segs[i], "UTF-8")
                else if (p != segs[i]) { ok = false; break }
            }
            if (ok) { matched = rt; vars = v; break }
        }
        if (matched == null) return reply(ex, 404, ApiError(CODE_NOT_FOUND, "接口不存在: $method $path"), null)
        val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
        val raw = ex.requestBody.readBytes()
        val ctype = headers["content-type"] ?: ""
        val files = if (ctype.startsWith("multipart/")) multipart(raw, ctype) else emptyList()
        val text = if (files.isEmpty() && !ctype.startsWith("multipart/")) String(raw, Charsets.UTF_8) else ""
        val form = if (ctype.startsWith("application/x-www-form-urlencoded") && method == "POST" && !text.trimStart().startsWith("{")) params(text) else emptyMap()
        val req = Req(method, path, vars!!, params(ex.requestURI.rawQuery ?: ""), form, headers, text, files, null)
        val token = headers["authorization"]?.removePrefix("Bearer ")?.trim() ?: ""
        synchronized(this) {
            req.user = tokens[token]?.let { userById(it) }
            if (matched.auth && req.user == null) return reply(ex, 200, ApiError(CODE_NO_LOGIN, "请先登录"), null)
            try {
                val data = matched.fn(req)
                reply(ex, 200, null, data)
            } catch (e: ApiError) {
                reply(ex, 200, e, null)
            } catch (e: Exception) {
                e.printStackTrace()
                reply(ex, 200, ApiError(CODE_FAIL, "服务器错误: ${e.message}"), null)
            }
        }
    }

    private fun reply(ex: HttpExchange, status: Int, err: ApiError?, data: Any?) {
        val o = JsonObject()
        o.addProperty("code", err?.code ?: CODE_OK)
        val msg = err?.message ?: "请求成功"
        o.addProperty("msg", msg)
        o.addProperty("message", msg)
        o.add("data", if (data == null || data == Unit) JsonNull.INSTANCE else tree(data))
        val text = gson.toJson(o).replace(BASE_MARK, base)
        send(ex, status, "application/json; charset=utf-8", text.toByteArray(Charsets.UTF_8))
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    private fun params(s: String): Map<String, String> = s.split('&').filter { it.isNotEmpty() }.associate {
        val k = it.substringBefore('=')
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun multipart(raw: ByteArray, ctype: String): List<Upload> {
        val boundary = ("--" + ctype.substringAfter("boundary=").substringBefore(';').trim('"')).toByteArray(Charsets.ISO_8859_1)
        val out = ArrayList<Upload>()
        var pos = indexOf(raw, boundary, 0)
        while (pos >= 0) {
            val start = pos + boundary.size + 2
            val next = indexOf(raw, boundary, start)
            if (next < 0 || start >= raw.size) break
            val headEnd = indexOf(raw, "\r\n\r\n".toByteArray(), start)
            if (headEnd in 0 until next) {
                val head = String(raw, start, headEnd - start, Charsets.UTF_8)
                val field = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: ""
                val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
                val bytes = raw.copyOfRange(headEnd + 4, next - 2)
                out.add(Upload(field, fileName ?: "", bytes))
            }
            pos = next
        }
        return out
    }

    private fun indexOf(a: ByteArray, b: ByteArray, from: Int): Int {
        var i = from
        while (i <= a.size - b.size) {
            var j = 0
            while (j < b.size && a[i + j] == b[j]) j++
            if (j == b.size) return i
            i++
        }
        return -1
    }
}

fun JsonObject.str(k: String): String = get(k)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""
fun JsonObject.long(k: String): Long = get(k)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asString?.toDoubleOrNull()?.toLong() ?: 0L
fun JsonObject.int(k: String): Int = long(k).toInt()
fun JsonObject.dbl(k: String): Double = get(k)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asString?.toDoubleOrNull() ?: 0.0
fun JsonObject.copy(): JsonObject = deepCopy()
fun JsonObject.objOrNull(k: String): JsonObject? = get(k)?.takeIf { it.isJsonObject }?.asJsonObject

/** Runs the server alone: `main [port] [path/to/seed.json]`. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toIntOrNull() ?: 8080
    val seed = args.getOrNull(1)?.let { File(it) }
    val s = BackendServer(port, seed)
    val real = s.start()
    println("backend listening on http://127.0.0.1:$real/ (login staff01 / 123456)")
}
