package com.belmenia.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 广告配置（config "guanggao" 的一项）。Ad switches are 0/1; intervals and counts as the server sends them.
 */
data class AdvertisementConfig(
    @SerializedName("splash") val splash: Int = 0,
    @SerializedName("interstitial") val interstitial: Int = 0,
    @SerializedName("native") val native: Int = 0,
    @SerializedName("rewardVideo") val rewardVideo: Int = 0,
    @SerializedName("rewardVideoCount") val rewardVideoCount: Int = 0,
    @SerializedName("xiazaizuixiaojiange") val xiazaizuixiaojiange: Int = 0,
    @SerializedName("tuiguangmiantian") val tuiguangmiantian: Int = 0,
    @SerializedName("jilixiazaici") val jilixiazaici: Int = 0,
    @SerializedName("jilizuixiaojiange") val jilizuixiaojiange: Int = 0,
    @SerializedName("playViewEveryTimePeriods") val playViewEveryTimePeriods: String = "",
    @SerializedName("tuiguangmiaoshu") val tuiguangmiaoshu: String = "",
    @SerializedName("jili") val jili: List<JiliItem> = emptyList()
)
