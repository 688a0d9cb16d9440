/*
 * Gson-mapped record holding the strings qudaoming, banben and apk and the integers qiangzhi and
 * yanchijiancha, each empty or zero by default.
 */
package com.belmenia.app.data.model

import com.google.gson.annotations.SerializedName

data class QudaoItem(
    @SerializedName("qudaoming")
    val qudaoming: String = "",
    
    @SerializedName("banben")
    val banben: String = "",
    
    @SerializedName("qiangzhi")
    val qiangzhi: Int = 0,
    
    @SerializedName("apk")
    val apk: String = "",
    
    @SerializedName("yanchijiancha")
    val yanchijiancha: Int = 0
)
