package unlock

import android.content.Context

/**
 * Registry of downloaded episodes: one string set of episode numbers per video in the prefs
 * "downloaded_episodes". The worker marks an episode when its files are complete; the cache
 * screens clear the marks of what they delete.
 */
object UnlockChecker {
    private const val PREFS = "downloaded_episodes"

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun marks(context: Context, videoId: Int): Set<String> =
        prefs(context).getStringSet(videoId.toString(), null) ?: emptySet()

    fun isUnlocked(context: Context, videoId: Int, episodeJi: Int): Boolean =
        marks(context, videoId).contains(episodeJi.toString())

    @Synchronized
    fun onDownloadFinished(context: Context, videoId: Int, episodeJi: Int) {
        prefs(context).edit().putStringSet(videoId.toString(), marks(context, videoId) + episodeJi.toString()).apply()
    }

    @Synchronized
    fun onEpisodeDeleted(context: Context, videoId: Int, episodeJi: Int) {
        prefs(context).edit().putStringSet(videoId.toString(), marks(context, videoId) - episodeJi.toString()).apply()
    }

    /** Clears every mark of the video (its whole cache folder was deleted). */
    @Synchronized
    fun unlock(context: Context, videoId: Int) {
        prefs(context).edit().remove(videoId.toString()).apply()
    }
}
