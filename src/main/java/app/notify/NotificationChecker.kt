/*
 * Decides whether the app may post notifications. It checks NotificationManagerCompat first, then
 * runs a reflective check chosen by SDK level. The two reflective checks behave differently when
 * reflection throws: the AppOps path reports false and the service path reports true.
 * isChannelEnabled stands apart; it only reads one channel's importance and needs API 26.
 */
package app.notify

import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat

/**
 * Info:通知权限检测
 */
object NotificationChecker {


    fun isEnabled(context: Context): Boolean {
        val notification = NotificationManagerCompat.from(context)
        // A disabled result here is final. The later checks can only turn an enabled answer into
        // false.
        if (!notification.areNotificationsEnabled()) return false


        // Below KitKat, no further check runs and the compat result stands.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            true
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            isEnabledByAppOps(context)
        } else {
            isEnabledByService(context)
        }
    }


    /**
     * 4.4 - 7.1
     */
    private fun isEnabledByAppOps(context: Context): Boolean {
        val mAppOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        var appOpsClass: Class<*>? = null
        val packageInfo = context.applicationInfo
        val pkg = context.applicationContext.packageName
        val uid = packageInfo.uid

        try {
            appOpsClass = Class.forName(AppOpsManager::class.java.name)
            // The parameter types (int op, int uid, String package) match the order of the
            // arguments passed to invoke below.
            val checkOpNoThrowMethod = appOpsClass!!.getMethod(
                "checkOpNoThrow",
                Integer.TYPE,
                Integer.TYPE,
                String::class.java
            )

            // The op code is read from the OP_POST_NOTIFICATION constant by reflection rather than
            // written into the code.
            val opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
            val value = opPostNotificationValue.get(Int::class.java) as Int
            // Only MODE_ALLOWED counts as enabled; every other mode gives false.
            return checkOpNoThrowMethod.invoke(
                mAppOps,
                value,
                uid,
                pkg
            ) as Int == AppOpsManager.MODE_ALLOWED

        } catch (e: Exception) {

        }
        // Reached when any reflective step throws, which reports notifications as disabled.
        return false
    }


    /**
     * 8.0+
     */
    private fun isEnabledByService(context: Context): Boolean {
        val packageInfo = context.applicationInfo
        val pkg = context.applicationContext.packageName
        val uid = packageInfo.uid

        try {
            val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // getService is not public, so it is made accessible. Its result is queried with
            // package name and uid.
            val m = mNotificationManager.javaClass.getDeclaredMethod("getService")
            m.isAccessible = true
            val iNotificationManager = m.invoke(mNotificationManager)
            val m2 = iNotificationManager.javaClass.getDeclaredMethod("areNotificationsEnabledForPackage", String::class.java, Integer.TYPE)
            m2.isAccessible = true
            return m2.invoke(iNotificationManager, pkg, uid) as Boolean
        } catch (e: Exception) {

        }

        // Reached only after a reflective failure. The compat check has already passed, so the
        // result defaults to enabled.
        return true
    }


    /**
     * Info:检测某渠道，并不是免打扰设置
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun isChannelEnabled(context: Context, channel: String?): Boolean {

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Returns null when no channel with that id exists, and that case is reported as disabled.
        val channel = notificationManager.getNotificationChannel(channel)

        return if (channel != null) {
            // IMPORTANCE_NONE is the level of a channel the user has blocked; every other level
            // counts as enabled.
            channel.importance != NotificationManager.IMPORTANCE_NONE
        } else false


    }

}
