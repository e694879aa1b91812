/*
 * Checks for a newer app version when clicked. It logs an analytics event, then fetches a
 * configuration entry in a coroutine on the main dispatcher. The entry's JSON value is parsed into
 * VersionInfo, and the code either shows an UpdateDialog or a toast. Both the launched job and any
 * dialog are stored on the activity.
 */
package com.solritia.wsgdgf.about

import app.dialog.update.UpdateDialog
import app.notify.util.AppInfo
import app.notify.util.ChannelUtil
import app.notify.util.VersionUtil
import app.notify.util.ToastUtil
import com.dhfhh.fhhgf.ServiceFactory
import com.pellenex.njjbv.UpdateRequest
import com.pellenex.njjbv.VersionInfo
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UpdateCheckClickAction(
    private val activity: ContentActivity
) : () -> Unit {
    override fun invoke() {
        MobclickAgent.onEvent(activity, "jcgx")
        val request = UpdateRequest().apply {
            appSource = "gnsdzs"
            channelName = ChannelUtil.getChannel(activity)
            configKey = "version_message_info"
        }
        // The running check is held in activity.job, which overwrites any job stored there before.
        activity.job = CoroutineScope(Dispatchers.Main).launch {
            val response = try {
                // A failure of the request, network errors included, is told as a request error.
                ServiceFactory(2).createService().listConfigInfo(request)
            } catch (e: Exception) {
                ToastUtil.show("网络请求错误，请检查网络状态")
                return@launch
            }
            try {
                val body = response.data
                // A non-200 code, missing data or an empty configValue all end in the
                // latest-version toast, not in the error toast.
                if (response.code == 200 && body != null && !body.configValue.isNullOrEmpty()) {
                    val versionInfo = Gson().fromJson(body.configValue, VersionInfo::class.java)
                    // A status other than 1, or a version that is not newer, falls through to the
                    // latest-version toast below.
                    if (body.status == 1) {
                        // A null parse result or a null versionId ends the check silently, with no
                        // toast.
                        val version = versionInfo ?: return@launch
                        val versionId = version.versionId ?: return@launch
                        if (VersionUtil.isNewerVersion(AppInfo.versionName, versionId)) {
                            // Only versionId is null-checked. A missing body, URL or mustUpdate
                            // throws here, and the outer catch tells it as a request error.
                            val dialog = UpdateDialog(
                                activity,
                                version.versionId!!,
                                version.versionBody!!,
                                version.downloadUrl!!,
                                version.mustUpdate!!
                            )
                            activity.updateDialog = dialog
                            dialog.show()
                            return@launch
                        }
                    }
                    ToastUtil.show("您已是最新版本")
                } else {
                    ToastUtil.show("您已是最新版本")
                }
            } catch (e: Exception) {
                ToastUtil.show("网络请求错误，请检查网络状态")
            }
        }
    }
}
