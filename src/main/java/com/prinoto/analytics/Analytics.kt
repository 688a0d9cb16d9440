/*
 * Analytics is a process-wide singleton that collects device, network, location and session data
 * and stores each event locally before asking EventUploader to send it. init registers the OAID
 * library, waits up to 500 ms for an OAID, and then builds the instance. Building it attaches a
 * process lifecycle observer and replaces the default uncaught-exception handler. Public companion
 * functions resolve the instance with getInstance and hand off to private save methods, which
 * launch on an IO coroutine scope, gather properties, serialize them with Gson into an
 * EventEntity, insert it through the event DAO and trigger an upload. Session state is held in
 * memory: isFirstLaunch, lastBackgroundTime and sessionTimeoutMillis. The first-start flag and the
 * device id are kept in the "analytics_prefs" SharedPreferences. getInstance throws until init has
 * run, so every companion call except init and isInitialized needs init first.
 */
package com.prinoto.analytics

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ProcessLifecycleOwner
import com.github.gzuliyujiang.oaid.DeviceID
import com.prinoto.analytics.db.EventDatabase
import com.prinoto.analytics.db.EventEntity
import com.prinoto.analytics.lifecycle.AppLifecycleObserver
import com.prinoto.analytics.time.OnlineTimeManager
import com.prinoto.analytics.upload.EventUploader
import com.google.gson.Gson
import java.net.Inet4Address
import java.net.NetworkInterface
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 主入口类，负责管理事件的采集和上报
 */
class Analytics private constructor(
    private val appContext: Context,
    private val serverUrl: String,
    private val debugMode: Boolean,
    private val appKey:String,
) {
    /**
     * Created on first access, so the constructor does not open the database; the uploader and the
     * online-time manager below both take their DAOs from this single instance.
     */
    private val database by lazy { EventDatabase.getInstance(appContext) }
    /**
     * Receives the server URL only when it is first created; updateServerUrl later changes the
     * target through this object, not through the serverUrl field.
     */
    private val uploader by lazy { EventUploader(appContext, serverUrl, database.eventDao(),database.onlineTimeDao(),appKey) }
    /**
     * Tracks foreground and background time; the save methods read its accumulated and online
     * totals when they build each event.
     */
    private val onlineTimeManager by lazy { OnlineTimeManager(appContext, database.onlineTimeDao()) }

    /**
     * Wall-clock time of the most recent background transition; 0 means the app has not gone to
     * the background in this process, and the session checks then skip the timeout comparison.
     */
    private var lastBackgroundTime: Long = 0L
    /**
     * A gap in the background longer than this starts a new session; with 30000, a background at
     * 100000 and a foreground at 125000 gives 25000, so no new start event, while a foreground at
     * 131000 gives 31000 and triggers one.
     */
    private var sessionTimeoutMillis: Long = 30 * 1000L // 默认30*1000毫秒后认为是新会话
    /**
     * Held in memory only, so every new process begins with true; it is separate from the
     * persisted has_tracked_first_start flag that firstStart events use.
     */
    private var isFirstLaunch: Boolean = true
    /**
     * Default channel reported in device info and start properties until setAppChannel supplies a
     * non-blank value.
     */
    private var channel = "fenxiang"

    /**
     * Lazy because it receives this instance, which must exist before the observer is built.
     */
    private val lifecycleObserver by lazy { AppLifecycleObserver(this) }
    /**
     * Every save method launches here, so property gathering, insertion and upload run off the
     * caller's thread, and the public track calls return before the event is stored.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private val gson = Gson()

    //初始化
    init {
        // LifecycleRegistry requires addObserver on the main thread, so init must run there;
        // foreground and background callbacks can start as soon as the instance exists.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        // Installed from the constructor so crashes are recorded from the moment the singleton
        // exists.
        installExceptionHandler()
    }

    // 设置应用通道来源
    private fun setChannel(channel: String) {
        // A blank value is ignored and the previous channel is kept, so an empty string cannot
        // erase "fenxiang" or a value that was set earlier.
        if (channel.isNotBlank()) {
            this.channel = channel
        }
    }

    /**
     * 获取设备详细信息
     */
    private fun getDeviceInfo(accumulatedTimeMs: Long? = null): Map<String, Any?> {
        // Builds the full device snapshot that is serialized into each event's deviceInfo. Each
        // call queries telephony, network, location, geocoder and OAID again, so it can block: on
        // API 33 and above the province and city lookups can each wait up to 5 s. A null
        // accumulatedTimeMs is stored as 0.
        val displayMetrics = appContext.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        // 获取APP name
        val appName = try {
            // If the app label is a literal string rather than a resource, labelRes is 0 and
            // getString throws, so the name falls back to "Unknown".
            appContext.getString(appContext.applicationInfo.labelRes)
        } catch (e: Exception) {
            "Unknown"
        }

        // imei is empty on API 29 and above, and oaid may be the "android_id_" fallback from
        // getOaid. appVersion comes from the app's own package info, which needs no extra
        // permission.
        return mapOf(
            "carrier" to getCarrierName(),
            "deviceModel" to  Build.MODEL,
            "screenWidth" to screenWidth,
            "screenHeight" to screenHeight,
            "resolution" to "$screenWidth*$screenHeight",
            "deviceBrand" to Build.MANUFACTURER,
            "deviceModel" to Build.MODEL,
            "stdDeviceModel" to getStandardDeviceModel(),
            "networkAccess" to getNetworkAccess(),
            "osVersion" to getOsVersion(),
            "androidVersion" to Build.VERSION.SDK_INT,
            "stdDeviceBrand" to getStandardDeviceBrand(),
            "os" to "android",
            "sdkVersion" to "1.0.0",
            "country" to getCountry(),
            "province" to getProvince(),
            "city" to getCity(),
            "deviceIp" to getDeviceIp(),
            "channel" to channel,
            "appName" to appName,
            "appVersion" to appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName,
            "imei" to getImei(),
            "oaid" to getOaid(),
            "androidId" to getAndroidId(),
            "accumulatedTimeMs" to (accumulatedTimeMs?:0L),
        )
    }

    /**
     * 获取启动事件使用的设备属性
     */
    private fun getStartBaseProperties(): Map<String, Any> {
        // Start-specific subset of the device properties plus appKey; callers add it after their
        // own properties and after the event base properties, so its keys replace any
        // caller-supplied key with the same name.
        val displayMetrics = appContext.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        val appName = try {
            appContext.getString(appContext.applicationInfo.labelRes)
        } catch (e: Exception) {
            "Unknown"
        }

        return mapOf(
            "carrier" to getCarrierName(),
            "screenWidth" to screenWidth,
            "screenHeight" to screenHeight,
            "resolution" to "$screenWidth*$screenHeight",
            "networkAccess" to getNetworkAccess(),
            "country" to getCountry(),
            "province" to getProvince(),
            "city" to getCity(),
            "channel" to channel,
            "oaid" to getOaid(),
            "appKey" to appKey
        )
    }

    /**
     * 获取系统版本名称
     */
    private fun getOsVersion(): String {
        // The levels from 28 to 34 get fixed names, so level 32 reads "Android 12L" even though
        // its release string alone does not show the L. Any other level is labelled from
        // Build.VERSION.RELEASE.
        return when (Build.VERSION.SDK_INT) {
            28 -> "Android 9"
            29 -> "Android 10"
            30 -> "Android 11"
            31 -> "Android 12"
            32 -> "Android 12L"
            33 -> "Android 13"
            34 -> "Android 14"
            else -> "Android ${Build.VERSION.RELEASE}"
        }
    }

    /**
     * Returns the first transport that matches, in this order. A network that reports both Wi-Fi
     * and VPN transports is therefore labelled "wifi". No active network, or any exception such as
     * a missing network-state permission, gives "unknown".
     */
    private fun getNetworkAccess(): String {
        return try {
            val connectivityManager =
                appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: Network? = connectivityManager.activeNetwork
            val networkCapabilities =
                activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }

            when {
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> "wifi"
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> "mobile"
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> "ethernet"
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) == true -> "bluetooth"
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true -> "vpn"
                else -> "unknown"
            }
        } catch (e: Exception) {
            "unknown"
        }
    }

    /**
     * 判断当前网络是否为WiFi
     * 返回0或1，0表示未连接WiFi，1表示已连接WiFi
     */
    private fun isWifiConnected(): Int {
        // Returns an Int rather than a Boolean because the value goes straight into the isWifi
        // event property as 0 or 1; any failure or missing network counts as 0.
        return try {
            val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // 检查网络状态
            val network = connectivityManager.activeNetwork ?: return 0
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return 0
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI).let {
                if (it) 1 else 0
            }
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 获取 Android ID
     */
    private fun getAndroidId(): String {
        // A null Android ID becomes "", which getOaid then treats as having no fallback.
        return Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /**
     * 获取IMEI（Android 10及以上版本返回空字符串）
     */
    private fun getImei(): String {
        // On API 29 and above this returns "" before touching TelephonyManager. Below that,
        // deviceId needs the phone-state permission; a SecurityException is caught and also gives
        // "".
        return try {
            // Android 10及以上版本无法获取IMEI
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return ""
            }
            val telephonyManager = appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            @Suppress("DEPRECATION", "HardwareAddress")
            telephonyManager?.deviceId ?: ""
        } catch (e: Exception) {
            e.message
            ""
        }
    }

    /**
     * 获取运营商名称
     */
    private fun getCarrierName(): String {
        // An empty operator name, as on a device without a SIM, falls through to "UNKNOWN" just as
        // an exception does.
        try {
            val telephonyManager = appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            val operatorName = telephonyManager?.networkOperatorName
            if (!operatorName.isNullOrEmpty()) {
                return operatorName
            }
        } catch (e: Exception) {
        }
        return "UNKNOWN"
    }

    /**
     * 获取国家代码，优先使用SIM卡国家
     */
    private fun getCountry(): String {
        // The SIM country wins and is upper-cased, so "cn" becomes "CN". Without it, the first
        // configured locale's country is used, and an empty one gives "UNKNOWN".
        return try {
            val telephonyManager = appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            val simCountry = telephonyManager?.simCountryIso
            if (!simCountry.isNullOrEmpty()) {
                return simCountry.uppercase(Locale.ROOT)
            }
            val country = appContext.resources.configuration.locales[0].country
            if (country.isEmpty()) "UNKNOWN" else country
        } catch (e: Exception) {
            "UNKNOWN"
        }
    }

    /**
     * 根据最近的定位获取省份
     */
    private fun getProvince(): String {
        // Without fine or coarse location permission this returns "UNKNOWN" at once. Otherwise it
        // uses the cached last-known location from the enabled providers and does not request a
        // new fix.
        try {
            val locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (ContextCompat.checkSelfPermission(appContext, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(appContext, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                return "UNKNOWN"
            }
            val providers = locationManager.getProviders(true)
            var location: Location? = null
            // 选取精度最高的最近位置
            for (provider in providers) {
                // A lower accuracy value is a smaller error radius, so with GPS at 12 m and
                // network at 40 m the GPS fix is kept whatever the provider order.
                val lastKnownLocation = locationManager.getLastKnownLocation(provider)
                if (lastKnownLocation != null
                    && (location == null || lastKnownLocation.accuracy < location.accuracy)) {
                    location = lastKnownLocation
                }
            }
            if (location != null) {
                val geocoder = Geocoder(appContext, Locale.getDefault())
                // API 33 and above offers only an asynchronous geocoder, so a latch turns the
                // callback back into a blocking call on this IO thread.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    var result = "UNKNOWN"
                    val latch = CountDownLatch(1)
                    geocoder.getFromLocation(location.latitude, location.longitude, 1, object : Geocoder.GeocodeListener {
                        override fun onGeocode(addresses: MutableList<Address>) {
                            if (addresses.isNotEmpty()) {
                                result = addresses[0].adminArea ?: "UNKNOWN"
                            }
                            // Counting down on both success and error releases the waiting thread
                            // as soon as the geocoder answers in either way.
                            latch.countDown()
                        }
                        override fun onError(errorMessage: String?) {
                            latch.countDown()
                        }
                    })
                    // The timeout result is ignored: if nothing arrives within 5 s, result is
                    // still "UNKNOWN" and that is returned.
                    latch.await(5, TimeUnit.SECONDS)
                    return result
                }
                // The older synchronous lookup can throw an IOException when no geocoding service
                // is reachable; the outer catch then yields "UNKNOWN".
                @Suppress("DEPRECATION")
                val fromLocation = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                if (!fromLocation.isNullOrEmpty()) {
                    return fromLocation[0].adminArea ?: "UNKNOWN"
                }
            }
            appContext.resources.configuration.locales[0]
        } catch (e: Exception) {
        }
        return "UNKNOWN"
    }

    /**
     * 根据最近的定位获取城市
     */
    private fun getCity(): String {
        // Uses the same permission check, best-accuracy selection and geocoder paths as
        // getProvince, but reads locality instead of adminArea, so the two lookups run separately
        // and each may wait up to 5 s.
        try {
            val locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (ContextCompat.checkSelfPermission(appContext, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(appContext, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                return "UNKNOWN"
            }
            val providers = locationManager.getProviders(true)
            var location: Location? = null
            // 选取精度最高的最近位置
            for (provider in providers) {
                val lastKnownLocation = locationManager.getLastKnownLocation(provider)
                if (lastKnownLocation != null
                    && (location == null || lastKnownLocation.accuracy < location.accuracy)) {
                    location = lastKnownLocation
                }
            }
            if (location != null) {
                val geocoder = Geocoder(appContext, Locale.getDefault())
                var result = "UNKNOWN"
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val latch = CountDownLatch(1)
                    geocoder.getFromLocation(location.latitude, location.longitude, 1, object : Geocoder.GeocodeListener {
                        override fun onGeocode(addresses: MutableList<Address>) {
                            if (addresses.isNotEmpty()) {
                                result = addresses[0].locality ?: "UNKNOWN"
                            }
                            latch.countDown()
                        }
                        override fun onError(errorMessage: String?) {
                            latch.countDown()
                        }
                    })
                    // As in getProvince, a geocoder that never calls back leaves "UNKNOWN" after
                    // the 5 s wait.
                    latch.await(5, TimeUnit.SECONDS)
                    return result
                }
                @Suppress("DEPRECATION")
                val fromLocation = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                if (!fromLocation.isNullOrEmpty()) {
                    return fromLocation[0].locality ?: "UNKNOWN"
                }
            }
        } catch (e: Exception) {
        }
        return "UNKNOWN"
    }

    /**
     * 获取标准化设备品牌
     */
    private fun getStandardDeviceBrand(): String {
        // Substring checks run in order on the lower-cased manufacturer and the first hit wins, so
        // a string containing both "xiaomi" and "poco" becomes "Xiaomi". An unlisted maker has
        // each space-separated word capitalized, so "hmd global" becomes "Hmd Global".
        val manufacturer = Build.MANUFACTURER?.lowercase(Locale.ROOT) ?: ""

        return when {
            manufacturer.contains("samsung") -> "Samsung"
            manufacturer.contains("xiaomi") -> "Xiaomi"
            manufacturer.contains("huawei") -> "Huawei"
            manufacturer.contains("oppo") -> "OPPO"
            manufacturer.contains("vivo") -> "vivo"
            manufacturer.contains("oneplus") -> "OnePlus"
            manufacturer.contains("honor") -> "Honor"
            manufacturer.contains("realme") -> "Realme"
            manufacturer.contains("google") -> "Google"
            manufacturer.contains("motorola") -> "Motorola"
            manufacturer.contains("nokia") -> "Nokia"
            manufacturer.contains("sony") -> "Sony"
            manufacturer.contains("lg") -> "LG"
            manufacturer.contains("htc") -> "HTC"
            manufacturer.contains("asus") -> "ASUS"
            manufacturer.contains("lenovo") -> "Lenovo"
            manufacturer.contains("tcl") -> "TCL"
            manufacturer.contains("blackberry") -> "BlackBerry"
            manufacturer.contains("meizu") -> "Meizu"
            manufacturer.contains("coolpad") -> "Coolpad"
            manufacturer.contains("gionee") -> "Gionee"
            manufacturer.contains("zte") -> "ZTE"
            manufacturer.contains("nubia") -> "Nubia"
            manufacturer.contains("360") -> "360"
            manufacturer.contains("smartisan") -> "Smartisan"
            manufacturer.contains("letv") || manufacturer.contains("leeco") -> "LeEco"
            manufacturer.contains("infinix") -> "Infinix"
            manufacturer.contains("tecno") -> "TECNO"
            manufacturer.contains("itel") -> "itel"
            manufacturer.contains("nothing") -> "Nothing"
            manufacturer.contains("fairphone") -> "Fairphone"
            manufacturer.contains("essential") -> "Essential"
            manufacturer.contains("razer") -> "Razer"
            manufacturer.contains("red magic") || manufacturer.contains("redmagic") -> "Red Magic"
            manufacturer.contains("black shark") || manufacturer.contains("blackshark") -> "Black Shark"
            manufacturer.contains("rog") -> "ROG"
            manufacturer.contains("poco") -> "POCO"
            else -> manufacturer.split(" ").joinToString(" ") { word ->
                word.capitalizeWord()
            }
        }
    }

    /**
     * 获取标准化设备型号
     */
    private fun getStandardDeviceModel(): String {
        // First picks a family by manufacturer, then matches model codes by case-insensitive
        // containment. The first match wins, so longer names such as "Pixel 8 Pro" must come
        // before their prefixes such as "Pixel 8". An unlisted manufacturer gives the capitalized
        // maker plus the raw model, for example "Motorola moto g84", and an empty manufacturer
        // leaves only a space before the model.
        val manufacturer = Build.MANUFACTURER?.lowercase(Locale.ROOT) ?: ""
        val model = Build.MODEL ?: ""

        // 尝试映射常见型号代码到市场名称
        return when {
            // 三星设备
            manufacturer.contains("samsung") -> {
                // An unlisted Samsung code keeps the raw model after the brand, so "SM-A546B"
                // becomes "Samsung SM-A546B".
                when {
                    // Galaxy S系列
                    model.contains("SM-S928", true) -> "Samsung Galaxy S24 Ultra"
                    model.contains("SM-S926", true) -> "Samsung Galaxy S24+"
                    model.contains("SM-S921", true) -> "Samsung Galaxy S24"
                    model.contains("SM-S918", true) -> "Samsung Galaxy S23 Ultra"
                    model.contains("SM-S916", true) -> "Samsung Galaxy S23+"
                    model.contains("SM-S911", true) -> "Samsung Galaxy S23"
                    model.contains("SM-S908", true) -> "Samsung Galaxy S22 Ultra"
                    model.contains("SM-S906", true) -> "Samsung Galaxy S22+"
                    model.contains("SM-S901", true) -> "Samsung Galaxy S22"
                    model.contains("SM-G998", true) -> "Samsung Galaxy S21 Ultra"
                    model.contains("SM-G996", true) -> "Samsung Galaxy S21+"
                    model.contains("SM-G991", true) -> "Samsung Galaxy S21"

                    // Note系列
                    model.contains("SM-N986", true) -> "Samsung Galaxy Note20 Ultra"
                    model.contains("SM-N981", true) -> "Samsung Galaxy Note20"

                    // Z系列
                    model.contains("SM-F936", true) -> "Samsung Galaxy Z Fold4"
                    model.contains("SM-F926", true) -> "Samsung Galaxy Z Fold3"
                    model.contains("SM-F916", true) -> "Samsung Galaxy Z Fold2"
                    model.contains("SM-F721", true) -> "Samsung Galaxy Z Flip3"
                    model.contains("SM-F711", true) -> "Samsung Galaxy Z Flip"

                    else -> "Samsung $model"
                }
            }

            // 小米设备
            manufacturer.contains("xiaomi") -> {
                // Containment matching lets regional suffixes on a listed code still match; codes
                // not listed fall back to "Xiaomi" plus the raw model.
                when {
                    // Xiaomi 14系列
                    model.contains("2312DRA50C", true) -> "Xiaomi 14 Ultra"
                    model.contains("23127PN0CC", true) -> "Xiaomi 14 Pro"
                    model.contains("23049PCD8G", true) -> "Xiaomi 14"

                    // Xiaomi 13系列
                    model.contains("2211133C", true) -> "Xiaomi 13 Ultra"
                    model.contains("2210132C", true) -> "Xiaomi 13 Pro"
                    model.contains("2211133G", true) -> "Xiaomi 13"

                    // Xiaomi 12系列
                    model.contains("2206123SC", true) -> "Xiaomi 12S Ultra"
                    model.contains("2206122SC", true) -> "Xiaomi 12S Pro"
                    model.contains("2206123SC", true) -> "Xiaomi 12S"
                    model.contains("2201123G", true) -> "Xiaomi 12 Pro"
                    model.contains("2201123C", true) -> "Xiaomi 12"

                    // Xiaomi 11系列
                    model.contains("M2102J2SC", true) -> "Xiaomi Mi 11 Ultra"
                    model.contains("M2102K1AC", true) -> "Xiaomi Mi 11 Pro"
                    model.contains("M2011K2C", true) -> "Xiaomi Mi 11"

                    // Redmi系列
                    model.contains("Redmi Note 13", true) -> "Redmi Note 13"
                    model.contains("Redmi Note 12", true) -> "Redmi Note 12"
                    model.contains("Redmi K60", true) -> "Redmi K60"
                    model.contains("Redmi K50", true) -> "Redmi K50"

                    else -> "Xiaomi $model"
                }
            }

            // 华为设备
            manufacturer.contains("huawei") -> {
                when {
                    // Mate系列
                    model.contains("ALN-AL00", true) -> "Huawei Mate 60 Pro+"
                    model.contains("BBA-AL00", true) -> "Huawei Mate 60 Pro"
                    model.contains("HUR-AL00", true) -> "Huawei Mate 60"
                    model.contains("ULI-AL00", true) -> "Huawei Mate 60 RS"
                    model.contains("LNA-AL00", true) -> "Huawei Mate 50 Pro"
                    model.contains("DCO-AL00", true) -> "Huawei Mate 50"

                    // P系列
                    model.contains("JAD-AL50", true) -> "Huawei P60 Pro"
                    model.contains("ABR-AL00", true) -> "Huawei P60"
                    model.contains("BAL-AL00", true) -> "Huawei P50 Pro"
                    model.contains("JAA-AL00", true) -> "Huawei P50"
                    model.contains("ELS-AN00", true) -> "Huawei P40 Pro"
                    model.contains("ANA-AN00", true) -> "Huawei P40"

                    // Nova系列
                    model.contains("Nova 11", true) -> "Huawei Nova 11"
                    model.contains("Nova 10", true) -> "Huawei Nova 10"

                    else -> "Huawei $model"
                }
            }

            // OPPO设备
            manufacturer.contains("oppo") -> {
                when {
                    // Find X系列
                    model.contains("CPH2451", true) -> "OPPO Find X6 Pro"
                    model.contains("CPH2449", true) -> "OPPO Find X6"
                    model.contains("CPH2363", true) -> "OPPO Find X5 Pro"
                    model.contains("CPH2307", true) -> "OPPO Find X5"
                    model.contains("CPH2173", true) -> "OPPO Find X3 Pro"
                    model.contains("CPH2127", true) -> "OPPO Find X3"

                    // Reno系列
                    model.contains("Reno10", true) -> "OPPO Reno10"
                    model.contains("Reno9", true) -> "OPPO Reno9"
                    model.contains("Reno8", true) -> "OPPO Reno8"

                    else -> "OPPO $model"
                }
            }

            // vivo设备
            manufacturer.contains("vivo") -> {
                when {
                    // X系列
                    model.contains("V2309A", true) -> "vivo X100 Pro"
                    model.contains("V2307A", true) -> "vivo X100"
                    model.contains("V2266A", true) -> "vivo X90 Pro+"
                    model.contains("V2254A", true) -> "vivo X90 Pro"
                    model.contains("V2239A", true) -> "vivo X90"
                    model.contains("V2145A", true) -> "vivo X80 Pro"
                    model.contains("V2118A", true) -> "vivo X80"

                    // S系列
                    model.contains("S17", true) -> "vivo S17"
                    model.contains("S16", true) -> "vivo S16"

                    // iQOO系列
                    model.contains("iQOO 11", true) -> "iQOO 11"
                    model.contains("iQOO 10", true) -> "iQOO 10"

                    else -> "vivo $model"
                }
            }

            // 一加设备
            manufacturer.contains("oneplus") -> {
                // Model codes are read only inside the branch chosen by manufacturer, so a code
                // here maps to a OnePlus name only when the manufacturer string contains
                // "oneplus".
                when {
                    model.contains("CPH2449", true) -> "OnePlus 12"
                    model.contains("CPH2413", true) -> "OnePlus 11"
                    model.contains("CPH2399", true) -> "OnePlus 10 Pro"
                    model.contains("CPH2305", true) -> "OnePlus 10T"
                    model.contains("LE2123", true) -> "OnePlus 9 Pro"
                    model.contains("LE2113", true) -> "OnePlus 9"
                    model.contains("IN2023", true) -> "OnePlus 8 Pro"
                    model.contains("IN2013", true) -> "OnePlus 8"

                    else -> "OnePlus $model"
                }
            }

            // 荣耀设备
            manufacturer.contains("honor") -> {
                when {
                    model.contains("PGT-AN10", true) -> "Honor Magic5 Pro"
                    model.contains("PGT-AL10", true) -> "Honor Magic5"
                    model.contains("LGE-AN00", true) -> "Honor Magic4 Pro"
                    model.contains("LGE-AL00", true) -> "Honor Magic4"
                    model.contains("NTH-AN00", true) -> "Honor Magic3 Pro"
                    model.contains("NTH-AL00", true) -> "Honor Magic3"
                    model.contains("Honor 90", true) -> "Honor 90"
                    model.contains("Honor 80", true) -> "Honor 80"

                    else -> "Honor $model"
                }
            }

            // Realme设备
            manufacturer.contains("realme") -> {
                when {
                    model.contains("RMX3708", true) -> "Realme GT5 Pro"
                    model.contains("RMX3700", true) -> "Realme GT5"
                    model.contains("RMX3551", true) -> "Realme GT Neo5"
                    model.contains("RMX3366", true) -> "Realme GT Neo3"
                    model.contains("RMX3031", true) -> "Realme GT"
                    model.contains("RMX3142", true) -> "Realme GT Master"

                    else -> "Realme $model"
                }
            }

            // Google设备
            manufacturer.contains("google") -> {
                // Each Pro entry comes before its base model, because "Pixel 7 Pro" also contains
                // "Pixel 7".
                when {
                    model.contains("Pixel 8 Pro", true) -> "Google Pixel 8 Pro"
                    model.contains("Pixel 8", true) -> "Google Pixel 8"
                    model.contains("Pixel 7 Pro", true) -> "Google Pixel 7 Pro"
                    model.contains("Pixel 7", true) -> "Google Pixel 7"
                    model.contains("Pixel 6 Pro", true) -> "Google Pixel 6 Pro"
                    model.contains("Pixel 6", true) -> "Google Pixel 6"

                    else -> "Google $model"
                }
            }

            // 默认情况
            else -> {
                // Only the first character is capitalized, so "tcl" would become "Tcl", but listed
                // makers never reach here because their own branches match first.
                val brand = if (manufacturer.isNotEmpty()) {manufacturer.capitalizeWord()} else {""}
                "$brand $model"
            }
        }
    }

    /**
     * 获取设备IP地址
     */
    private fun getDeviceIp(): String {
        // Returns the first non-loopback IPv4 address in the order the interfaces are enumerated,
        // which may be a Wi-Fi, cellular or other private address; no match or any exception gives
        // "".
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                val addresses = networkInterface.inetAddresses
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress ?: ""
                    }
                }
            }
        } catch (e: Exception) {
            // 忽略
        }
        return ""
    }

    /**
     * 获取OAID
     */
    private fun getOaid(): String {
        // Returns the OAID that the library already holds if there is one. Otherwise it starts an
        // asynchronous fetch and returns "android_id_" plus the Android ID straight away, so an
        // Android ID of "abc123" gives "android_id_abc123"; with no Android ID the result is "".
        try {
            // 获取已存储的OAID
            val existingOaid = DeviceID.getOAID()

            if (existingOaid.isNotEmpty()) {
                return existingOaid
            } else {
                // 尝试获取新的OAID
                try {
                    // The fetch runs asynchronously and its result is not awaited here, so this
                    // call still returns the fallback.
                    DeviceID.getOAID(appContext, DeviceIdCallback())
                } catch (e: Exception) {
                    e.message
                }
                // 返回Android ID作为临时OAID
                val androidId = getAndroidId()
                return if (androidId.isNotEmpty()) {
                    "android_id_$androidId"
                } else {
                    ""
                }
            }
        } catch (e: Exception) {
            e.message
            // 返回Android ID作为最后的备用
            val androidId = getAndroidId()
            return if (androidId.isNotEmpty()) {
                "android_id_$androidId"
            } else {
                ""
            }
        }
    }

    /**
     * 获取设备唯一标识
     */
    private fun getDeviceId(): String {
        // Reads or creates the persisted device id. A new id is the SHA-256 of the Android ID,
        // model, manufacturer, current time and a random UUID, stored as 64 hex characters.
        // Callers always get at most 16 characters, because the cut happens on every read and not
        // when the id is stored.
        val prefs = appContext.getSharedPreferences("analytics_prefs", Context.MODE_PRIVATE)
        var id = prefs.getString("device_id", null)
        if (id == null) {
            try {
                // 尝试使用设备特性生成唯一标识

                val androidId = Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
                val deviceModel = Build.MODEL ?: ""
                val manufacturer = Build.MANUFACTURER ?: ""
                val timestamp = System.currentTimeMillis().toString()
                val randomUUID = UUID.randomUUID().toString()

                // 组合多个设备标识符并生成唯一字符串
                val combined = "$androidId-$deviceModel-$manufacturer--$timestamp-$randomUUID"

                // 使用SHA-256生成固定长度的标识符
                val digest = MessageDigest.getInstance("SHA-256")
                // UTF-8 is fixed so that the same combined string hashes to the same bytes
                // whatever the platform default charset is.
                val hash = digest.digest(combined.toByteArray(Charset.forName("UTF-8")))
                // Each byte becomes two lowercase hex digits, so the 32-byte digest gives 64
                // characters, for example a byte of 10 gives "0a".
                id = hash.joinToString("") { "%02x".format(it) }
            } catch (e: Exception) {
                // 如果出错，回退到UUID
                id = UUID.randomUUID().toString()
            }
            // apply writes asynchronously; a later read in the same process sees the value
            // straight away through the in-memory preferences.
            prefs.edit().putString("device_id", id).apply()
        }
        // 如果设备ID过长，截取前16位
        if (id!!.length > 16) {
            // A UUID stored by getOrCreateComDeviceId under the same key is cut as well, so
            // "123e4567-e89b-12d3-..." is returned as "123e4567-e89b-12".
            id = id.substring(0, 16)
        }
        return id
    }

    /**
     * 获取组件设备ID（对外API）
     */
    fun getComDeviceId(): String {
        // Goes through the singleton rather than this, so it answers for the initialized instance
        // whatever receiver it is called on.
        return getInstance().getOrCreateComDeviceId()
    }

    /**
     * 获取组件设备ID（使用UUID）
     */
    private fun getOrCreateComDeviceId(): String {
        // Shares the "device_id" key with getDeviceId, so whichever runs first fixes the stored
        // format. This method returns the stored value uncut: the full 64-character hash if
        // getDeviceId stored it, or a 36-character UUID if this method stored it first.
        val prefs = appContext.getSharedPreferences("analytics_prefs", Context.MODE_PRIVATE)
        var id = prefs.getString("device_id", null)
        if (id == null) {
            id = UUID.randomUUID().toString()
            prefs.edit().putString("device_id", id).apply()
        }
        return id
    }

    /**
     * 获取事件基础属性（公共属性）
     */
    private fun getEventBaseProperties(): Map<String, Any> {
        // Common properties for the start, stop and general events. cliTimestamp is taken when the
        // coroutine builds the event, not when the public track call was made.
        val displayMetrics = appContext.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        val appName = try {
            appContext.getString(appContext.applicationInfo.labelRes)
        } catch (e: Exception) {
            "Unknown"
        }

        return mapOf(
            "screenWidth" to screenWidth,
            "screenHeight" to screenHeight,
            "resolution" to "$screenWidth*$screenHeight",
            "isWifi" to isWifiConnected(),
            "country" to getCountry(),
            "province" to getProvince(),
            "city" to getCity(),
            "androidId" to getAndroidId(),
            "oaid" to getOaid(),
            "cliTimestamp" to System.currentTimeMillis()
        )
    }

    /**
     * 获取错误事件时间属性
     */
    private fun getErrorTimeProperties(errorType: Int): Map<String, Any> {
        // Only the three returned keys are used. The caller merges them last, so they replace any
        // caller-supplied keys of the same name; the two timestamps come from separate clock reads
        // and can differ by a millisecond.
        val screenWidth = appContext.resources.displayMetrics.widthPixels

        val appName = try {
            appContext.getString(appContext.applicationInfo.labelRes)
        } catch (e: Exception) {
            "Unknown"
        }

        return mapOf(
            "cliTimestamp" to System.currentTimeMillis(),
            "timestamp" to System.currentTimeMillis(),
            "errorType" to errorType
        )
    }

    // 首次启动事件标志
    private fun isFirstStartTracked(): Boolean {
        // Persisted flag, unlike isFirstLaunch, so it survives restarts and gates firstStart
        // events once per install until it is reset.
        val prefs = appContext.getSharedPreferences("analytics_prefs", Context.MODE_PRIVATE)
        return prefs.getBoolean("has_tracked_first_start", false)
    }

    /**
     * Used by resetFirstStartFlag to allow another firstStart event; true is written by
     * saveFirstStartEvent itself.
     */
    private fun setTrackedFirstStart(tracked: Boolean) {
        val prefs = appContext.getSharedPreferences("analytics_prefs", Context.MODE_PRIVATE)
        prefs.edit().putBoolean("has_tracked_first_start", tracked).apply()
    }

    /**
     * 页面追踪，当前不记录任何数据
     */
    fun trackPage(pageName: String) {
    }

    //处理应用进入前台
    public fun onAppForeground() {
        // The first foreground in a process always queues a start event. After that, a start event
        // is queued only when the time since the last background exceeds sessionTimeoutMillis. If
        // lastBackgroundTime is still 0 after the first launch has been cleared, for example by
        // triggerStartEvent, no start event is queued.
        val currentTimeMillis = System.currentTimeMillis()

        // 判断是否需要触发启动事件
        var shouldTriggerStart = isFirstLaunch

        // 如果不是第一次启动，检查是否超过会话超时时间
        if (!isFirstLaunch && lastBackgroundTime > 0) {
            // With the default 30000, a background at 200000 and a foreground at 245000 gives
            // 45000, so a new start event is queued.
            val timeSinceBackground = currentTimeMillis - lastBackgroundTime
            shouldTriggerStart = timeSinceBackground > sessionTimeoutMillis
        }

        if (shouldTriggerStart) {
            // 触发启动事件
            val startProperties = mutableMapOf<String, Any>(
                "session_start_time" to currentTimeMillis,
                "is_first_launch" to isFirstLaunch
            )

            // 如果不是第一次启动，添加后台时长信息
            if (!isFirstLaunch) {
                // Added only after a real background period has been timed, because on the first
                // launch there is no earlier background time to measure from.
                val timeSinceBackground = currentTimeMillis - lastBackgroundTime
                startProperties["background_duration"] = timeSinceBackground
            }

            // Recorded through the general timed-event path, so it carries the full base and
            // device properties and the online totals read inside the coroutine.
            saveTimedEvent("start", startProperties)

            // 标记已经不是第一次启动
            isFirstLaunch = false
        }

        // Runs right after the start event is queued; since the event reads its online figures
        // later on the IO scope, they may already include this foreground transition.
        onlineTimeManager.onAppForeground()
    }

    //处理应用进入后台
    public fun onAppBackground() {
        // 记录最后进入后台的时间
        lastBackgroundTime = System.currentTimeMillis()
        //记录在线时长
        onlineTimeManager.onAppBackground(getDeviceId())

        // 清理会话ID
        uploader.clearSessionId()
    }

    /**
     * Records the install's firstStart event once. The persisted flag is checked inside the
     * coroutine and set to true only after the insert and upload calls return, so if insertion
     * throws the flag stays false and a later call tries again.
     */
    private fun saveFirstStartEvent(properties: Map<String, Any>) {
        scope.launch {
            val prefs = appContext.getSharedPreferences("analytics_prefs", Context.MODE_PRIVATE)
            if (prefs.getBoolean("has_tracked_first_start", false)) {
                return@launch
            }
            val deviceId = getDeviceId()
            val baseProperties = getEventBaseProperties().toMutableMap()
            // Start base properties are added after the event base, so their values win for keys
            // both maps share, such as country, province, city and oaid.
            baseProperties.putAll(getStartBaseProperties())
            val eventProperties = properties.toMutableMap()
            eventProperties["is_first_install"] = true
            eventProperties["first_start_timestamp"] = System.currentTimeMillis()
            // Base properties are added last and replace caller keys of the same name;
            // is_first_install and first_start_timestamp survive only because no base map uses
            // those keys.
            eventProperties.putAll(baseProperties)
            // Called without an argument, so accumulatedTimeMs in this device info is 0.
            val deviceInfo = getDeviceInfo()

            val event = EventEntity(
                eventName = "firstStart",
                properties = gson.toJson(eventProperties),
                deviceId = deviceId,
                deviceInfo = gson.toJson(deviceInfo)
            )
            gson.toJson(deviceInfo)
            gson.toJson(eventProperties)
            event.deviceId
            database.eventDao().insert(event)
            // 尝试上传
            uploader.uploadEvents()
            // Marking the flag last means the event is already in the local table before later
            // calls see it as tracked.
            prefs.edit().putBoolean("has_tracked_first_start", true).apply()
        }
    }

    // 新版只收集新增的设备的自定义事件代码放到这个地方
    private fun saveSessionStartEvent(properties: Map<String, Any>) {
        // Records a "start" event using only the start base properties, without isWifi or
        // cliTimestamp, and with sessionDuration fixed at 0. Its online figures come from
        // getSessionStartOnlineTimeInfo rather than getOnlineTimeInfo.
        scope.launch {
            val deviceId = getDeviceId()
            // Destructures the manager's result into the accumulated total and the online time;
            // the accumulated value also goes into deviceInfo.
            val (accumulatedTimeMs, onlineTimeMs) = onlineTimeManager.getSessionStartOnlineTimeInfo(deviceId)
            val baseProperties = getStartBaseProperties()
            val deviceInfo = getDeviceInfo(accumulatedTimeMs)
            val eventProperties = properties.toMutableMap()
            eventProperties.putAll(baseProperties)

            val event = EventEntity(
                eventName = "start",
                properties = gson.toJson(eventProperties),
                deviceId = deviceId,
                deviceInfo = gson.toJson(deviceInfo),
                accumulatedTime = accumulatedTimeMs,
                sessionDuration = 0L,
                onlineTime = onlineTimeMs
            )
            gson.toJson(deviceInfo)
            gson.toJson(eventProperties)
            event.deviceId
            database.eventDao().insert(event)
            // 尝试上传
            uploader.uploadEvents()
        }
    }

    /**
     * Like the timed path, but it also stores the manager's current session duration, so a stop
     * event carries how long the current session has run.
     */
    private fun saveStopEvent(properties: Map<String, Any>) {
        scope.launch {
            val deviceId = getDeviceId()
            val (accumulatedTimeMs, onlineTimeMs) = onlineTimeManager.getOnlineTimeInfo(deviceId)
            val currentSessionDuration = onlineTimeManager.getCurrentSessionDuration()
            val deviceInfo = getDeviceInfo(accumulatedTimeMs)
            val baseProperties = getEventBaseProperties().toMutableMap()
            baseProperties.putAll(getStartBaseProperties())
            val eventProperties = properties.toMutableMap()
            eventProperties.putAll(baseProperties)

            val event = EventEntity(
                eventName = "stop",
                properties = gson.toJson(eventProperties),
                deviceId = deviceId,
                deviceInfo = gson.toJson(deviceInfo),
                accumulatedTime = accumulatedTimeMs,
                sessionDuration = currentSessionDuration,
                onlineTime = onlineTimeMs
            )
            gson.toJson(deviceInfo)
            gson.toJson(eventProperties)
            event.deviceId
            database.eventDao().insert(event)
            // 尝试上传
            uploader.uploadEvents()
        }
    }

    /**
     * Shared path for custom events, automatic start events and manual start events. Caller
     * properties are added first, so any key that also appears in the base maps is replaced by the
     * base value.
     */
    private fun saveTimedEvent(eventName:String,properties: Map<String, Any>) {
        scope.launch {
            val deviceId = getDeviceId()
            val (accumulatedTimeMs, onlineTimeMs) = onlineTimeManager.getOnlineTimeInfo(deviceId)
            val deviceInfo = getDeviceInfo(accumulatedTimeMs)
            val baseProperties = getEventBaseProperties().toMutableMap()
            baseProperties.putAll(getStartBaseProperties())
            val eventProperties = properties.toMutableMap()
            eventProperties.putAll(baseProperties)

            val event = EventEntity(
                eventName = eventName,
                properties = gson.toJson(eventProperties),
                deviceId = deviceId,
                deviceInfo = gson.toJson(deviceInfo),
                accumulatedTime = accumulatedTimeMs,
                onlineTime = onlineTimeMs
            )
            gson.toJson(deviceInfo)
            gson.toJson(eventProperties)
            event.deviceId
            database.eventDao().insert(event)
            // 尝试上传
            uploader.uploadEvents()
        }
    }

    /**
     * Asynchronous wrapper for the public error APIs; the crash handler calls writeErrorEvent
     * directly so it can block until the event is stored.
     */
    private fun saveErrorEvent(
        eventName: String,
        properties: Map<String, Any>
    ) {
        scope.launch { writeErrorEvent(eventName, properties) }
    }

    /**
     * A suspend function so it can run inside either scope.launch or runBlocking. Error events
     * carry only caller properties plus the error-time keys; location and network data appear only
     * inside deviceInfo.
     */
    private suspend fun writeErrorEvent(eventName: String, properties: Map<String, Any>) {
        run {
            val deviceId = getDeviceId()
            // The same online totals as timed events are attached so that an error can be placed
            // within the device's usage history.
            val (accumulatedTimeMs, onlineTimeMs) = onlineTimeManager.getOnlineTimeInfo(deviceId)
            // 未指定错误类型时默认为崩溃错误
            val errorType = properties["error_type"] as? Int ?: 1
            val deviceInfo = getDeviceInfo(accumulatedTimeMs)
            val errorTimeProperties = getErrorTimeProperties(errorType).toMutableMap()
            val eventProperties = properties.toMutableMap()
            // error_type is read only as an Int, so passing 3L as a Long fails the cast and both
            // error_type stays 3L and errorType becomes 1. The errorType key is then written again
            // by the error-time properties with the same value.
            eventProperties["errorType"] = errorType
            eventProperties.putAll(errorTimeProperties)

            val event = EventEntity(
                eventName = eventName,
                properties = gson.toJson(eventProperties),
                deviceId = deviceId,
                deviceInfo = gson.toJson(deviceInfo),
                timestamp = System.currentTimeMillis()
            )
            gson.toJson(deviceInfo)
            gson.toJson(eventProperties)
            event.deviceId
           database.eventDao().insert(event)
            // 尝试上传
            uploader.uploadEvents()
        }
    }

    /**
     * 错误分类方法
     */
    private fun classifyError(throwable: Throwable?, message: String?): Int {
        // Branches are checked top to bottom and the first true one wins. ANR markers come first,
        // then lag keywords, then common exception types, so an IllegalStateException with the
        // message "request timeout" is classed 3 and not 2. The ANR check also scans the full
        // stack text, including causes and class names.
        return when {
            // 检查ANR错误（优先级最高）
            throwable?.message?.contains("ANR", ignoreCase = true) == true ||
                    throwable?.let { it.stackTraceToString().contains("ANR", ignoreCase = true) } == true ||
                    message?.contains("ANR", ignoreCase = true) == true ||
                    (throwable?.stackTrace?.firstOrNull()?.toString()?.contains("android.os.MessageQueue.nativePollOnce", ignoreCase = true) ?: false) ||
                    (throwable?.stackTrace?.firstOrNull()?.toString()?.contains("Looper.loop", ignoreCase = true) ?: false) -> 4

            // 检查卡顿错误
            throwable?.message?.contains("blocked", ignoreCase = true) == true ||
                    throwable?.message?.contains("timeout", ignoreCase = true) == true ||
                    throwable?.message?.contains("slow", ignoreCase = true) == true ||
                    message?.contains("卡顿", ignoreCase = true) == true ||
                    message?.contains("blocked", ignoreCase = true) == true ||
                    message?.contains("timeout", ignoreCase = true) == true -> 3

            // 检查异常错误（非网络相关）
            throwable is IllegalArgumentException ||
                    throwable is IllegalStateException ||
                    throwable is NullPointerException ||
                    throwable is IndexOutOfBoundsException ||
                    throwable is ClassCastException ||
                    throwable is NumberFormatException ||
                    throwable is SecurityException -> 2

            // 严重的系统级错误
            throwable is OutOfMemoryError ||
                    throwable is StackOverflowError ||
                    throwable is NoClassDefFoundError ||
                    throwable is UnsatisfiedLinkError -> 1

            // This and the final branch both give 1, so any throwable not matched above, including
            // other RuntimeException subclasses, counts as a crash.
            throwable is RuntimeException -> 1

            // 其他错误类型默认为普通错误
            else -> 1
        }
    }

    /**
     * 捕捉未捕获的异常和ANR
     */
    private fun installExceptionHandler() {
        // The previous default handler is captured before it is replaced, so the chain to it is
        // kept and it still runs after each event is recorded.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        val analytics = this // 保存实例引用

        // Runs on whichever thread threw. It blocks that thread while writeErrorEvent gathers
        // properties, which can include geocoder waits, inserts the event and starts an upload,
        // and only then calls the previous handler. finally makes sure the previous handler runs
        // even if recording throws.
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            try {
                // 分类错误类型
                val errorType = analytics.classifyError(throwable, throwable.message)

                // 捕捉堆栈和错误信息
                val properties = mapOf<String, Any>(
                    "error_message" to (throwable.message ?: "Unknown error"),
                    "error_stack" to throwable.stackTraceToString(),
                    "error_type" to errorType,  // 使用分类后的错误类型
                    "error_thread" to thread.name,
                    "error_class" to throwable.javaClass.simpleName
                )

                // 记录错误事件
                runBlocking(Dispatchers.IO) { analytics.writeErrorEvent("error", properties) }
            } catch (e: Exception) {
                // 记录失败时忽略，由 finally 调用默认处理器
            } finally {
                // 确保调用默认处理器
                defaultHandler?.uncaughtException(thread, throwable)
            }
        }
    }

    /**
     * Holds the single instance and the public static API; every member except init and
     * isInitialized fails through getInstance until init has run.
     */
    companion object {

        /**
         * 错误类型分类规则：
         * 1 crash_error: 崩溃错误 - 应用发生未捕获异常导致的崩溃
         * 2 exception_error: 异常错误 - 非网络相关的异常（如IllegalArgumentException、NullPointerException等）
         * 3 lag_error: 卡顿 - 应用主线程阻塞或响应延迟
         * 4 anr_error: ANR错误 - 应用无响应（Application Not Responding）
         */

        private var instance: Analytics? = null

        @JvmStatic
        fun getInstance(): Analytics {
            // Throws IllegalStateException instead of returning null, so calls made before init
            // fail loudly rather than being dropped.
            return instance ?: throw IllegalStateException("Analytics未初始化")
        }

        @JvmStatic
        fun isInitialized(): Boolean {
            // Lets callers check before using any member that would otherwise throw through
            // getInstance.
            return instance != null
        }

        // 判断第一次启动是否已经追踪
        @JvmStatic
        fun hasTrackedFirstStart(): Boolean {
            return getInstance().isFirstStartTracked()
        }

        /**
         * 记录事件（对外API）
         * @param eventName 事件名称
         * @param properties 事件属性
         */
        @JvmStatic
        fun trackEvent(eventName: String, properties: Map<String, Any>) {
            // A blank name drops the event silently; otherwise it is stored under the given name
            // through the timed-event path.
            if (!eventName.isNullOrBlank()){
                getInstance().saveTimedEvent(eventName, properties)
            }
        }

        @JvmStatic
        fun trackFirstStartEvent(eventName: String, properties: Map<String, Any> = emptyMap()) {
            // eventName only decides whether anything happens; the event is always stored as
            // "firstStart", so trackFirstStartEvent("launch") records "firstStart".
            if (!eventName.isNullOrBlank()){
                getInstance().saveFirstStartEvent(properties)
            }
        }

        @JvmStatic
        fun trackNewEvent(eventName: String, properties: Map<String, Any>) {
            // The name is checked but not used; the event is stored as "start" with session-start
            // online figures.
            if (!eventName.isNullOrBlank()){
                getInstance().saveSessionStartEvent(properties)
            }
        }

        @JvmStatic
        fun trackStopEvent(eventName: String, properties: Map<String, Any> = emptyMap()) {
            // The name is checked but not used; the event is stored as "stop".
            if (!eventName.isNullOrBlank()){
                getInstance().saveStopEvent(properties)
            }
        }

        /**
         * 记录错误事件（对外API）
         * @param eventName 事件名称
         * @param properties 事件属性
         */
        @JvmStatic
        fun trackErrorEvent(eventName: String, properties: Map<String, Any>) {
            if (!eventName.isNullOrBlank()){
                // Queued asynchronously, unlike the blocking write that the crash handler uses.
                getInstance().saveErrorEvent(eventName, properties)
            }
        }

        /**
         * 记录应用崩溃
         * @param throwable 崩溃异常对象
         * @param additionalInfo 额外的错误数据
         */
        @JvmStatic
        fun trackCrashError(
            throwable: Throwable,
            additionalInfo: Map<String, Any> = emptyMap()
        ) {
            // additionalInfo is merged after the defaults, so it can override them; passing
            // error_type = 2 stores 2 under "crash_error".
            val properties = mutableMapOf<String, Any>(
                "error_message" to (throwable.message ?: "Unknown crash error"),
                "error_stack" to throwable.stackTraceToString(),
                "error_type" to 1,  // 崩溃错误
                "error_class" to throwable.javaClass.simpleName
            )

            // 添加额外数据
            properties.putAll(additionalInfo)

            trackErrorEvent("crash_error", properties)
        }

        /**
         * 记录非网络异常
         * @param throwable 异常对象
         * @param additionalInfo 额外的错误数据
         */
        @JvmStatic
        fun trackExceptionError(
            throwable: Throwable,
            additionalInfo: Map<String, Any> = emptyMap()
        ) {
            // Same layout as the crash record, tagged type 2; additionalInfo can still replace any
            // of these keys.
            val properties = mutableMapOf<String, Any>(
                "error_message" to (throwable.message ?: "Unknown exception error"),
                "error_stack" to throwable.stackTraceToString(),
                "error_type" to 2,  // 异常错误
                "error_class" to throwable.javaClass.simpleName
            )

            properties.putAll(additionalInfo)

            trackErrorEvent("exception_error", properties)
        }

        /**
         * 记录卡顿
         * @param durationMs 卡顿持续时间（毫秒）
         * @param stackTrace 可选的堆栈跟踪
         * @param additionalInfo 额外的错误数据
         */
        @JvmStatic
        fun trackLagError(
            durationMs: Long,
            stackTrace: String? = null,
            additionalInfo: Map<String, Any> = emptyMap()
        ) {
            // error_stack is added only when a trace is given, so lag events without one have no
            // such key.
            val properties = mutableMapOf<String, Any>(
                "error_message" to "应用发生卡顿，持续时间：${durationMs}ms",
                "lag_duration" to durationMs,
                "error_type" to 3  // 卡顿
            )

            stackTrace?.let {
                properties["error_stack"] = it
            }

            properties.putAll(additionalInfo)

            // Stored under "lag_error" through the asynchronous error path.
            trackErrorEvent("lag_error", properties)
        }

        /**
         * 记录ANR错误
         * @param durationMs ANR持续时间（毫秒）
         * @param stackTrace 可选的堆栈跟踪
         * @param additionalInfo 额外的错误数据
         */
        @JvmStatic
        fun trackANRError(
            durationMs: Long,
            stackTrace: String? = null,
            additionalInfo: Map<String, Any> = emptyMap()
        ) {
            // Mirrors trackLagError but records anr_duration and type 4 under "anr_error".
            val properties = mutableMapOf<String, Any>(
                "error_message" to "应用发生ANR，持续时间：${durationMs}ms",
                "anr_duration" to durationMs,
                "error_type" to 4  // ANR错误
            )

            stackTrace?.let {
                properties["error_stack"] = it
            }

            properties.putAll(additionalInfo)

            trackErrorEvent("anr_error", properties)
        }

        /**
         * 获取Session信息（对外API）
         */
        @JvmStatic
        fun getSessionInfo(): Map<String, Any> {
            // Builds a read-only snapshot of the session fields. With a timeout of 30000, a last
            // background of 1000000 and a current time of 1045000, background_duration is 45000
            // and session_expired is true; before any background both are 0 and false.
            val analytics = getInstance()
            val currentTimeMillis = System.currentTimeMillis()

            return mapOf(
                "session_timeout_millis" to analytics.sessionTimeoutMillis,
                "is_first_launch" to analytics.isFirstLaunch,
                "last_background_time" to analytics.lastBackgroundTime,
                "current_time" to currentTimeMillis,
                "background_duration" to if (analytics.lastBackgroundTime > 0) currentTimeMillis - analytics.lastBackgroundTime else 0L,
                "session_expired" to (analytics.lastBackgroundTime > 0 && (currentTimeMillis - analytics.lastBackgroundTime) > analytics.sessionTimeoutMillis)
            )
        }

        /**
         * 设置Session超时时间（对外API）
         * @param timeoutMillis 超时时间（毫秒）
         */
        @JvmStatic
        fun setSessionContinueMills(timeoutMillis: Long) {
            // Zero and negative values are ignored, so the timeout stays positive.
            if (timeoutMillis > 0) {
                getInstance().sessionTimeoutMillis = timeoutMillis
            }
        }

        /**
         * 手动触发启动事件（对外API）
         * 用于开发者手动触发启动事件追踪
         * @param forceStart 是否强制触发启动事件，即使不是第一次启动且未超过会话超时时间
         */
        @JvmStatic
        fun triggerStartEvent(forceStart: Boolean = false) {
            // Decides the same way as onAppForeground, but forceStart skips both the first-launch
            // and the timeout checks, and the event is marked manual_trigger.
            val analytics = getInstance()
            val currentTimeMillis = System.currentTimeMillis()

            // 判断是否需要触发启动事件
            var shouldTriggerStart = forceStart || analytics.isFirstLaunch

            // 如果不是第一次启动，且不是 force 模式，检查是否超过会话超时时间
            if (!shouldTriggerStart && !analytics.isFirstLaunch && analytics.lastBackgroundTime > 0) {
                // With a timeout of 30000 and a last background 20000 ms ago, nothing is recorded
                // unless forceStart is true.
                val timeSinceBackground = currentTimeMillis - analytics.lastBackgroundTime
                shouldTriggerStart = timeSinceBackground > analytics.sessionTimeoutMillis
            }

            if (shouldTriggerStart) {
                // 触发启动事件
                val startProperties = mutableMapOf<String, Any>(
                    "session_start_time" to currentTimeMillis,
                    "is_first_launch" to analytics.isFirstLaunch,
                    "manual_trigger" to true
                )

                // 如果不是第一次启动，添加后台时长信息
                if (!analytics.isFirstLaunch) {
                    val timeSinceBackground = currentTimeMillis - analytics.lastBackgroundTime
                    startProperties["background_duration"] = timeSinceBackground
                }

                // 通过 saveTimedEvent 触发启动事件
                analytics.saveTimedEvent("start", startProperties)

                // 标记已经不是第一次启动
                analytics.isFirstLaunch = false
            }
        }

        /**
         * 重置第一次启动标志（谨慎使用）
         */
        @JvmStatic
        fun resetFirstStartFlag() {
            // Clears the persisted flag, so the next trackFirstStartEvent call records another
            // firstStart event.
            getInstance().setTrackedFirstStart(false)
        }

        @JvmStatic
        fun setAppChannel(channel: String) {
            // Blank values are ignored by setChannel; only events built after this call use the
            // new channel.
            getInstance().setChannel(channel)
        }

        /**
         * 更新服务器地址（对外API）
         * @param newUrl 新的服务器地址
         */
        @JvmStatic
        fun updateServerUrl(newUrl: String) {
            if (!newUrl.isNullOrBlank()){
                // Forwards to the uploader. If the uploader is not created yet, it is first built
                // lazily with the original URL and then updated.
                getInstance().uploader.updateServerUrl(newUrl)
            }
        }


        /**
         * 初始化（建议在Application中调用）
         */
        @JvmStatic
        fun init(
            application: Application,
            serverUrl: String,
            debugMode: Boolean = false,
            appKey:String
        ) {
            // The check is repeated inside the lock, so concurrent first calls create a single
            // instance; later calls with different arguments are ignored. The caller's thread is
            // blocked for up to 500 ms by waitForOaid, and the constructor must run on the main
            // thread for the lifecycle observer.
            if (instance == null) {
                synchronized(Analytics::class.java) {
                    if (instance == null) {
                        try {
                            // 初始化 SDK
                            DeviceID.register(application)
                        } catch (e: Exception) {
                            // A registration failure is swallowed, so initialization continues and
                            // getOaid will fall back to the Android ID.
                            e.message
                        }

                        // 尝试获取 OAID（同步获取，但不会阻塞太久）
                        waitForOaid(application)

                        // Assigned only after the OAID wait, so getInstance still throws for other
                        // threads during that wait.
                        instance = Analytics(application, serverUrl, debugMode,appKey)
                    }
                }
            }
        }

        /**
         * 等待OAID获取完成（但不无限等待）
         */
        private fun waitForOaid(application: Application) {
            // Polls the library about every 50 ms for at most 500 ms, which is around ten polls,
            // and returns as soon as a non-empty OAID appears.
            val maxWaitTime = 500L // 最多等待500ms
            val startTime = System.currentTimeMillis()

            while (System.currentTimeMillis() - startTime < maxWaitTime) {

                try {
                    val currentOaid = DeviceID.getOAID()
                    if (!currentOaid.isNullOrEmpty()) {
                        return // OAID 已获取
                    }
                }catch (e: Exception) {
                }

                try {
                    // 短暂等待
                    Thread.sleep(50)
                } catch (e: InterruptedException) {
                    // Restores the interrupt flag for the caller and stops waiting; init then
                    // continues without an OAID.
                    Thread.currentThread().interrupt()
                    break
                }
            }

            // 即使超时也继续初始化
        }
    }

}
