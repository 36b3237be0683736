// Stand-in for the app's server, used by the tests: it answers the API (api-host.example), the song
// files (app-server.example) and the previews (ringtones.example) over TLS on 127.0.0.1:443, with the
// data in stubs/server/catalogue.json and the key in target/stub-server.p12 (password "standin").
// In a test: val server = StubServer().start() ... server.stop()
package com.cyrelio.bhakti.ringtones.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.math.PI
import kotlin.math.sin

class StubServer private constructor(catalogue: JsonObject, val port: Int, private val keystore: File) {

    /** Reads the catalogue from a file ({"categories":[...],"songs":[...]}). */
    constructor(
        catalogue: File = File("stubs/server/catalogue.json"),
        port: Int = 443,
        keystore: File = File("target/stub-server.p12")
    ) : this(parse(catalogue.readText()), port, keystore)

    /** Takes the catalogue as JSON text, e.g. """{"categories":[],"songs":[]}""". */
    constructor(
        catalogueJson: String,
        port: Int = 443,
        keystore: File = File("target/stub-server.p12")
    ) : this(parse(catalogueJson), port, keystore)

    /** When true every API call (the .php endpoints) answers HTTP 500; song files are still served. */
    @Volatile var failing = false

    /** Paths of all requests seen, in order (without the query string); safe to read or clear from any thread. */
    val requests: MutableList<String> = CopyOnWriteArrayList()

    private val gson = Gson()
    private val lock = Any()
    private val categories: JsonArray = catalogue.getAsJsonArray("categories") ?: JsonArray()
    private val songs: List<JsonObject> = (catalogue.getAsJsonArray("songs") ?: JsonArray()).map { it.asJsonObject }
    private var server: HttpsServer? = null
    private var pool: ExecutorService? = null

    @Synchronized
    fun start(): StubServer {
        check(server == null) { "already started" }
        val password = "standin".toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply { keystore.inputStream().use { load(it, password) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }
        val ssl = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        val threads = Executors.newFixedThreadPool(4) { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        val https = HttpsServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        https.httpsConfigurator = HttpsConfigurator(ssl)
        https.createContext("/") { handle(it) }
        https.executor = threads
        https.start()
        server = https
        pool = threads
        return this
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
        pool = null
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            requests += path
            when {
                path.startsWith("/bhakti_ringtones/") && path.endsWith(".php") ->
                    api(ex, path.substringAfterLast('/'), query(ex.requestURI.rawQuery))
                else -> audio(ex, path)
            }
        } catch (e: Exception) {
            runCatching { send(ex, 500, "text/plain", e.toString()) }
        } finally {
            ex.close()
        }
    }

    private fun api(ex: HttpExchange, name: String, q: Map<String, String>) {
        if (failing) return json(ex, 500, error("stub server is failing"))
        val body: Pair<Int, JsonElement> = synchronized(lock) {
            when (name) {
                "get_songs.php" -> 200 to array(songs.sortedByDescending { it.text("created_at") })
                "get_trending_songs.php" -> 200 to array(songs.sortedByDescending { downloads(it) })
                "get_categories.php" -> 200 to categories.deepCopy()
                "search_songs.php" -> {
                    val text = q["query"].orEmpty()
                    val found = when (q["type"]) {
                        "query" -> songs.filter {
                            it.text("song_name").contains(text, true) || it.text("category_name").contains(text, true)
                        }
                        "category" -> songs.filter { it.text("category_name").equals(text, true) }
                        else -> emptyList()
                    }
                    200 to array(found.sortedByDescending { it.text("created_at") })
                }
                "update_download_count.php" -> {
                    val song = songs.find { it.text("id") == q["song_id"] }
                    if (song == null) 404 to error("unknown song_id ${q["song_id"]}")
                    else {
                        song.addProperty("song_downloads", (downloads(song) + 1).toString())
                        200 to JsonPrimitive("success")
                    }
                }
                else -> 404 to error("unknown endpoint $name")
            }
        }
        json(ex, body.first, body.second)
    }

    private fun audio(ex: HttpExchange, path: String) {
        val duration = synchronized(lock) {
            songs.find { "/" + it.text("song_url").removePrefix("/") == path }?.text("song_duration")
        } ?: return send(ex, 404, "text/plain", "not found: $path")
        send(ex, 200, "audio/wav", wav(seconds(duration)))
    }

    private fun json(ex: HttpExchange, code: Int, body: JsonElement) =
        send(ex, code, "application/json", gson.toJson(body))

    private fun send(ex: HttpExchange, code: Int, type: String, body: String) =
        send(ex, code, type, body.toByteArray(Charsets.UTF_8))

    private fun send(ex: HttpExchange, code: Int, type: String, body: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, body.size.toLong())
        ex.responseBody.write(body)
    }

    companion object {
        private fun parse(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

        private fun JsonObject.text(key: String): String =
            get(key)?.takeUnless { it.isJsonNull }?.asString.orEmpty()

        private fun downloads(song: JsonObject): Long = song.text("song_downloads").trim().toLongOrNull() ?: 0

        private fun array(items: List<JsonObject>) = JsonArray().apply { items.forEach { add(it.deepCopy()) } }

        private fun error(message: String) = JsonObject().apply { addProperty("error", message) }

        private fun query(raw: String?): Map<String, String> =
            raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to
                    URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
            }

        /** "m:ss" (or "h:mm:ss") to seconds; 3 when unreadable, at least 1. */
        fun seconds(duration: String): Int =
            runCatching { duration.trim().split(':').fold(0) { acc, p -> acc * 60 + p.toInt() } }
                .getOrDefault(3).coerceAtLeast(1)

        /** A 16-bit mono 8 kHz PCM WAV holding a 440 Hz sine tone of the given length. */
        fun wav(seconds: Int): ByteArray {
            val rate = 8000
            val n = rate * seconds
            val buf = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN)
            buf.put("RIFF".toByteArray()).putInt(36 + n * 2).put("WAVE".toByteArray())
            buf.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
                .putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
            buf.put("data".toByteArray()).putInt(n * 2)
            for (i in 0 until n) buf.putShort((sin(2 * PI * 440 * i / rate) * 8000).toInt().toShort())
            return buf.array()
        }
    }
}
