package com.belmenia.app.utils

import android.content.Context
import app.network.PlayerSettings
import downloads.FeedbackItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Unread feedback: the ids of the user's handled feedbacks (status 1) not yet opened. Fed from the
 * feedback list the server returns; the opened ids are kept in prefs "feedback_notifier".
 */
object FeedbackNotifier {

    interface IdsListener {
        fun onIdsChanged(ids: MutableSet<Int>)
    }

    private val unreadIds = mutableSetOf<Int>()
    private val listeners = mutableListOf<IdsListener>()

    fun register(l: IdsListener) { if (l !in listeners) listeners.add(l) }

    fun unregister(l: IdsListener) { listeners.remove(l) }

    fun registerListener(l: IdsListener) = register(l)

    fun unregisterListener(l: IdsListener) = unregister(l)

    fun hasUnread(): Boolean = unreadIds.isNotEmpty()

    fun shouldShowBadge(): Boolean = hasUnread()

    fun isUnread(id: Int): Boolean = id in unreadIds

    private fun readIds(ctx: Context): MutableSet<String> =
        ctx.getSharedPreferences("feedback_notifier", Context.MODE_PRIVATE).getStringSet("read_ids", null)?.toMutableSet() ?: mutableSetOf()

    /** Takes the user's feedback list (main thread). */
    fun update(ctx: Context, items: List<FeedbackItem>) {
        val read = readIds(ctx)
        val ids = items.filter { it.status == 1 && it.id.toString() !in read }.map { it.id }.toSet()
        if (ids == unreadIds) return
        unreadIds.clear()
        unreadIds.addAll(ids)
        listeners.toList().forEach { it.onIdsChanged(unreadIds) }
    }

    /** The feedback was opened: it is no longer unread. */
    fun markRead(ctx: Context, id: Int) {
        val prefs = ctx.getSharedPreferences("feedback_notifier", Context.MODE_PRIVATE)
        prefs.edit().putStringSet("read_ids", readIds(ctx).apply { add(id.toString()) }).apply()
        if (unreadIds.remove(id)) listeners.toList().forEach { it.onIdsChanged(unreadIds) }
    }

    /** Loads the logged-in user's feedback list from the server and updates the unread ids. */
    fun refresh(ctx: Context) {
        val uid = ThemeManager.getInstance(ctx).getUserId() ?: return update(ctx, emptyList())
        val app = ctx.applicationContext
        CoroutineScope(Dispatchers.Main).launch {
            val result = NetworkUtils.fetch("${PlayerSettings.getFeedbackUrl(app)}/vc/api/app-feedbacks?uid=$uid")
            if (!result.isSuccess) return@launch
            val list = try { JSONObject(result.body).optJSONObject("data")?.optJSONArray("list") } catch (e: Exception) { null } ?: return@launch
            update(app, (0 until list.length()).mapNotNull { list.optJSONObject(it) }.map {
                FeedbackItem(it.optInt("id"), it.optInt("errorType"), it.optString("errorTypeStr"), it.optInt("status"), it.optString("content"), it.optString("createdAt"))
            })
        }
    }
}
