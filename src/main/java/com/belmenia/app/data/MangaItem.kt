package com.belmenia.app.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 视频条目，as the detail and list APIs send it (list rows name the id and title videoId and
 * videoName). Serializable, so screens can hand it on in an Intent.
 */
data class MangaItem(
    @SerializedName("manhuaid", alternate = ["videoId"]) val manhuaid: Int = 0,
    @SerializedName("manhuaming", alternate = ["videoName"]) val manhuaming: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("zuozhe") val zuozhe: String? = null,
    @SerializedName("description", alternate = ["blurb"]) val description: String? = null,
    @SerializedName("zhuangtai") val zhuangtai: String? = null,
    @SerializedName("updatedtime") val updatedtime: String? = null,
    @SerializedName("fengmiantu") val fengmiantu: String? = null,
    @SerializedName("fenlei", alternate = ["typeName"]) val fenlei: String? = null,
    @SerializedName("classz", alternate = ["class"]) val classz: String? = null,
    @SerializedName("region") val region: String? = null,
    @SerializedName("year") val year: String? = null,
    @SerializedName("actor", alternate = ["yanyuan"]) val actor: String? = null,
    @SerializedName("score") val score: String? = null,
    @SerializedName("isend") val isend: Int = 0,
    @SerializedName("total") val total: String? = null,
    @SerializedName("serialDesc") val serialDesc: String? = null,
    @SerializedName("newchapter") val newchapter: String? = null,
    @SerializedName("orientation") val orientation: Int = 0,
    @SerializedName("dahengtu") val dahengtu: String? = null,
    @SerializedName("xiaohengtu") val xiaohengtu: String? = null,
    @SerializedName("shortBlurb") val shortBlurb: String? = null,
    @SerializedName("playUrls") val playUrls: List<PlayUrl>? = null
) : Serializable
