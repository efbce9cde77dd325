/*
 * Runs an in-app update: the version dialog's confirm button leads to a PermissionX storage
 * request, then to a DownloadManager request that writes an APK into the public Downloads
 * directory. A receiver registered before enqueueing calls checkStatus, which reads the status of
 * the stored downloadId. On success it unregisters the receiver and hands the file to the package
 * installer. On failure it only unregisters. downloadFile must run first, because it sets the
 * shared downloadId, downloadManager and file that checkStatus dereferences.
 */
package com.welvotra.org.base.util.download

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment

import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import com.welvotra.org.R
import com.welvotra.org.setting.model.VersionDetailModel
import com.permissionx.guolindev.PermissionX
import com.xx.base.org.util.BaseActivityStack
import com.xx.base.org.util.BaseUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils

import java.io.File

/**
 * The constructor's versionModel only names the APK file, while the versionModel parameter of the
 * methods below supplies the URL and the dialog text.
 */
class DownloadUtils(var versionModel: VersionDetailModel) {
    var file: File? = null
    /**
     * Value returned by enqueue. The receiver ignores its intent, so checkStatus finds this
     * download only through this id.
     */
    var downloadId: Long = 0
    var downloadManager: DownloadManager? = null
    /**
     * Keeps registration and unregistration paired, since unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private var receiverRegistered = false
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            checkStatus()
        }
    }

    fun showDownLoadDialog(versionModel: VersionDetailModel) {
        // The negative button's lambda is empty, so declining just closes the dialog; the positive
        // one starts the permission flow.
        ProBaseDialogUtils.showVersionDialog(
            BaseActivityStack.create().topActivity(),
            "版本" + versionModel.noName, versionModel.introduce, "暂不更新", "更新",
            {

            }, { checkPermission(versionModel) }
        )
    }

    fun checkPermission(versionModel: VersionDetailModel) {
        // The top activity must be a FragmentActivity, otherwise this cast throws before any
        // request is made.
        PermissionX.init(BaseActivityStack.create().topActivity() as FragmentActivity)
            .permissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    BaseUtils.getString(R.string.app_name)
                            + "需要您同意以下权限才能正常使用", "确定", "取消"
                )
            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted || deniedList.all { it == Manifest.permission.ACCESS_FINE_LOCATION }) {
                    // Reached when everything is granted or the only denied permission is
                    // location; a denied list of [WRITE_EXTERNAL_STORAGE] takes the else branch
                    // instead.
                    ProBaseToastUtils.toast("正在为您下载安装包，请不要离开当前页面")
                    downloadFile(versionModel.downLoadUrl)
                } else {
                    ProBaseToastUtils.toast("您拒绝了如下权限：$deniedList")
                }
            }
    }

    fun downloadFile(downLoadHtmlUrl: String) {
        // Registration happens before enqueue so the completion broadcast cannot arrive before
        // anything is listening.
        if (!receiverRegistered) {
            BaseUtils.getContext().registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            receiverRegistered = true
        }
        val request =
            DownloadManager.Request(Uri.parse(downLoadHtmlUrl))
        request.setAllowedOverRoaming(false)
        //设置在通知栏显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        request.setTitle("蓝鲸工程")
        request.setDescription("正在下载最新安装包...")
        request.setVisibleInDownloadsUi(true)
        // Name comes from the constructor's model; for noName "2.1" the target is
        // .../Download/bluewhale_2.1.apk.
        file = createFile(versionModel.noName)
        //设置下载的路径
        request.setDestinationUri(Uri.fromFile(file!!))
        downloadManager =
            BaseUtils.getContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // enqueue returns at once; completion is reported only through the registered receiver.
        downloadId = downloadManager!!.enqueue(request)
    }

    private fun createFile(version: String): File {
        val path = Environment.getExternalStorageDirectory().absolutePath + "/" + Environment.DIRECTORY_DOWNLOADS
        val dir = File(path)
        if (!dir.exists()) { //判断文件目录是否存在
            dir.mkdirs()
        }
        var file = File(path + File.separator + "bluewhale_" + version + ".apk")
        // Any earlier APK with the same name is deleted so the download starts from an empty
        // destination.
        if (file.exists()) file.delete()
        return file
    }

    fun installApk(file: File) {
        // The authority must match a FileProvider declared for this package, otherwise
        // getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(BaseUtils.getContext(), BaseUtils.getContext().packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(
                uri,
                "application/vnd.android.package-archive"
            )
        } else {
            intent.setDataAndType(
                Uri.fromFile(file),
                "application/vnd.android.package-archive"
            )
        }
        BaseActivityStack.create().topActivity().startActivity(intent)
        // The app's own process ends right after the installer is launched, so nothing after this
        // line runs.
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    private fun checkStatus() {
        val query = DownloadManager.Query()
        query.setFilterById(downloadId)
        val c: Cursor = downloadManager!!.query(query)
        if (c.moveToFirst()) {
            val status: Int = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
            when (status) {
                // Non-final states do nothing; the receiver stays registered for a later
                // broadcast.
                DownloadManager.STATUS_PAUSED -> {}
                DownloadManager.STATUS_PENDING -> {}
                DownloadManager.STATUS_RUNNING -> {}
                DownloadManager.STATUS_SUCCESSFUL -> {
                    ProBaseToastUtils.toast("下载成功")
                    c.close()
                    releaseReceiver()
                    installApk(file!!)
                }
                DownloadManager.STATUS_FAILED -> {
                    ProBaseToastUtils.toast("下载失败")
                    c.close()
                    releaseReceiver()
                }
            }
        }
        c.close()
    }

    private fun releaseReceiver() {
        if (receiverRegistered) {
            BaseUtils.getContext().unregisterReceiver(receiver)
            receiverRegistered = false
        }
    }


}
