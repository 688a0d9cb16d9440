/*
 * Sends add-favorite and remove-favorite requests for a user and a video as fire-and-forget JSON
 * POSTs. Both public entry points delegate to sendFavoriteChange. That method picks the endpoint,
 * builds the body on the caller's thread, and launches the POST on a shared IO scope. The
 * SupervisorJob keeps one failed coroutine from cancelling the scope for later calls, and the
 * outcome is never reported back.
 */
package app.detail

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 远程收藏/取消收藏API调用
 * 独立的异步请求封装，直接发送请求不需要关注响应结果
 */
object FavoriteApi {

    private val exceptionHandler = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + exceptionHandler)

    /**
     * 收藏电影到远程服务
     */
    @JvmStatic
    fun addFavorite(context: Context, uid: String, videoId: Int) {
        sendFavoriteChange(context, uid, videoId, true)
    }

    /**
     * 取消收藏电影
     */
    @JvmStatic
    fun removeFavorite(context: Context, uid: String, videoId: Int) {
        sendFavoriteChange(context, uid, videoId, false)
    }

    fun sendFavoriteChange(context: Context, uid: String, videoId: Int, isAdd: Boolean) {
        val baseUrl = app.network.PlayerSettings.getOtherUrl(context)
        // A blank base URL turns the call into a silent no-op.
        if (baseUrl.isBlank()) return

        val url = if (isAdd) {
            "$baseUrl/vc/api/user/favorites"
        } else {
            "$baseUrl/vc/api/user/remove-favorites"
        }

        // A numeric uid is sent as a JSON number, for example "42" becomes {"uid":42,...}, while
        // "u42" stays a string.
        val uidLong = uid.toLongOrNull()
        val json = org.json.JSONObject().apply {
            if (uidLong != null) put("uid", uidLong) else put("uid", uid)
            put("videoId", videoId)
        }.toString()

        scope.launch {
            // Exceptions are caught inside the coroutine, so a network failure neither crashes the
            // scope nor reaches the caller.
            try {
                val response = com.belmenia.app.utils.NetworkUtils.post(
                    url, json, mapOf("Content-Type" to "application/json")
                )
                // 直接发送，不关注响应结果
                response.code
                response.isSuccess
            } catch (e: Exception) {
                // 异步请求失败，忽略
                e.message
            }
        }
    }
}
