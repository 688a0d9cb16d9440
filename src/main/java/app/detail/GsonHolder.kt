package app.detail

import com.google.gson.Gson

/** 持有一个 Gson 实例 */
internal class GsonHolder {
    /**
     * One Gson per holder instance; the empty companion adds nothing.
     */
    val gson: Gson = Gson()

    companion object
}
