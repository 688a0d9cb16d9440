package stub.server

import com.google.gson.JsonObject

/**
 * Stand-in for the rank lists (stubs/): /cache/rank/{name}.json on the text host and
 * /backup/vc/api/rank/{name}.json on the backup host (config app.beifenyuming = base + "/backup"),
 * both ranking the catalogue: 热播榜/热搜榜 by hits, 飙升榜 by score, 新片榜 by year, any other
 * name is a category (fenlei) by hits; an unknown name gives an empty list.
 */
object RankApi {

    /** A catalogue video in the list form the app reads (rank and search rows). */
    fun row(server: ApiServer, v: JsonObject): JsonObject {
        val total = v.get("total").asInt
        val serial = if (v.get("isend").asInt == 1) "全${total}集" else "更新至${total}集"
        return JsonObject().apply {
            for (key in listOf("videoId", "videoName", "class", "region", "year", "actor", "score", "blurb", "isend", "total", "orientation")) add(key, v.get(key))
            addProperty("typeName", v.get("fenlei").asString)
            addProperty("type", v.get("fenlei").asString)
            addProperty("yanyuan", v.get("actor").asString)
            addProperty("fengmiantu", "${server.base}/img/cover${v.get("videoId").asInt}.png")
            addProperty("serialDesc", serial)
            addProperty("newchapter", "第${total}集")
        }
    }

    fun rank(server: ApiServer, name: String): List<JsonObject> {
        val all = server.videos
        val ranked = when (name) {
            "热播榜", "热搜榜" -> all.sortedByDescending { it.get("hits").asInt }
            "飙升榜" -> all.sortedByDescending { it.get("score").asDouble }
            "新片榜" -> all.sortedByDescending { it.get("year").asInt }
            else -> all.filter { it.get("fenlei").asString == name }.sortedByDescending { it.get("hits").asInt }
        }
        return ranked.map { row(server, it) }
    }

    fun install(server: ApiServer) {
        server.route("GET", "/cache/rank/(.+)\\.json") { _, m -> server.json(server.array(rank(server, m.groupValues[1]))) }
        server.route("GET", "/backup/vc/api/rank/(.+)\\.json") { _, m -> server.json(server.array(rank(server, m.groupValues[1]))) }
    }
}
