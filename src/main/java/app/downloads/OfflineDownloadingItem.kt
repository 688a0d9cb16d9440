/*
 * Snapshot of one download's state as shown by OfflineDownloadAdapter, with every field read-only,
 * so any change means building a new item. equals and hashCode cover all seventeen fields. As a
 * result, DiffUtil's content check in the adapter treats any change, even in a field the row never
 * displays, as a reason to rebind.
 */
package app.downloads

/**
 * The adapter identifies a download by videoId plus episodeJi. It treats progress outside 0..100
 * as unknown, and zero or negative byte counts as unknown sizes.
 */
class OfflineDownloadingItem(
    val workId: String,
    val videoId: Int,
    val videoName: String,
    val episodeJi: Int,
    val episodeName: String,
    val progress: Int,
    val paused: Boolean,
    val waiting: Boolean,
    val isJiId: Boolean,
    val clarityIndex: Int,
    val directUrl: String,
    val episodeBeizhu: String,
    val episodeIndex: Int,
    val coverUrl: String,
    val downloadedBytes: Long,
    val totalBytes: Long,
    val speedKb: Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OfflineDownloadingItem) {
            return false
        }
        // Compares field by field in declaration order, so a changed speedKb alone makes two
        // snapshots unequal.
        return workId == other.workId && videoId == other.videoId && videoName == other.videoName && episodeJi == other.episodeJi && episodeName == other.episodeName && progress == other.progress && paused == other.paused && waiting == other.waiting && isJiId == other.isJiId && clarityIndex == other.clarityIndex && directUrl == other.directUrl && episodeBeizhu == other.episodeBeizhu && episodeIndex == other.episodeIndex && coverUrl == other.coverUrl && downloadedBytes == other.downloadedBytes && totalBytes == other.totalBytes && speedKb == other.speedKb
    }

    /**
     * Folds each field in with the multiplier 31, counting Booleans as 1 or 0 and using each
     * Long's own hashCode, so equal items always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = workId.hashCode()
        result = 31 * result + videoId
        result = 31 * result + videoName.hashCode()
        result = 31 * result + episodeJi
        result = 31 * result + episodeName.hashCode()
        result = 31 * result + progress
        result = 31 * result + (if (paused) 1 else 0)
        result = 31 * result + (if (waiting) 1 else 0)
        result = 31 * result + (if (isJiId) 1 else 0)
        result = 31 * result + clarityIndex
        result = 31 * result + directUrl.hashCode()
        result = 31 * result + episodeBeizhu.hashCode()
        result = 31 * result + episodeIndex
        result = 31 * result + coverUrl.hashCode()
        result = 31 * result + downloadedBytes.hashCode()
        result = 31 * result + totalBytes.hashCode()
        result = 31 * result + speedKb
        return result
    }

    /**
     * Includes every field, directUrl and coverUrl among them, so logging an item prints those
     * strings in full.
     */
    override fun toString(): String {
        return "OfflineDownloadingItem(workId=$workId, videoId=$videoId, videoName=$videoName, episodeJi=$episodeJi, episodeName=$episodeName, progress=$progress, paused=$paused, waiting=$waiting, isJiId=$isJiId, clarityIndex=$clarityIndex, directUrl=$directUrl, episodeBeizhu=$episodeBeizhu, episodeIndex=$episodeIndex, coverUrl=$coverUrl, downloadedBytes=$downloadedBytes, totalBytes=$totalBytes, speedKb=$speedKb)"
    }
}
