package com.belmenia.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 应用配置数据
 * 通过SerializedName映射API返回的简写字段名
 */
data class AppConfigData(
    // API地址配置
    @SerializedName("app")
    val apiUrl: ApiUrlConfig,
    
    // 主题颜色配置
    @SerializedName("color")
    val color: ColorConfig,
    
    // 缓存配置（可选字段）
    @SerializedName("huancun")
    val huancun: Int? = 259200,
    
    // 应用版本
    @SerializedName("banben")
    val version: String,
    
    // 应用提示
    @SerializedName("tishi")
    val tishi: String,
    
    // 是否强制更新
    @SerializedName("qiangzhi")
    val qianggeng: Int,
    
    // 新用户标记
    @SerializedName("xinyonghu")
    val xinyonghu: Int,
    
    // 频道布局配置
    @SerializedName("channels")
    val layout: List<String>,
    
    // 频道列表
    @SerializedName("channel")
    val channel: List<String>,
    
    // 渠道配置（可选字段）
    @SerializedName("qudao")
    val qudao: List<QudaoItem>? = emptyList(),
    
    // 排行榜列表
    @SerializedName("ranks")
    val ranks: List<String>,
    
    // 分类列表
    @SerializedName("fenlei")
    val categories: List<String>,
    
    // 筛选配置（可选字段）
    @SerializedName("filters")
    val filter: List<FilterConfig>? = null,
    
    // 广告配置
    @SerializedName("guanggao")
    val advertisements: List<AdvertisementConfig>
)
