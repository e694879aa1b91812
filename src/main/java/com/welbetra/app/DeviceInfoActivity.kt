/*
 * Fills one screen with device facts: model and Android version, storage and RAM use, screen size
 * and resolution, camera megapixels, network type with IP and netmask, CPU ABI and core count, and
 * live battery readings. initView does nearly all the work in one pass. It reads each value from
 * system services, StatFs, /proc/meminfo or a getprop call and writes it straight into a TextView.
 * Battery level and charge state arrive later through observers on BatteryViewModel, and
 * batteryPercent carries state between the two handlers. Camera figures need the CAMERA
 * permission, so a dialog, a permission request and a stored isCameraRequest flag decide whether
 * the cameras are opened or a dash is shown.
 */
package com.welbetra.app

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.hardware.Camera
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.dh.battery.gnsdzs.R
import com.pellenex.njjbv.BatteryInfo
import com.pellenex.njjbv.BatteryStatus
import app.core.battery.ui.dialog.CameraPermissionDialog
import com.gyf.immersionbar.ImmersionBar
import com.app.viewmodel.BatteryViewModel
import com.solritia.dialog.base.BaseActivity

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.text.DecimalFormat
import java.util.Collections

import app.ads.AdManager
import app.notify.util.BackgroundLoader
import app.notify.PrefStore
import app.permission.core.PermissionRequester

class DeviceInfoActivity : BaseActivity() {
    /**
     * Only the first entry is checked and requested, and it must be granted before any camera is
     * opened.
     */
    val permissions = arrayOf(Manifest.permission.CAMERA)
    /**
     * Starts at -1, a value no real percent takes, so the first battery event always passes the
     * change check in onBatteryChanged. onChargeStateChanged reads it to tell full from charging,
     * so until a battery event arrives a connected charger shows as charging.
     */
    private var batteryPercent = -1
    /**
     * Written as a side effect of getNetworkState. netmask is replaced only on Wi-Fi, and
     * ipAddress on Wi-Fi or on connected mobile data.
     */
    private var netmask = "0.0.0.0"
    private var ipAddress = ""

    override fun initData() {
    }

    /**
     * Asks for the camera permission and hands the result to onPermissionResult, which either
     * reads the cameras or records the refusal. It is reached only from the explanation dialog's
     * onClick.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        val permissionRequester = PermissionRequester(this)
        permissionRequester.requestPermissions(*permissions).subscribe { result: PermissionRequester.Result ->
            this@DeviceInfoActivity.onPermissionResult(
                result
            )
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.qzfihto_psxqah_axel
    }

    override fun initView(savedInstanceState: Bundle?) {
        BackgroundLoader.loadBackground(this, findViewById<RelativeLayout>(R.id.zkfqv))
        PrefStore.putValue("isFirst1", true)
        PrefStore.putValue("isFirst", true)
        AdManager.showAd(this, findViewById(R.id.kctzdz_imhmqtj))

        val viewModel = ViewModelProviders.of(this).get(
            BatteryViewModel::class.java
        )
        // Charge state and battery level come as separate events, and the charge label depends on
        // batteryPercent, which only the battery event sets.
        viewModel.batteryConnectEvent.observe(this) { status: BatteryStatus? ->
            this.onChargeStateChanged(
                status!!
            )
        }
        viewModel.batteryChangeEvent.observe(this) { batteryInfo: BatteryInfo ->
            this.onBatteryChanged(
                batteryInfo
            )
        }
        findViewById<View>(R.id.jvqfd).setOnClickListener { view: View? -> this.onBackClicked(view) }
        findViewById<TextView>(R.id.ldjicp).text = Build.MODEL
        findViewById<TextView>(R.id.toseo_kkasln).text = "Android " + Build.VERSION.RELEASE
        // Free space on the data partition in GiB: bytes divided by 1024 three times, so
        // 5368709120 bytes gives 5.0G. The same value is reused in the storage summary at the end.
        val availableInternalMemorySize =
            1.0f * getAvailableInternalMemorySize() / 1024 / 1024 / 1024
        findViewById<TextView>(R.id.qemdq).text =
            DecimalFormat("#.0").format(availableInternalMemorySize.toDouble()) + "G"
        // RAM in use as a percent of total: with 4,000,000,000 total and 1,000,000,000 available
        // bytes, 3e9 × 100 / 4e9 gives 75.0%. getTotalMemory parses /proc/meminfo once per call
        // here.
        val format = DecimalFormat("#.0").format(
            (getTotalMemory() - getAvailMemory()) * 100.0f / getTotalMemory()
        )
        findViewById<TextView>(R.id.lbjq).text = "$format%"
        setScreenSize()
        // The isCameraRequest flag is set once the user
        // declines or denies the permission, so the explanation dialog is shown at most until that
        // point.
        if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            setCameraSize()
        } else if (PrefStore.getBoolean("isCameraRequest")) {
            setCameraSize(false)
        } else {
            // Shown only while the permission is missing and isCameraRequest is unset. Closing the
            // dialog records the refusal and shows a dash, and accepting leads to the system
            // request.
            val permissionDialog = CameraPermissionDialog(this)
            permissionDialog.setListener(object : CameraPermissionDialog.Listener {
                override fun onClick() {
                    this@DeviceInfoActivity.checkAndRequestPermission()
                }

                override fun onClose() {
                    PrefStore.putValue("isCameraRequest", true)
                    findViewById<TextView>(R.id.itzobzw).text = "--"
                }
            })
            permissionDialog.show()
        }
        // getNetworkState must run before the next two lines because it fills ipAddress and
        // netmask, which they read. An empty value falls back to 0.0.0.0.
        findViewById<TextView>(R.id.ijfrjbw).text = getNetworkState(this)
        findViewById<TextView>(R.id.ltefwo).text = if (!TextUtils.isEmpty(ipAddress)) ipAddress else "0.0.0.0"
        findViewById<TextView>(R.id.jiabtip).text = if (!TextUtils.isEmpty(netmask)) netmask else "0.0.0.0"
        findViewById<TextView>(R.id.dfdwom).text = getCPUABI()
        findViewById<TextView>(R.id.acolvmu).text = Runtime.getRuntime().availableProcessors().toString()
        // Total RAM is shown in decimal gigabytes with two decimals, so 3984625664 bytes gives
        // 3.98G, unlike the 1024-based storage figures.
        findViewById<TextView>(R.id.axpzza).text = DecimalFormat("#.00").format(
            1.0f * getTotalMemory() / 1000000000
        ) + "G"
        Log.e("123:", getTotalMemory().toString() + " == " + getAvailableInternalMemorySize())
        // Joins free and total data-partition space, both in 1024-based gigabytes, each followed
        // by its available or total label.
        findViewById<TextView>(R.id.wwwtk_tnasgj).text =
            (((DecimalFormat("#.0").format(availableInternalMemorySize.toDouble()) + "G可用; ") + DecimalFormat("#.0").format(
                1.0f * getTotalInternalMemorySize() / 1024 / 1024 / 1024
            )) + "G总共")
    }

    private fun onBackClicked(view: View?) {
        finish()
    }

    /**
     * Free bytes on the data partition: block size times available blocks. The count is widened to
     * Long before multiplying, so large partitions do not overflow Int.
     */
    fun getAvailableInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()
        val statFs = StatFs(path.path)
        return statFs.blockSize * statFs.availableBlocks.toLong()
    }

    /**
     * Free RAM in bytes as reported by ActivityManager.MemoryInfo. initView subtracts it from the
     * /proc/meminfo total.
     */
    private fun getAvailMemory(): Long {
        val memoryInfo = ActivityManager.MemoryInfo()
        (this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
        return memoryInfo.availMem
    }

    /**
     * Returns the label shown for the current connection and stores the address and mask in
     * fields. Wi-Fi is checked before mobile data, so a device with both connected reports WiFi.
     */
    private fun getNetworkState(context: Context): String? {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            return "无网络"
        }
        // A Wi-Fi link that is still connecting is already treated as Wi-Fi.
        val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (networkInfo != null && networkInfo.state != null && (networkInfo.state === NetworkInfo.State.CONNECTED || networkInfo.state === NetworkInfo.State.CONNECTING)) {
            val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val connectionInfo = wifiManager.connectionInfo
            // WifiManager gives the address as an int with the first octet in the low byte, and
            // intToIp unpacks it.
            ipAddress = intToIp(connectionInfo.ipAddress)
            val dhcpInfo = wifiManager.dhcpInfo
            netmask = intToIp(dhcpInfo.netmask) //子网掩码
            return "WiFi"
        } else {
            // TYPE_MOBILE is null on a device without one. On mobile data the netmask keeps
            // its default value, because only Wi-Fi supplies a DHCP mask.
            val mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            if (mobileInfo != null && mobileInfo.isConnected) {
                ipAddress = localIpAddress
            }
            // The network types are grouped by generation; 19 is LTE_CA, which has no public
            // constant. Unknown types fall back to the no-network text.
            when ((context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkType) {
                TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> return "2G"
                TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
                TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> return "3G"
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN, 19 -> return "4G"
                TelephonyManager.NETWORK_TYPE_NR -> return "5G"
                else -> return "无网络"
            }
        }
    }

    /**
     * Returns the first IPv4 address that is not loopback, walking interfaces and their addresses
     * in enumeration order. A SocketException or no match gives an empty string, which initView
     * shows as 0.0.0.0.
     */
    private val localIpAddress: String
        get() {
            try {
                val networkInterfaces: MutableList<NetworkInterface> =
                    Collections.list(NetworkInterface.getNetworkInterfaces())
                for (networkInterface in networkInterfaces) {
                    for (inetAddress in Collections.list(networkInterface.getInetAddresses())) {
                        if (!inetAddress!!.isLoopbackAddress && inetAddress is Inet4Address) {
                            return inetAddress.getHostAddress()
                        }
                    }
                }
            } catch (e: SocketException) {
            }
            return ""
        }

    /**
     * Returns the mask of the first IPv4 address on the first interface that is up or is displayed
     * as eth0, built from its prefix length. An error or no match gives 0.0.0.0.
     */
    private val ipAddressMaskForInterfaces: String
        get() {
            try {
                val networkInterfaces = NetworkInterface.getNetworkInterfaces()
                while (networkInterfaces.hasMoreElements()) {
                    val networkInterface = networkInterfaces.nextElement()
                    if (networkInterface.isUp || "eth0" == networkInterface.displayName) {
                        for (interfaceAddress in networkInterface.getInterfaceAddresses()) {
                            if (interfaceAddress.address is Inet4Address) {
                                return calcMaskByPrefixLength(interfaceAddress.networkPrefixLength.toInt())
                            }
                        }
                    }
                }
            } catch (e: SocketException) {
                e.printStackTrace()
            }
            return "0.0.0.0"
        }

    /**
     * Builds a dotted mask from a prefix length by shifting -1 left over the host bits. For 24,
     * bits is 0xFFFFFF00: index 0 puts the low byte 0 into slot 3, and indexes 1 to 3 put 255 into
     * slots 2 to 0, giving 255.255.255.0.
     */
    private fun calcMaskByPrefixLength(prefixLength: Int): String {
        var mask = ""
        var bits = -1 shl (32 - prefixLength)
        val octets = intArrayOf(0, 0, 0, 0)
        var index = 0
        while (index < octets.size) {
            // Byte index of the mask goes into slot 3 - index, so the array ends up with the most
            // significant octet first.
            octets[octets.size - 1 - index] = (bits shr (index * 8)) and 255
            index++
        }
        // Joins the octets with dots and puts no dot before the first.
        for (i in octets.indices) {
            mask = if (i == 0) mask + octets[i] else mask + "." + octets[i]
        }
        return mask
    }

    /**
     * Takes the low byte as the first octet, so 0x0101A8C0 becomes 192.168.1.1.
     */
    private fun intToIp(ip: Int): String {
        return (ip and 0xFF).toString() + "." + ((ip shr 8) and 0xFF) + "." + ((ip shr 16) and 0xFF) + "." + ((ip shr 24) and 0xFF)
    }

    /**
     * Total bytes on the data partition, computed like getAvailableInternalMemorySize but with the
     * full block count.
     */
    fun getTotalInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()
        val statFs = StatFs(path.path)
        return statFs.blockSize * statFs.blockCount.toLong()
    }

    /**
     * Gets the diagonal in inches from pixel size over dpi on each axis. 1080 px at 400 xdpi is
     * 2.7 in and 2400 px at 400 ydpi is 6 in, so sqrt(2.7² + 6²) ≈ 6.58, shown as 6.6IN. The
     * resolution text puts height first.
     */
    private fun setScreenSize() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        val diagonal = Math.sqrt(
            Math.pow(
                (point.x / displayMetrics.xdpi).toDouble(),
                2.0
            ) + Math.pow((point.y / displayMetrics.ydpi).toDouble(), 2.0)
        )
        findViewById<TextView>(R.id.syce_xonyv).text = DecimalFormat("#.0").format(diagonal) + "IN"
        findViewById<TextView>(R.id.wewfce_uzqv).text = "" + point.y + "*" + point.x
    }

    /**
     * The first element seeds max, so an all-negative array still gives its largest value. An
     * empty array returns 0.
     */
    private fun getMaxNumber(numbers: IntArray): Int {
        var max = 0

        for (index in 0 until numbers.size) {
            if (index == 0) {
                max = numbers[index]
            } else if (numbers[index] > max) {
                max = numbers[index]
            }
        }
        return max
    }

    /**
     * Opens the camera, takes the largest supported height and the largest supported width
     * separately, releases the camera, and returns their product in units of 10,000 pixels. A
     * 4000×3000 maximum gives 12,000,000 / 10000 = 1200, which setCameraSize turns into 12MP. No
     * supported sizes give 0.
     */
    fun getCameraPixels(cameraId: Int): Int {
        val camera = Camera.open(cameraId)
        // Released on a failed read as well as after it, so the camera can be opened again.
        val parameters = try { camera.getParameters() } catch (e: RuntimeException) { camera.release(); throw e }
        parameters["camera-id"] = 1
        val supportedPictureSizes = parameters.getSupportedPictureSizes()
        var maxHeight = 0
        var maxWidth = 0
        if (supportedPictureSizes != null) {
            val heights = IntArray(supportedPictureSizes.size)
            val widths = IntArray(supportedPictureSizes.size)
            for (index in supportedPictureSizes.indices) {
                heights[index] = supportedPictureSizes[index].height
                widths[index] = supportedPictureSizes[index].width
            }
            maxHeight = getMaxNumber(heights)
            maxWidth = getMaxNumber(widths)
        }
        camera.release()
        return maxHeight * maxWidth / 10000
    }

    /**
     * With isGranted false no camera is opened and a dash is shown. Otherwise every camera id is
     * read, and a dash still appears unless both a back and a front camera report a non-zero size.
     * Integer division by 100 drops the fraction, so 1350 becomes 13MP.
     */
    private fun setCameraSize(isGranted: Boolean = true) {
        if (isGranted) {
            var backPixels = 0
            var frontPixels = 0
            for (cameraId in 0 until Camera.getNumberOfCameras()) {
                val cameraInfo = Camera.CameraInfo()
                Camera.getCameraInfo(cameraId, cameraInfo)
                // If several cameras face the same way, the last one read replaces the earlier
                // value.
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    backPixels = this.getCameraPixels(cameraId)
                } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    frontPixels = this.getCameraPixels(cameraId)
                }
            }
            if (backPixels == 0 || frontPixels == 0) {
                findViewById<TextView>(R.id.itzobzw).text = "--"
            } else {
                findViewById<TextView>(R.id.itzobzw).text = "" + (backPixels / 100) + "MP+" + (frontPixels / 100) + "MP"
            }
        } else {
            findViewById<TextView>(R.id.itzobzw).text = "--"
        }
    }

    /**
     * Total RAM in bytes from the first line of /proc/meminfo, whose second whitespace-separated
     * field is in kB. 'MemTotal: 3891236 kB' gives 3891236 × 1024 = 3984625664. A read error
     * leaves 0.
     */
    private fun getTotalMemory(): Long {
        var totalMemory: Long = 0
        try {
            val bufferedReader = BufferedReader(FileReader("/proc/meminfo"), 8192)
            val split: List<String?> = bufferedReader.readLine().split("\\s+".toRegex()).toList()
            if (split.size > 1) {
                totalMemory = split[1]!!.toLong() * 1024
            }
            bufferedReader.close()
        } catch (e: IOException) {
        }
        return totalMemory
    }

    /**
     * Reads the ABI from ro.product.cpu.abi through getprop. x86 is tested first, so x86_64 also
     * maps to x86. An unmatched value, a null first line or any exception gives armeabi.
     */
    private fun getCPUABI(): String {
        return try {
            val process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi")
            val bufferedReader = BufferedReader(InputStreamReader(process.getInputStream()))
            val abi = bufferedReader.use { it.readLine() }
            process.destroy()
            if (abi.contains("x86")) {
                "x86"
            } else if (abi.contains("armeabi-v7a")) {
                "armeabi-v7a"
            } else if (abi.contains("arm64-v8a")) {
                "arm64-v8a"
            } else {
                "armeabi"
            }
        } catch (e: Exception) {
            return "armeabi"
        }
    }

    /**
     * Updates the battery texts only when the percent changes, so voltage, temperature and
     * technology refresh only along with it.
     */
    private fun onBatteryChanged(batteryInfo: BatteryInfo) {
        if (batteryPercent != batteryInfo.percent) {
            batteryPercent = batteryInfo.percent
            findViewById<TextView>(R.id.fsarhze).text = batteryInfo.batteryVoltage
            findViewById<TextView>(R.id.wfdyi).text = batteryInfo.batteryTem.toString() + "°C"
            findViewById<TextView>(R.id.yfzulyj_imlzxiw).text = batteryPercent.toString() + "%"
            findViewById<TextView>(R.id.auqvk_nckich).text = batteryInfo.technology
        }
    }

    /**
     * Uses the last percent stored by onBatteryChanged. Connected at exactly 100 shows the full
     * text, connected below that shows charging, and disconnected shows discharging.
     */
    private fun onChargeStateChanged(batteryStatus: BatteryStatus) {
        if (batteryStatus.isConnected) {
            if (batteryPercent == 100) {
                findViewById<TextView>(R.id.wwzf).text = "已充满"
            } else {
                findViewById<TextView>(R.id.wwzf).text = "充电中"
            }
        } else {
            findViewById<TextView>(R.id.wwzf).text = "放电中"
        }
    }

    /**
     * A refusal sets isCameraRequest, so the next initView shows a dash instead of the explanation
     * dialog.
     */
    private fun onPermissionResult(result: PermissionRequester.Result) {
        if (result.granted) {
            setCameraSize()
            return
        }
        PrefStore.putValue("isCameraRequest", true)
    }

    /**
     * Runs the base setup first, then ImmersionBar keeps the status bar text light.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }
}
