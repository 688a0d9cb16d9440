package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Home tab routes, computed from the catalogue:
 * - /cache/channel/{name}.json: the channel's modules [{"moduleName","title","showCount","data":[…]}],
 *   laid out by [channels] and filled with the channel's videos (推荐: all) by descending hits;
 * - /cache/filterOptions/filter.json: per category (fenlei) its sorts, classes, regions and years;
 * - /cache/zhaopian/{ch}/{type}/{region}/{year}/[{age}/{series}/]{sort}/{page}.json: filtered,
 *   sorted pages of [PAGE_SIZE] ("全部" matches anything; age and series are not in the catalogue).
 */
object HomeApi {
    const val PAGE_SIZE = 10

    class Module(val moduleName: String, var title: String, val showCount: Int, val size: Int)

    /** Each channel's modules; a channel not listed here has none (the app then shows filter mode). */
    val channels: MutableMap<String, List<Module>> = mutableMapOf(
        "推荐" to listOf(Module("轮播图", "热播推荐", 0, 4), Module("一行两个", "精选好片", 4, 4),
            Module("一行三个", "猜你喜欢", 3, 6), Module("一行两个大", "高分佳作", 0, 2)),
        "电视剧" to listOf(Module("轮播图", "热播剧集", 0, 2), Module("一行三个", "追剧推荐", 3, 4)),
        "动漫" to listOf(Module("一行三个", "热门动漫", 3, 3)),
    )

    fun item(server: ApiServer, v: JsonObject): JsonObject = v.deepCopy().apply {
        val id = get("videoId").asInt
        addProperty("fengmiantu", "${server.base}/img/cover$id.png")
        addProperty("dahengtu", "/img/wide$id.png")
        addProperty("xiaohengtu", "/img/small$id.png")
        addProperty("shortBlurb", get("blurb").asString)
        addProperty("serialDesc", if (get("total").asInt > 1) "更新至${get("total").asInt}集" else "")
    }

    private fun byHits(list: List<JsonObject>) = list.sortedByDescending { it.get("hits").asInt }

    fun install(server: ApiServer) {
        server.route("GET", "/cache/channel/(.+)\\.json") { _, m ->
            val name = m.groupValues[1]
            val videos = byHits(server.videos.filter { name == "推荐" || it.get("fenlei").asString == name })
            var offset = 0
            server.json(JsonArray().apply {
                for (module in channels[name].orEmpty()) add(JsonObject().apply {
                    addProperty("moduleName", module.moduleName)
                    addProperty("title", module.title)
                    addProperty("showCount", module.showCount)
                    add("data", server.array((0 until module.size).mapNotNull { videos.getOrNull((offset + it) % videos.size) }.map { item(server, it) }))
                    offset += module.size
                })
            })
        }
        server.route("GET", "/cache/filterOptions/filter.json") { _, _ ->
            val values = { list: List<JsonObject>, key: String -> listOf("全部") + list.map { it.get(key).asString }.distinct() }
            server.json(server.array(server.videos.map { it.get("fenlei").asString }.distinct().mapIndexed { index, fenlei ->
                val list = server.videos.filter { it.get("fenlei").asString == fenlei }
                server.gson.toJsonTree(mapOf("id" to "$index", "name" to fenlei, "sort" to listOf("最新", "最热", "评分"),
                    "children" to values(list, "class").mapIndexed { i, c -> mapOf("id" to "$index-$i", "name" to c) },
                    "region" to values(list, "region"), "year" to listOf("全部") + values(list, "year").drop(1).sortedDescending(),
                    "nianling" to emptyList<String>(), "xilie" to emptyList<String>()))
            }))
        }
        server.route("GET", "/cache/zhaopian/(.+)/(\\d+)\\.json") { _, m ->
            val parts = m.groupValues[1].split("/")
            val (ch, type, region, year) = parts
            val match = { v: JsonObject, key: String, want: String -> want == "全部" || v.get(key).asString == want }
            val found = server.videos.filter { match(it, "fenlei", ch) && match(it, "class", type) && match(it, "region", region) && match(it, "year", year) }
            val sorted = when (parts.last()) {
                "最热" -> byHits(found)
                "评分" -> found.sortedByDescending { it.get("score").asDouble }
                else -> found.sortedByDescending { it.get("year").asString }
            }
            val page = m.groupValues[2].toInt()
            server.json(server.array(sorted.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { item(server, it) }))
        }
    }
}
