package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID

/**
 * Stand-in for the analytics server (its address is the app's setting belmenia.analytics.url):
 * event batches (a batch with a "start" event opens a session and answers its id), session
 * heartbeats and online-time rows, each kept as received.
 */
object AnalyticsApi {
    val events: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf())
    val heartbeats: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf())
    val onlineTime: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf())
    val sessions: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    /** While set, event batches are refused with 503 (the device is offline); each refusal is counted. */
    @Volatile var down = false
    val refused = java.util.concurrent.atomic.AtomicInteger()

    fun install(server: ApiServer) {
        System.setProperty("belmenia.analytics.url", "${server.base}/api/events")
        server.route("POST", "/api/events") { call, _ ->
            if (down) return@route server.json(JsonObject().apply { addProperty("code", 503) }, 503).also { refused.incrementAndGet() }
            val batch = server.gson.fromJson(call.body, JsonArray::class.java).map { it.asJsonObject }
            events.addAll(batch)
            val data = JsonObject()
            if (batch.any { it.get("eventName").asString == "start" }) {
                data.addProperty("sessionId", UUID.randomUUID().toString().also { sessions.add(it) })
            }
            server.json(JsonObject().apply { addProperty("code", 200); add("data", data) })
        }
        server.route("POST", "/api/session/heartbeat") { call, _ ->
            val beat = call.json
            if (beat.get("sessionId")?.asString !in sessions) return@route server.json(JsonObject().apply { addProperty("code", 404) }, 404)
            heartbeats.add(beat)
            server.json(JsonObject().apply { addProperty("code", 200) })
        }
        server.route("POST", "/api/events/online-time") { call, _ ->
            onlineTime.addAll(server.gson.fromJson(call.body, JsonArray::class.java).map { it.asJsonObject })
            server.json(JsonObject().apply { addProperty("code", 200) })
        }
    }
}
