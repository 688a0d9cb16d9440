package stub.server

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Referral routes: a new device that came through a share link reports its referrer
 * (POST /vc/api/user/recommend {"deviceCode","referrer"}); POST /vc/api/user/get-recommend-list
 * {"deviceCode"} lists the devices that device referred, AES-GCM encrypted with the app's SECRET_KEY.
 */
object ShareApi {
    /** Referrer device code → the devices it referred, oldest first. */
    val referrals: MutableMap<String, MutableList<JsonObject>> = java.util.concurrent.ConcurrentHashMap()

    fun install(server: ApiServer) {
        server.route("POST", "/vc/api/user/recommend") { call, _ ->
            val record = JsonObject().apply {
                addProperty("deviceCode", call.json.get("deviceCode").asString)
                addProperty("recommendAt", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()))
            }
            referrals.getOrPut(call.json.get("referrer").asString) { mutableListOf() }.add(record)
            server.json(JsonObject().apply { addProperty("code", 0) })
        }
        server.route("POST", "/vc/api/user/get-recommend-list") { call, _ ->
            val reply = JsonObject().apply { add("data", server.array(referrals[call.json.get("deviceCode").asString].orEmpty().toList())) }
            server.text(server.encrypt(reply.toString(), config.AppConfig.SECRET_KEY))
        }
    }
}
