/*
 * Resolves the device's ANDROID_ID once per process and keeps it in a single lazily created
 * instance. Resolution prefers the value stored in app_prefs. It reads the system setting only
 * once the privacy agreement flag is true, and it stores a non-empty result back to app_prefs.
 */
package app.store

import android.content.Context
import android.provider.Settings

class DeviceIdCache private constructor() {

    @Volatile
    private var androidId: String? = null

    @Volatile
    private var androidIdLoaded = false

    companion object {
        @Volatile
        private var instance: DeviceIdCache? = null

        @JvmStatic
        fun getInstance(): DeviceIdCache = instance ?: synchronized(this) {
            instance ?: DeviceIdCache().also { instance = it }
        }

        @JvmStatic
        fun getDefault(): DeviceIdCache = getInstance()
    }

    /**
     * Both return only what resolveAndroidId has already stored, null before that, and never read
     * settings themselves.
     */
    fun getCachedId(): String? = androidId

    fun getCachedIdWithTimeout(timeoutMs: Long = 5000): String? = androidId

    fun init(context: Context) = initSafely(context)

    /** The device code the API asks for is the ANDROID_ID. */
    fun getDeviceCode(context: Context): String = resolveAndroidId(context)

    fun initSafely(context: Context) {
        try {
            resolveAndroidId(context)
        } catch (_: Throwable) { }
    }

    /**
     * The unlocked check serves repeat calls cheaply; the locked recheck lets only one thread
     * resolve.
     */
    fun resolveAndroidId(context: Context): String {
        androidId?.let { return it }
        synchronized(this) {
            androidId?.let { return it }

            val appCtx = context.applicationContext ?: context
            val prefs = runCatching {
                appCtx.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            }.getOrNull()

            val cached = prefs?.getString("cached_android_id", null)
            if (!cached.isNullOrEmpty()) {
                androidId = cached
                androidIdLoaded = true
                return cached
            }

            // Before agreement it returns an empty string and stores nothing, so a call after
            // agreement still reads the setting.
            if (prefs?.getBoolean("privacy_policy_agreed", false) != true) {
                return ""
            }

            val id = runCatching {
                Settings.Secure.getString(appCtx.contentResolver, Settings.Secure.ANDROID_ID)
            }.getOrElse { "" } ?: ""

            // An empty result is also kept in memory, so later calls in this process return it at
            // once without rereading.
            androidId = id
            androidIdLoaded = true

            if (id.isNotEmpty() && prefs != null) {
                runCatching {
                    prefs.edit()?.putString("cached_android_id", id)?.apply()
                }
            }

            return id
        }
    }
}
