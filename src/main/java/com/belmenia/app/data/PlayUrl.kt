package com.belmenia.app.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One episode of a video: its number, title, play address and remark. */
data class PlayUrl(
    @SerializedName("ji") val ji: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("beizhu") val beizhu: String? = null
) : Serializable
