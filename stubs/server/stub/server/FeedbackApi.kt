/*
 * Keeps feedbacks in one list that is read and written only under its own lock. The POST route
 * checks and appends an entry, the GET route returns that uid's copies newest first, and handle()
 * sets a stored entry's status to 1. Ids are list positions counted from 1, and entries are never
 * removed, so ids stay unique.
 */
package stub.server

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Stand-in for the feedback API: stores what the app submits and lists it per user. A feedback
 * turns handled (status 1) only when the operator side calls [handle].
 */
object FeedbackApi {
    /**
     * errorType n maps to typeNames[n - 1], so the accepted range is 1..6; for example, type 3
     * gives "意见建议".
     */
    private val typeNames = listOf("内容报错", "想要视频", "意见建议", "忘记密码", "启动报错", "其他问题")

    /** Every submitted feedback, oldest first; each carries its "uid". */
    val feedbacks = mutableListOf<JsonObject>()

    /**
     * first() throws if no feedback has that id.
     */
    fun handle(id: Int) = synchronized(feedbacks) { feedbacks.first { it.get("id").asInt == id }.addProperty("status", 1) }

    fun install(server: ApiServer) {
        server.route("POST", "/vc/api/app-feedback") { call, _ ->
            val type = call.json.get("errorType").asInt
            val content = call.json.get("content")?.asString.orEmpty()
            // Blank content or an out-of-range type gets code 1 with HTTP 400. A missing errorType
            // fails earlier, at get(...).asInt, and ends as a 500.
            if (content.isBlank() || type !in 1..typeNames.size) return@route server.json(JsonObject().apply { addProperty("code", 1) }, 400)
            synchronized(feedbacks) {
                feedbacks.add(JsonObject().apply {
                    // size + 1 is read under the lock, so concurrent submissions get distinct ids.
                    addProperty("id", feedbacks.size + 1)
                    addProperty("uid", call.json.get("uid").asInt)
                    addProperty("errorType", type)
                    addProperty("errorTypeStr", typeNames[type - 1])
                    addProperty("status", 0)
                    addProperty("content", content)
                    addProperty("createdAt", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()))
                })
            }
            server.json(JsonObject().apply { addProperty("code", 0) })
        }
        server.route("GET", "/vc/api/app-feedbacks") { call, _ ->
            val uid = call.query["uid"]?.toIntOrNull()
            // A missing or non-numeric uid becomes null and matches no entry, giving an empty
            // list. Copies are taken under the lock, so handle() changing status cannot race with
            // serialisation of the reply.
            val list = synchronized(feedbacks) { feedbacks.filter { it.get("uid").asInt == uid }.reversed().map { it.deepCopy() } }
            server.json(JsonObject().apply {
                addProperty("code", 0)
                add("data", JsonObject().apply { add("list", server.array(list)) })
            })
        }
    }
}
