/*
 * Holds a remote configuration payload that Gson reads from JSON. Each property is filled from the
 * key named in its SerializedName annotation rather than from its Kotlin name. A property can
 * therefore be renamed freely, but changing an annotation string changes which JSON key is read.
 */
package com.belmenia.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Two parameters, aitishiyu and fuwenbennotice, have no defaults, so Kotlin generates no
 * no-argument constructor. Gson then builds instances without calling the constructor, so the
 * empty-string and zero defaults apply only to direct Kotlin construction. When parsed, a missing
 * key leaves its field null or zero, even for non-null types.
 */
data class ApiUrlConfig(
    @SerializedName("latestApkURL")
    val apkUrl: String="",
    @SerializedName("officialWebsite")
    val appGuangwang: String="",
    @SerializedName("beifenyuming")
    val backupDomain: String="",
    @SerializedName("resourceURL")
    val coverImageUrl: String="",
    @SerializedName("huiyuanurl")
    val memberUrl: String="",
    @SerializedName("lunbotuurl")
    val bannerUrl: String="",
    @SerializedName("manhuatuurl")
    val mangaImageUrl: String="",
    @SerializedName("otherURL")
    val otherUrl: String="",
    @SerializedName("aiurl")
    val aiurl: String="",
    @SerializedName("aitishiyu")
    val aitishiyu: List<String>,
    @SerializedName("csjad")
    val csjad: String="",
    @SerializedName("tuerror")
    val imageError: String="",
    @SerializedName("latestVersion")
    val latestVersion: String="",
    @SerializedName("notice")
    val notice: String="",
    @SerializedName("openNotice")
    val openNotice: String="",
    @SerializedName("openNoticeCiShu")
    val openNoticeCiShu: Int = 0,
    @SerializedName("noticeleixing")
    val noticeleixing: Int=0,
    @SerializedName("fuwenbennotice")
    val fuwenbennotice: FuWenBenNotice,
    @SerializedName("xiazaixiancheng")
    val xiazaixiancheng: Int =0,
    @SerializedName("xiazaishuliang")
    val xiazaishuliang: Int=0,
    @SerializedName("adyujiazai")
    val adyujiazai: Int=0,
    @SerializedName("firstInstallNotice")
    val firstInstallNotice: String="",
    @SerializedName("feedbackURL")
    val feedbackURL: String="",
    @SerializedName("adFreeVersion")
    val adFreeVersion: String="",
    @SerializedName("adFreeChannel")
    val adFreeChannel: String="",
    @SerializedName("bofangyeguanggaotishi")
    val bofangyeguanggaotishi: String="",
    @SerializedName("yincangvidlist")
    val yincangvidlist: String="",
    @SerializedName("yincangvidmiaoshu")
    val yincangvidtianshu: String="",
    @SerializedName("textURL")
    val textUrl: String=""
)
