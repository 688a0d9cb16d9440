/*
 * Installs one route that scans the server's catalogue for videos whose listed fields occur
 * verbatim in the question. It keeps the five with the most hits and builds both a reply sentence
 * and a list of video cards from them. Cover image addresses point at ApiServer's /img route, so
 * the same server serves each card's picture.
 */
package stub.server

import com.google.gson.JsonObject

/**
 * Stand-in for the AI reply service (stubs/): answers POST {aiurl} ({"msg": question}) with the
 * catalogue videos whose name, category, genre, region, year or actor occur in the question, and a
 * reply text naming them.
 */
object AiApi {

    fun install(server: ApiServer) {
        server.route("POST", "/vc/api/ai") { call, _ ->
            val question = call.json.get("msg")?.asString.orEmpty()
            // The question must contain the field value, not the reverse. For example,
            // "推荐2020年的片子" matches a video whose year is "2020". Empty values are skipped;
            // otherwise every video would match, since every string contains "".
            val matches = server.videos.filter { v ->
                listOf("videoName", "fenlei", "class", "region", "year", "actor").any { key ->
                    v.get(key)?.asString?.let { it.isNotEmpty() && question.contains(it) } == true
                }
            }.sortedByDescending { it.get("hits").asInt }.take(5)
            val message = if (matches.isEmpty()) "抱歉，没有找到与“$question”相关的影片，换个说法试试吧~"
            else "为你找到${matches.size}部相关影片：" + matches.joinToString("、") { "《${it.get("videoName").asString}》" }
            val data = matches.map { v ->
                JsonObject().apply {
                    addProperty("videoId", v.get("videoId").asInt)
                    addProperty("videoName", v.get("videoName").asString)
                    addProperty("fengmiantu", "${server.base}/img/v${v.get("videoId").asInt}.png")
                    addProperty("typeName", v.get("fenlei").asString)
                    addProperty("class", v.get("class").asString)
                    addProperty("region", v.get("region").asString)
                    addProperty("year", v.get("year").asString)
                    // The catalogue holds score as text, and it is sent as a number.
                    addProperty("score", v.get("score").asString.toDouble())
                    addProperty("blurb", v.get("blurb").asString)
                    addProperty("yanyuan", v.get("actor").asString)
                }
            }
            server.json(JsonObject().apply {
                addProperty("code", 0)
                addProperty("message", message)
                add("data", server.array(data))
            })
        }
    }
}
