package stub.server

import com.google.gson.JsonObject

/**
 * Ad statistics (stand-in for the app server's POST {other}/vc/api/tongjiguanggao): each report
 * the ad-free screen sends after a granted reward is kept, and the answer counts the device's reports.
 */
object AdsApi {
    /** The reports received, oldest first. */
    val rewardReports: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf())

    fun install(server: ApiServer) {
        server.route("POST", "/vc/api/tongjiguanggao") { call, _ ->
            val report = call.json
            rewardReports.add(report)
            val count = rewardReports.count { it.get("androidId")?.toString() == report.get("androidId")?.toString() }
            server.json(JsonObject().apply { addProperty("code", 200); addProperty("count", count) })
        }
    }
}
