package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import config.AppConfig

/**
 * Stand-in for the video page's server side (stubs/): a video's detail (AES-GCM with
 * AppConfig.SECRET_KEY; episodes point at MediaApi's HLS) and the HLS 4xx play-fragment callback.
 * Related videos are HomeApi's category lists.
 */
object PlayerApi {
    /** Videos whose detail is sent encrypted with another key, as after a server key change. */
    val otherKey: MutableSet<Int> = java.util.Collections.synchronizedSet(mutableSetOf())

    /** Bodies of the play-fragment callbacks received. */
    val playFragmentReports: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf())

    fun detail(server: ApiServer, video: JsonObject): JsonObject = video.deepCopy().apply {
        val vid = get("videoId").asInt
        val total = get("total").asInt
        addProperty("fengmiantu", "${server.base}/img/cover$vid.png")
        add("playUrls", JsonArray().apply {
            for (ji in 1..total) add(JsonObject().apply {
                addProperty("ji", ji)
                addProperty("name", if (total == 1) "正片" else "第${ji}集")
                addProperty("url", MediaApi.hlsUrl(server, vid, ji))
                if (ji == total && total > 1) addProperty("beizhu", "完结")
            })
        })
    }

    fun install(server: ApiServer) {
        server.route("GET", "/cache/videos/(\\d+)/(\\d+)\\.json") { _, m ->
            val vid = m.groupValues[2].toInt()
            val video = server.video(vid)?.takeIf { vid / 1000 == m.groupValues[1].toInt() }
                ?: return@route server.text("not found", 404)
            val key = if (vid in otherKey) AppConfig.SECRET_KEY.reversed() else AppConfig.SECRET_KEY
            server.text(server.encrypt(server.gson.toJson(detail(server, video)), key))
        }
        server.route("POST", "/vc/api/callback/playfragment") { call, _ ->
            playFragmentReports.add(call.json)
            server.json(JsonObject().apply { addProperty("code", 0) })
        }
    }
}
