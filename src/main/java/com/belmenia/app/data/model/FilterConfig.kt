/*
 * Holds a filter definition that Gson maps from JSON: one channel string plus string option lists
 * for sort, type, region and year, each empty by default.
 */
package com.belmenia.app.data.model

import com.google.gson.annotations.SerializedName

data class FilterConfig(
    @SerializedName("channel")
    val channel: String = "",
    
    @SerializedName("sort")
    val sort: List<String> = emptyList(),
    
    @SerializedName("type")
    val type: List<String> = emptyList(),
    
    @SerializedName("region")
    val region: List<String> = emptyList(),
    
    @SerializedName("year")
    val year: List<String> = emptyList()
)
