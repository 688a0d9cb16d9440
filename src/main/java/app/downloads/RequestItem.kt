/*
 * Holds one request row; status 1 means processed, and any other value means unprocessed.
 */
package app.downloads

data class RequestItem(
    val id: Int,
    val name: String,
    val type: String,
    val status: Int,
    val createdAt: String
)
