package stub.server

/**
 * Stand-in for the server's favourites (stubs/): keeps each user's favourite video ids as sent to
 * POST /vc/api/user/favorites and /vc/api/user/remove-favorites.
 */
object FavoritesApi {

    /** uid (as sent, number or text) → favourite video ids. */
    val store = java.util.concurrent.ConcurrentHashMap<String, MutableSet<Int>>()

    fun install(server: ApiServer) {
        server.route("POST", "/vc/api/user/(favorites|remove-favorites)") { call, m ->
            val uid = call.json.get("uid").asString
            val videoId = call.json.get("videoId").asInt
            if (server.video(videoId) == null) return@route server.text("no such video", 404)
            val ids = store.getOrPut(uid) { java.util.concurrent.ConcurrentHashMap.newKeySet() }
            if (m.groupValues[1] == "favorites") ids.add(videoId) else ids.remove(videoId)
            server.json(mapOf("code" to 0))
        }
    }
}
