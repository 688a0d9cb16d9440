package com.belmenia.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 主题颜色配置（config "color"）。Every value may be missing; PlayerSettings supplies the defaults.
 */
data class ColorConfig(
    @SerializedName("bgWhite") val bgWhite: String? = null,
    @SerializedName("textBlack") val textBlack: String? = null,
    @SerializedName("textGray") val textGray: String? = null,
    @SerializedName("textModule") val textModule: String? = null,
    @SerializedName("textSubModule") val textSubModule: String? = null,
    @SerializedName("tintBlack") val tintBlack: String? = null,
    @SerializedName("homeHeadColor") val homeHeadColor: List<String>? = null,
    @SerializedName("buttonBg") val buttonBg: String? = null,
    @SerializedName("moduleBg") val moduleBg: String? = null,
    @SerializedName("morenzhuti") val morenzhuti: Int? = null,
    @SerializedName("mineBg") val mineBg: String? = null,
    @SerializedName("longinRegisterBg") val longinRegisterBg: String? = null,
    @SerializedName("dialogBg") val dialogBg: String? = null,
    @SerializedName("videoBg") val videoBg: String? = null,
    @SerializedName("feedBackBg") val feedBackBg: String? = null,
    @SerializedName("requestVideoBg") val requestVideoBg: String? = null,
    @SerializedName("searchBg") val searchBg: String? = null,
    @SerializedName("rankbg") val rankbg: String? = null,
    @SerializedName("bottomLabel") val bottomLabel: List<String>? = null
)
