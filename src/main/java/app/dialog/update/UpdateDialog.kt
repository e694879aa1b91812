/*
 * Shows a new version's number and notes. Each press of the update button installs the downloaded
 * file if there is one, and otherwise starts a download. Download states come back on a worker
 * thread and are moved to the UI thread before the button text or the downloaded file change. With
 * mustUpdate set, the dialog cannot be cancelled and the later button is hidden.
 */
package app.dialog.update

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.download.task.DownloadTask
import app.download.task.DownloadTaskManager
import app.download.task.TaskCallback
import app.download.task.TaskStatus
import app.notify.util.ClickHelper
import androidx.core.content.FileProvider
import com.dh.battery.gnsdzs.R
import com.melvanex.jkmkn.BaseDialog
import java.io.File

/**
 * The update dialog: the new version and its notes; "立即更新" downloads the package through the
 * app's download manager, and once it is downloaded hands it to the system installer. A
 * must-update version cannot be put off.
 */
class UpdateDialog(
    private val activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : BaseDialog(activity) {

    override val contentViewId = R.layout.dialog_update
    /**
     * Set only when the task reports DONE; until then the update button downloads instead of
     * installing.
     */
    private var downloaded: File? = null
    override fun setWidthScale() = 0.8f
    override fun setEnterAnim(): AnimatorSet? = null
    override fun setExitAnim(): AnimatorSet? = null

    override fun init() {
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.update_title).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.update_notes).text = versionBody
        val later = findViewById<TextView>(R.id.update_later)
        later.visibility = if (mustUpdate) View.GONE else View.VISIBLE
        ClickHelper.setOnClick(later) { dismiss() }
        ClickHelper.setOnClick(findViewById<TextView>(R.id.update_now)) { downloaded?.let { install(it) } ?: download() }
    }

    private fun install(apk: File) {
        // The authority must match a FileProvider declared as packageName.fileprovider, and the
        // read grant lets the installer open the content URI.
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", apk)
        activity.startActivity(Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }

    /** Hands the package to the app's download manager; the button shows how it goes. */
    private fun download() {
        // Falls back to internal storage when the external files dir is unavailable; both the task
        // id and the file name carry the version, so version 2.1 gives update_2.1 and
        // gnsdzs-2.1.apk.
        val dir = (activity.getExternalFilesDir(null) ?: activity.filesDir).absolutePath
        val task = DownloadTask("update_$versionId", downloadUrl, dir, "gnsdzs-$versionId.apk")
        DownloadTaskManager.getInstance(activity).addTask(task, object : TaskCallback {
            override fun onStateChanged(task: DownloadTask, state: Int) {
                val text = when (state) {
                    TaskStatus.DONE -> "下载完成，请安装"
                    TaskStatus.FAILED -> "下载失败，点击重试"
                    else -> "下载中…"
                }
                // State callbacks arrive on the download worker thread, so the view and downloaded
                // are changed only on the UI thread.
                activity.runOnUiThread {
                    if (state == TaskStatus.DONE) downloaded = File(task.path, task.fileName)
                    findViewById<TextView>(R.id.update_now).text = text
                }
            }
            override fun onPaused(task: DownloadTask) {}
            override fun onCancelled() {}
            override fun onQueued(task: DownloadTask) {}
            override fun onStarted(task: DownloadTask) {}
            override fun onSucceeded(task: DownloadTask) {}
            override fun onFailed(task: DownloadTask) {}
            override fun onStopped(task: DownloadTask) {}
        })
    }
}
