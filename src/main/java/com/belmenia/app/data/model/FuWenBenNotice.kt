/*
 * Gson-mapped notice made of title, content and footer strings, each empty by default.
 */
package com.belmenia.app.data.model

import com.google.gson.annotations.SerializedName

data class FuWenBenNotice(
    @SerializedName("title")
    val title: String = "",
    
    @SerializedName("content")
    val content: String = "",
    
    @SerializedName("footer")
    val footer: String = ""
)
