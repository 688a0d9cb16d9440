/*
 * Holds one completed download group; selected is mutable so the adapter's selection mode can
 * change it.
 */
package app.downloads

import java.io.File

data class CompletedGroupItem(
    val videoId: Int,
    val videoName: String,
    val totalSize: Long,
    val count: Int,
    val dir: File,
    var selected: Boolean = false,
    val coverUrl: String = ""
)
