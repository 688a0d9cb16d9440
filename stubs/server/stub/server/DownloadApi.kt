package stub.server

import app.network.Md5Hasher
import com.google.gson.JsonObject

/**
 * Stands in for the download API (POST /vc/api/fuli/download, header vuk = md5(vid + secret)):
 * answers a catalogue episode with a media URL of MediaApi, HLS for odd episode numbers and the
 * plain file for even ones; a wrong vuk gets 403, an unknown video or episode an empty list.
 */
object DownloadApi {
    /** Bodies of the download requests received, oldest first. */
    val requests: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf())

    fun install(server: ApiServer) {
        server.route("POST", "/vc/api/fuli/download") { call, _ ->
            val vid = call.json.get("vid")?.asInt ?: 0
            requests.add(call.json)
            if (call.header("vuk") != Md5Hasher.computeVuk(vid)) return@route server.text("bad vuk", 403)
            val total = server.video(vid)?.get("total")?.asInt ?: 0
            val urls = call.json.getAsJsonArray("jids")?.map { it.asInt }.orEmpty().filter { it in 1..total }.map { ji ->
                if (ji % 2 == 1) MediaApi.hlsUrl(server, vid, ji) else MediaApi.fileUrl(server, vid, ji)
            }
            server.json(mapOf("data" to mapOf("urlList" to urls)))
        }
    }
}
