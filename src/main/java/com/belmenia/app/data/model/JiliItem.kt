/*
 * Gson-mapped pair of a tishi string and an integer shijian, defaulting to empty and zero.
 */
package com.belmenia.app.data.model

import com.google.gson.annotations.SerializedName

data class JiliItem(
    @SerializedName("tishi")
    val tishi: String = "",
    
    @SerializedName("shijian")
    val shijian: Int = 0
)
