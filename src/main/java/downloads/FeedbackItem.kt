package downloads

/** One feedback of the user as the server lists it; status 1 = handled (answered). */
data class FeedbackItem(
    val id: Int,
    val errorType: Int,
    val errorTypeStr: String,
    val status: Int,
    val content: String,
    val createdAt: String
)
