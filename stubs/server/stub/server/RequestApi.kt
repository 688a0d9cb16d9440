package stub.server

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Stand-in for the request-a-video (求片) API: categories are the catalogue's fenlei values;
 * requests are stored as sent and listed per user.
 */
object RequestApi {
    /** Every request, oldest first; each carries its "uid". */
    val requests = mutableListOf<JsonObject>()

    fun install(server: ApiServer) {
        server.route("GET", "/vc/api/qiupian/dalei") { _, _ ->
            server.array(server.videos.map { it.get("fenlei").asString }.distinct().map { name -> JsonObject().apply { addProperty("name", name) } })
                .let { server.json(it) }
        }
        server.route("POST", "/vc/api/qiupian") { call, _ ->
            val name = call.json.get("name")?.asString.orEmpty()
            if (name.isBlank()) return@route server.json(JsonObject().apply { addProperty("msg", "影片名字不能为空") }, 400)
            synchronized(requests) {
                requests.add(JsonObject().apply {
                    addProperty("id", requests.size + 1)
                    addProperty("uid", call.json.get("uid").asInt)
                    addProperty("name", name)
                    addProperty("type", call.json.get("type")?.asString.orEmpty())
                    addProperty("year", call.json.get("year")?.asString.orEmpty())
                    addProperty("status", 0)
                    addProperty("createdAt", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()))
                })
            }
            server.json(JsonObject().apply { addProperty("code", 0); addProperty("msg", "求片已提交") })
        }
        server.route("GET", "/vc/api/qiupian/list") { call, _ ->
            val uid = call.query["uid"]?.toIntOrNull()
            val list = synchronized(requests) { requests.filter { it.get("uid").asInt == uid }.reversed().map { it.deepCopy() } }
            server.json(JsonObject().apply {
                addProperty("code", 0)
                add("data", JsonObject().apply { add("list", server.array(list)) })
            })
        }
    }
}
