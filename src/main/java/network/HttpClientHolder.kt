package network

import okhttp3.OkHttpClient

/** One shared OkHttpClient for fire-and-forget calls (the HLS 4xx callback). */
class HttpClientHolder private constructor() {

    private val client: OkHttpClient = OkHttpClient()

    fun getClient(): OkHttpClient = client

    companion object {
        @Volatile private var instance: HttpClientHolder? = null

        @JvmStatic
        fun getInstance(): HttpClientHolder = instance ?: synchronized(this) {
            instance ?: HttpClientHolder().also { instance = it }
        }
    }
}
