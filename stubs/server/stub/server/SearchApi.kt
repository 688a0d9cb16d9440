package stub.server

/**
 * Stand-in for the search API (stubs/): /vc/api/search/{query}/{page}.json searches the catalogue's
 * names (and actors) for the query ('+' read as a space, as the client form-encodes it) and
 * returns page {page} of PAGE_SIZE rows, most watched first; a page past the end is empty.
 */
object SearchApi {
    const val PAGE_SIZE = 10

    fun install(server: ApiServer) {
        server.route("GET", "/vc/api/search/(.+)/(\\d+)\\.json") { _, m ->
            val query = m.groupValues[1].replace('+', ' ')
            val page = m.groupValues[2].toInt()
            val found = server.videos
                .filter { it.get("videoName").asString.contains(query) || it.get("actor").asString.contains(query) }
                .sortedByDescending { it.get("hits").asInt }
            val rows = found.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { RankApi.row(server, it) }
            server.json(server.array(rows))
        }
    }
}
