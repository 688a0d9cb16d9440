/*
 * Stores one record per user and video, built from the catalogue entry plus the episode and time
 * the client sent. Adding a video again replaces its record and refreshes updatedAt. The list
 * route answers only when the path's first number equals uid/1000, and sorts by updatedAt, newest
 * first. Delete removes the given video ids from that user's map. A test can hold the list route
 * through gate.
 */
package stub.server

import com.google.gson.JsonObject

/**
 * Stand-in for the server's watch history (stubs/): keeps each user's history as recorded through
 * POST /vc/api/history/add, serves it newest first at /cache/watch_history/{uid/1000}/{uid}/全部/all.json
 * and deletes on POST /vc/api/history/delete.
 */
object HistoryApi {

    /** uid → (videoId → record), what clients sent. */
    val store = java.util.concurrent.ConcurrentHashMap<Int, MutableMap<Int, JsonObject>>()

    /** When a test sets it, the watch-history list waits until it opens (a slow sync). */
    @Volatile var gate: java.util.concurrent.CountDownLatch? = null

    fun install(server: ApiServer) {
        server.route("POST", "/vc/api/history/add") { call, _ ->
            val body = call.json
            val vid = body.get("videoId").asInt
            val video = server.video(vid) ?: return@route server.text("no such video", 404)
            val record = JsonObject().apply {
                addProperty("videoId", vid)
                addProperty("videoName", video.get("videoName").asString)
                addProperty("fengmiantu", "${server.base}/img/v$vid.png")
                addProperty("typeName", video.get("fenlei").asString)
                // isend 1 gives "已完结"; otherwise the text shows total, so total 12 gives "更新至12集".
                addProperty("serialDesc", if (video.get("isend").asInt == 1) "已完结" else "更新至${video.get("total").asInt}集")
                addProperty("jiIndex", body.get("jiIndex")?.asInt ?: 0)
                addProperty("jiMing", body.get("jiMing")?.asString ?: "")
                addProperty("currentTime", body.get("currentTime")?.asString ?: "")
                // Server time in milliseconds, the only key the list route sorts by.
                addProperty("updatedAt", System.currentTimeMillis())
                addProperty("orientation", video.get("orientation").asInt)
            }
            // A record for the same user and video overwrites the earlier one.
            store.getOrPut(body.get("userId").asInt) { java.util.concurrent.ConcurrentHashMap() }[vid] = record
            server.json(mapOf("code" to 0))
        }
        server.route("GET", "/cache/watch_history/(\\d+)/(\\d+)/全部/all.json") { _, m ->
            gate?.await(30, java.util.concurrent.TimeUnit.SECONDS)
            val uid = m.groupValues[2].toInt()
            // uid 10001 must be asked for under /10/10001/; /0/10001/ gets 404.
            if (m.groupValues[1].toInt() != uid / 1000) return@route server.text("not found", 404)
            val list = store[uid]?.values.orEmpty().sortedByDescending { it.get("updatedAt").asLong }
            server.json(JsonObject().apply {
                addProperty("code", 0)
                add("data", JsonObject().apply { add("list", server.array(list)) })
            })
        }
        server.route("POST", "/vc/api/history/delete") { call, _ ->
            val body = call.json
            val ids = body.getAsJsonArray("videoIds").map { it.asInt }
            // An unknown user or unknown ids change nothing, and the reply is still code 0.
            store[body.get("userId").asInt]?.keys?.removeAll(ids.toSet())
            server.json(mapOf("code" to 0))
        }
    }
}
