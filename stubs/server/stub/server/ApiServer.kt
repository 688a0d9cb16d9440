/*
 * Wraps the JDK HttpServer bound to loopback. Routes are kept as method, full-path regex and
 * handler, tried in the order they were added, and the first match answers the decoded path.
 * Construction loads the catalogue, points every config address at this server, then installs the
 * built-in routes and each area's routes; start() must follow before any request is served.
 * handle() builds a Call for the handler, logs the request and writes the returned Reply, and any
 * handler exception becomes a 500 reply carrying its text.
 */
package stub.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in for the app's HTTP API (stubs/): serves on 127.0.0.1 the config, images and every API
 * the app calls, computing each answer from the small catalogue in stubs/server/catalogue.json and
 * from what clients sent before. Each area adds its routes in its own file (install* below).
 */
class ApiServer(port: Int = 0) {

    /**
     * json is parsed only when a handler first reads it, and an empty body counts as {}. A body
     * that is not a JSON object throws there, which handle() turns into a 500.
     */
    class Call(val exchange: HttpExchange, val path: String, val query: Map<String, String>, val body: String) {
        val json: JsonObject by lazy { JsonParser.parseString(body.ifEmpty { "{}" }).asJsonObject }
        fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
    }

    class Reply(val code: Int, val body: ByteArray, val type: String = "application/json; charset=utf-8",
                val headers: Map<String, String> = emptyMap())

    private class Route(val method: String, val pattern: Regex, val handler: (Call, MatchResult) -> Reply)

    /**
     * Port 0 asks the system for a free port. The socket is bound here, so base already reports
     * the real port when config is built below.
     */
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val routes = mutableListOf<Route>()
    val gson = Gson()
    val base: String get() = "http://127.0.0.1:${http.address.port}"

    /** The catalogue: one JSON object per video. */
    val videos: List<JsonObject> = JsonParser.parseString(File("stubs/server/catalogue.json").readText())
        .asJsonObject.getAsJsonArray("videos").map { it.asJsonObject }

    /** The config it serves: the app's bundled config with every address pointed at this server. */
    val config: JsonObject = JsonParser.parseString(File("src/main/assets/index.json").readText()).asJsonObject.also {
        val app = it.getAsJsonObject("app")
        // These five keys all become the bare base address.
        for (key in listOf("officialWebsite", "resourceURL", "otherURL", "feedbackURL", "textURL")) app.addProperty(key, base)
        app.addProperty("beifenyuming", "$base/backup")
        app.addProperty("aiurl", "$base/vc/api/ai")
        app.addProperty("latestApkURL", "$base/app/latest.apk")
    }

    /** Requests received, newest last ("METHOD path"), so tests can see what the app asked. */
    val log: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /**
     * Routes match in the order they are added, so a pattern added earlier wins where two overlap.
     */
    init {
        route("GET", "/cache/index/config.json") { _, _ -> json(config) }
        // The captured name excludes ".png": /img/v3.png gives "v3", which png() turns into the
        // colour.
        route("GET", "/img/(.+)\\.png") { _, m -> Reply(200, png(m.groupValues[1]), "image/png") }
        // The privacy policy and user agreement pages ({otherURL}/api/yinsi.html, yonghu.html): a plain page each.
        route("GET", "/api/(yinsi|yonghu)\\.html") { _, m ->
            val title = if (m.groupValues[1] == "yinsi") "隐私政策" else "用户协议"
            text("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1><p>${title}的正文。</p></body></html>", type = "text/html; charset=utf-8")
        }
        // Each area's routes:
        MediaApi.install(this)
        HomeApi.install(this)
        ShareApi.install(this)
        AccountApi.install(this)
        FeedbackApi.install(this)
        RequestApi.install(this)
        PlayerApi.install(this)
        HistoryApi.install(this)
        FavoritesApi.install(this)
        AiApi.install(this)
        RankApi.install(this)
        AdsApi.install(this)
        SearchApi.install(this)
        AnalyticsApi.install(this)
        DownloadApi.install(this)
        // A single context at "/" sends every path through handle().
        http.createContext("/") { exchange -> handle(exchange) }
        // Four worker threads serve requests, so handlers can run at the same time. The executor
        // must be set before start().
        http.executor = Executors.newFixedThreadPool(4)
    }

    fun route(method: String, pattern: String, handler: (Call, MatchResult) -> Reply) {
        routes.add(Route(method, Regex(pattern), handler))
    }

    fun start(): ApiServer = apply { http.start() }

    /**
     * Delay 0 stops the server without waiting for open exchanges.
     */
    fun stop() = http.stop(0)

    /**
     * Linear scan of the catalogue; gives null when no video has that id.
     */
    fun video(id: Int): JsonObject? = videos.firstOrNull { it.get("videoId").asInt == id }

    fun json(element: JsonElement, code: Int = 200) = Reply(code, gson.toJson(element).toByteArray())

    /**
     * This overload serialises any value, such as a Map, with Gson; JsonElement arguments take the
     * overload above.
     */
    fun json(value: Any?, code: Int = 200) = Reply(code, gson.toJson(value).toByteArray())

    fun text(value: String, code: Int = 200, type: String = "text/plain; charset=utf-8") = Reply(code, value.toByteArray(), type)

    fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

    /** AES/GCM/NoPadding, 12-byte IV first, 128-bit tag, Base64: the client's response encryption. */
    fun encrypt(plain: String, key: String): String {
        // Each reply gets a fresh random 12-byte IV, which is sent in front of the ciphertext.
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // The key's UTF-8 bytes are the raw AES key, so they must number 16, 24 or 32, or init
        // throws.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), GCMParameterSpec(128, iv))
        // The output is the IV followed by the ciphertext with its 16-byte tag. A 10-byte
        // plaintext therefore gives 12 + 10 + 16 = 38 bytes before Base64.
        return Base64.getEncoder().encodeToString(iv + cipher.doFinal(plain.toByteArray()))
    }

    private fun handle(exchange: HttpExchange) {
        // Turning '+' into %2B first keeps a literal plus from decoding to a space. Percent
        // escapes become characters, so routes written with Chinese segments such as 全部 match.
        val path = exchange.requestURI.rawPath.let { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
        // Pairs without '=' are dropped, and a repeated key keeps its last value.
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        log.add("${exchange.requestMethod} $path")
        val reply = try {
            // A HEAD request also matches GET routes, so the handler runs and the body length is
            // known.
            routes.firstNotNullOfOrNull { r ->
                if (r.method != exchange.requestMethod && !(r.method == "GET" && exchange.requestMethod == "HEAD")) null
                else r.pattern.matchEntire(path)?.let { m -> r.handler(Call(exchange, path, query, body), m) }
            } ?: text("not found", 404)
        } catch (e: Exception) {
            text(e.toString(), 500)
        }
        reply.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        exchange.responseHeaders.add("Content-Type", reply.type)
        if (exchange.requestMethod == "HEAD") {
            exchange.responseHeaders.add("Content-Length", reply.body.size.toString())
            // Length -1 tells HttpServer that no body follows, while Content-Length still states
            // the GET size.
            exchange.sendResponseHeaders(reply.code, -1)
        } else {
            // An empty body is sent with length -1, because 0 would make HttpServer use chunked
            // encoding.
            exchange.sendResponseHeaders(reply.code, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
            exchange.responseBody.use { it.write(reply.body) }
        }
        exchange.close()
    }

    /** A plain one-colour 64×64 PNG, its colour taken from the name. */
    private fun png(name: String): ByteArray {
        val image = java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB)
        // The hash's low 16 bits are scaled to a hue in 0..1, so the same name always gets the
        // same colour.
        val rgb = java.awt.Color.HSBtoRGB((name.hashCode() and 0xffff) / 65535f, 0.5f, 0.85f)
        for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, rgb)
        return ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
    }

    companion object {
        /** One server for the whole run, started on first use; the app's config address points at it. */
        val shared: ApiServer by lazy {
            // The system property belmenia.config.url is set to this server's config route.
            ApiServer().start().also { System.setProperty("belmenia.config.url", "${it.base}/cache/index/config.json") }
        }
    }
}
