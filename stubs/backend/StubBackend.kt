// Stand-in for the app's backend server, which can't be had here. It serves the calls the app makes
// (health, reels, notification token and prefs) in memory on 127.0.0.1, in the backend's snake_case
// JSON. A submitted reel moves one step each time it is read: downloading reads the text file named
// after the link's last path segment from the media folder, transcribing takes its spoken text, and
// extracting makes a note of it.
package stubs.backend

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Instant

class StubBackend(private val media: File, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val gson = GsonBuilder().serializeNulls().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
    private val reels = LinkedHashMap<String, MutableMap<String, Any?>>()
    private val spoken = HashMap<String, String>()
    private var lastId = 0

    /** Device tokens registered by the app, and the Authorization header of each request. */
    val tokens = mutableListOf<String>()
    val authorizations = mutableListOf<String?>()
    var prefs: Map<String, Any?> = mapOf(
        "daily_enabled" to false, "daily_time" to null, "weekly_enabled" to false,
        "weekly_day" to null, "weekly_time" to null, "timezone" to "UTC", "configured" to false,
    )

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { ex ->
            try {
                synchronized(this) { route(ex) }
            } catch (e: Exception) {
                send(ex, 500, mapOf("detail" to e.toString()))
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun route(ex: HttpExchange) {
        authorizations += ex.requestHeaders.getFirst("Authorization")
        val path = ex.requestURI.path.trimEnd('/')
        val id = path.removePrefix("/api/reels/").takeIf { path.startsWith("/api/reels/") }
        when {
            path == "/health" -> send(ex, 200, mapOf("status" to "ok"))
            path == "/api/reels" && ex.requestMethod == "GET" -> {
                val status = ex.requestURI.query?.split("&")?.firstOrNull { it.startsWith("status=") }?.substringAfter("=")
                send(ex, 200, reels.values.reversed().map { advance(it) }.filter { status == null || it["status"] == status })
            }
            path == "/api/reels" && ex.requestMethod == "POST" -> submit(ex)
            id != null && reels[id] == null -> send(ex, 404, mapOf("detail" to "Reel not found"))
            id != null && ex.requestMethod == "GET" -> send(ex, 200, advance(reels.getValue(id)))
            id != null && ex.requestMethod == "DELETE" -> {
                reels.remove(id)
                send(ex, 204, null)
            }
            path == "/api/notifications/token" && ex.requestMethod == "POST" -> {
                tokens += body(ex)["token"] as String
                send(ex, 200, mapOf("ok" to true))
            }
            path == "/api/notifications/prefs" && ex.requestMethod == "GET" -> send(ex, 200, prefs)
            path == "/api/notifications/prefs" && ex.requestMethod == "PUT" -> {
                prefs = prefs + body(ex)
                send(ex, 200, prefs)
            }
            else -> send(ex, 404, mapOf("detail" to "Not found"))
        }
    }

    private fun submit(ex: HttpExchange) {
        val link = body(ex)["url"] as? String ?: ""
        if (!Regex("^https?://\\S+$").matches(link)) {
            send(ex, 400, mapOf("detail" to "Not an http(s) link: $link"))
            return
        }
        val id = (++lastId).toString()
        val now = Instant.now().toString()
        reels[id] = mutableMapOf(
            "id" to id, "source_url" to link, "status" to "PENDING", "transcript" to null, "error_message" to null,
            "duration" to null, "channel" to null, "title" to null, "created_at" to now, "updated_at" to now, "notes" to null,
        )
        send(ex, 201, mapOf("id" to id, "status" to "PENDING", "message" to "Reel submitted"))
    }

    // Moves a reel in progress one step on, doing that step's work.
    private fun advance(reel: MutableMap<String, Any?>): Map<String, Any?> {
        val id = reel["id"] as String
        when (reel["status"]) {
            "PENDING" -> {
                val name = (reel["source_url"] as String).substringBefore("?").trimEnd('/').substringAfterLast('/')
                val file = File(media, "$name.txt")
                if (!file.isFile) {
                    reel["status"] = "FAILED"
                    reel["error_message"] = "Could not download the video: no media for $name"
                } else {
                    val (header, text) = file.readText().split(Regex("\\r?\\n\\r?\\n"), limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                    val fields = header.lines().filter { ':' in it }.associate { it.substringBefore(':').trim() to it.substringAfter(':').trim() }
                    reel["channel"] = fields["channel"]
                    reel["duration"] = fields["duration"]?.toDoubleOrNull()
                    reel["title"] = fields["title"]
                    spoken[id] = text.trim()
                    reel["status"] = "DOWNLOADING"
                }
            }
            "DOWNLOADING" -> {
                reel["transcript"] = spoken[id]
                reel["status"] = "TRANSCRIBING"
            }
            "TRANSCRIBING" -> reel["status"] = "EXTRACTING"
            "EXTRACTING" -> {
                reel["notes"] = listOf(extract(id, reel["title"] as String?, reel["transcript"] as String))
                reel["status"] = "DONE"
            }
            else -> return reel
        }
        reel["updated_at"] = Instant.now().toString()
        return reel
    }

    private fun extract(reelId: String, title: String?, text: String): Map<String, Any?> {
        val sentences = text.lines().filterNot { it.trim().startsWith("[") }.joinToString(" ")
            .split(Regex("(?<=[.!?])\\s+")).map { it.trim() }.filter { it.isNotEmpty() }
        return mapOf(
            "id" to "n$reelId",
            "reel_id" to reelId,
            "title" to (title ?: sentences.firstOrNull()),
            "summary" to sentences.take(2).joinToString(" "),
            "action_items" to text.lines().map { it.trim() }.filter { Regex("^\\[\\d{1,2}:\\d{2}].*").matches(it) },
            "categories" to Regex("#(\\w+)").findAll(text).map { it.groupValues[1].lowercase() }.distinct().toList(),
            "created_at" to Instant.now().toString(),
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun body(ex: HttpExchange): Map<String, Any?> =
        gson.fromJson(ex.requestBody.readBytes().decodeToString(), Map::class.java) as Map<String, Any?>

    private fun send(ex: HttpExchange, code: Int, payload: Any?) {
        val bytes = if (payload == null) ByteArray(0) else gson.toJson(payload).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
