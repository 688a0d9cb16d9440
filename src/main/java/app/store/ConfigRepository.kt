/*
 * Holds the app configuration as one parsed AppConfigData snapshot, shared through a single
 * process-wide instance. A refresh first fills the snapshot on the calling thread from index.json
 * in internal storage. If that file is missing or empty, it uses the bundled asset of the same
 * name and copies it into the file. A background fetch of the remote JSON may then replace the
 * snapshot and write it back to index.json. Only a remote update notifies the registered
 * listeners, on the main thread.
 */
package app.store

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.belmenia.app.data.model.AdvertisementConfig
import com.belmenia.app.data.model.AppConfigData
import com.belmenia.app.data.model.QudaoItem
import com.belmenia.app.utils.NetworkUtils
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConfigRepository(private val context: Context) {

    companion object {
        /** The remote config address is a setting: the system property belmenia.config.url replaces it. */
        private val REMOTE_CONFIG_URL get() = System.getProperty("belmenia.config.url") ?: "https://config.example/cache/index/config.json"

        @Volatile
        private var instance: ConfigRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the recheck inside the lock stops two threads from each creating one.
         */
        fun obtain(context: Context): ConfigRepository {
            return instance ?: synchronized(this) {
                instance ?: ConfigRepository(context.applicationContext).also { instance = it }
            }
        }

        fun get(context: Context): ConfigRepository = obtain(context)

        fun getInstance(context: Context): ConfigRepository = obtain(context)
    }

    @Volatile
    private var config: AppConfigData? = null

    private val indexFile: File = File(context.filesDir, "index.json")
    private val gson = Gson()
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later refresh calls can
     * still start fetches.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val listeners = mutableListOf<(AppConfigData) -> Unit>()

    fun addListener(listener: (AppConfigData) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (AppConfigData) -> Unit) {
        listeners.remove(listener)
    }

    /**
     * Each getter reads the current snapshot and returns null, an empty list, zero, an empty
     * string or a fixed default while no config is loaded.
     */
    fun getAdvertisement(): AdvertisementConfig? = config?.advertisements?.firstOrNull()

    fun getConfig(): AppConfigData? = config

    fun getCacheSeconds(): Int = config?.huancun ?: 259200

    fun getLayout(): List<String> = config?.layout ?: emptyList()

    fun getChannels(): List<String> = config?.channel ?: emptyList()

    fun getQianggeng(): Int = config?.qianggeng ?: 0

    fun getQudaoList(): List<QudaoItem> = config?.qudao ?: emptyList()

    fun getRanks(): List<String> = config?.ranks ?: emptyList()

    /** History tabs: the channel list, whose first entry (推荐) shows as 全部. */
    fun getHistoryTabTitles(): List<String> = getChannels()

    fun getUpdateTip(): String = config?.tishi ?: "为了让本APP更好的让您快速的看影视,请您更新下载最新版"

    /** The one integer of the config that no other getter reads: the new-user flag. */
    fun getIntValue(): Int = config?.xinyonghu ?: 0

    fun getLatestVersion(): String = config?.apiUrl?.latestVersion ?: ""

    /**
     * When refresh returns, the getters already see the cached or bundled config, and the network
     * work follows on IO. Example: refresh(true) with a non-empty index.json makes no request,
     * while refresh() always does.
     */
    fun refresh(forceRemote: Boolean = false) {
        loadCache()
        scope.launch {
            // With forceRemote set, the remote config is fetched only when no cached file exists
            if (forceRemote) {
                if (!indexFile.exists() || indexFile.readText().length == 0) {
                    fetchRemoteConfig()
                }
            } else {
                fetchRemoteConfig()
            }
        }
    }

    fun refreshAsync() {
        scope.launch { fetchRemoteConfig() }
    }

    private fun loadCache() {
        try {
            if (indexFile.exists()) {
                val json = indexFile.readText()
                if (json.length > 0) {
                    config = gson.fromJson(json, AppConfigData::class.java)
                    return
                }
            }
            val inputStream = context.assets.open("index.json")
            val bufferedReader = BufferedReader(InputStreamReader(inputStream, Charset.forName("UTF-8")))
            try {
                val text = bufferedReader.readText()
                bufferedReader.close()
                if (text.length > 0) {
                    config = gson.fromJson(text, AppConfigData::class.java)
                    // Copying the asset into index.json lets later starts read the file instead of
                    // the asset.
                    saveCache(text)
                }
            } finally {
                bufferedReader.close()
            }
        } catch (exception: IOException) {
            exception.message
        } catch (exception: JsonSyntaxException) {
            if (indexFile.exists()) {
                indexFile.delete()
            }
        }
    }

    private suspend fun fetchRemoteConfig() {
        try {
            val response = NetworkUtils.get(REMOTE_CONFIG_URL)
            if (response.isSuccess && response.body.length > 0) {
                // Parsing comes before saving, so an unparsable body throws into the outer catch
                // and neither the file nor the snapshot changes; a failed or empty response also
                // leaves both untouched.
                val parsed = gson.fromJson(response.body, AppConfigData::class.java)
                saveCache(response.body)
                config = parsed
                withContext(Dispatchers.Main) {
                    // Each listener is guarded separately, so one throwing listener does not stop
                    // the rest.
                    listeners.forEach {
                        try {
                            it.invoke(parsed)
                        } catch (exception: Exception) { }
                    }
                }
                return
            }
        } catch (exception: Exception) { }
    }

    private fun saveCache(json: String) {
        try {
            indexFile.writeText(json)
        } catch (exception: IOException) { }
    }

    /**
     * Uses the same parse-then-save order as the remote fetch but calls no listeners; empty or
     * unparsable input changes nothing.
     */
    fun updateConfig(jsonContent: String) {
        try {
            if (jsonContent.length > 0) {
                val parsed = gson.fromJson(jsonContent, AppConfigData::class.java)
                saveCache(jsonContent)
                config = parsed
            }
        } catch (exception: Exception) { }
    }
}
