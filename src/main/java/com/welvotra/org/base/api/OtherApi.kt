/*
 * Wraps several backend calls in one singleton: file upload, feedback submission, version check
 * and dictionary lookup. Each function chains the BaseHttpUtils builder, joining URLUtils' base
 * URL with a path, adding parameters and a result callback, then sending with upload, post,
 * getObject or postList. The callbacks cast the parsed result object or list to the model class
 * and hand it on. Failures are mostly shown as toasts. uploadImg is built on upload, and results
 * reach callers only through lambdas, toasts or LiveEventBus, since every function returns Unit.
 */
package com.welvotra.org.base.api

import android.app.Dialog
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.model.FileModel
import com.welvotra.org.base.model.SystemDataModel
import com.welvotra.org.setting.model.VersionDetailModel
import com.velmenia.lib.BaseHttpUtils
import com.velmenia.lib.BaseResult
import com.velmenia.lib.callback.HttpResultCallBack
import com.velmenia.lib.config.BaseHttpConfig
import com.velmenia.lib.model.BaseErrorInfo
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.org.util.BaseUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.welvotra.org.base.util.download.DownloadUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File

object OtherApi {

    fun upload(
        dialog: Dialog?,
        type: Int,
        files: List<File>,
        fileKeys: List<String>,
        isDismiss: Boolean = true,
        onFileUploadCallBack: ((FileModel) -> Unit)?
    ) {
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/system/file/fileUpload")
            .initParams("type", type)
            .initFiles(files)
            .initFileKeys(fileKeys)
            .initClass(FileModel::class.java)
            .initDataParseType(BaseHttpConfig.DataParseType.Object)
            .initDismissDialogWhenSuccess(isDismiss)
            .initHttpResultCallBack(object : HttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // The cast works because the request registered FileModel with initClass and
                    // asked for the result to be parsed as a single object.
                    val resultObject = baseResult.result.result_object as FileModel
                    onFileUploadCallBack?.invoke(resultObject)
                }

                // Upload failures are only toasted, so onFileUploadCallBack is not invoked and
                // callers get no failure signal.
                override fun onFail(errorInfo: BaseErrorInfo) {
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .upload()
    }

    /**
     *  msg：为空就不弹成功了
     *
     * */
    fun uploadImg(
        dialog: Dialog?,
        path: File,
        type: Int,
        msg: String = "图片上传成功",
        isDismiss: Boolean = true,
        onFileUploadCallBack: ((String) -> Unit)?
    ) {
        // The one file is sent under the form key "file", and the caller's lambda receives only
        // fileUrl from the returned FileModel, not the whole model.
        upload(dialog, type, arrayListOf(path), arrayListOf("file"), isDismiss) {
            if (BaseStringUtils.isNotEmpty(msg)) {
                ProBaseToastUtils.toast(msg)
            }
            onFileUploadCallBack?.invoke(it.fileUrl)
        }
    }

    /**
     *  提交建议
     * */
    fun submitProblem(dialog: Dialog?, problemContent: String) {
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/business/problemFeedBack/submitProblem")
            .initParams("problemContent", problemContent)
            .initHttpResultCallBack(object : HttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    ProBaseToastUtils.toast("提交成功,感谢您的反馈")
                    // Observers of the "KEY_FOR_SUBPROBLEM" channel receive true after the success
                    // toast; this flag is the only way other code learns the submission succeeded.
                    LiveEventBus.get<Boolean>("KEY_FOR_SUBPROBLEM").post(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    ProBaseToastUtils.toast(errorInfo.toString())
                }
            })
            .post()
    }

    /**
     *  检查版本号
     *
     * */
    fun checkNewVersion(dialog: Dialog?, isShow: Boolean = false) {
        val manager = BaseUtils.getContext().packageManager
        val packageInfo = manager.getPackageInfo(BaseUtils.getContext().packageName, 0)
        val mVersionName = packageInfo.versionName
        // Only this integer versionCode is compared with the server's number.
        val mVersionCode = packageInfo.versionCode
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/system/sys/version/latestVersion")
            .initDismissDialog(true)
            .initHttpResultCallBack(object : HttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // The nullable cast lets a response without an object fall through silently,
                    // with no dialog and no toast.
                    val versionDetailModel = baseResult.result.result_object as VersionDetailModel?
                    if (versionDetailModel != null) {
                        // Any mismatch opens the download dialog, not just a newer server number,
                        // and a null no counts as 0. For example, installed 12 with server 13
                        // shows it, and installed 12 with server null compares 0 and shows it too.
                        if (mVersionCode != (versionDetailModel.no ?: 0)) {
                            DownloadUtils(versionDetailModel).showDownLoadDialog(versionDetailModel)
                        } else {
                            // With the default isShow false, both the up-to-date and failure
                            // outcomes stay silent.
                            if (isShow) {
                                ProBaseToastUtils.toast("已经是最新版本")
                            }
                        }
                    }
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    if (isShow) {
                        ProBaseToastUtils.toast("最新版本获取失败,请稍后重试")
                    }
                }
            })
            .getObject(VersionDetailModel::class.java)
    }



    fun getSystemData(
        dialog: Dialog?,
        dictType: String,
        onGetResultSuccess: ((List<SystemDataModel>) -> Unit)?,
        onGetResultFail: ((String) -> Unit)?
    ) {
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/system/dict/data/list")
            .initJsonParams(" {\"dictType\": \"$dictType\"}")
            .initTest(false)
            .initTestResult("")
            .initHttpResultCallBack(object :GlodAntsHttpResultCallBack(){
                override fun onSuccess(baseResult: BaseResult) {
                   // The unchecked cast relies on postList having parsed each element as
                   // SystemDataModel.
                   val list=baseResult.result.result_list as List<SystemDataModel>
                    onGetResultSuccess?.invoke(list)

                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    // The base callback's failure handling runs first, then the caller's lambda
                    // receives the error's string form.
                    super.onFail(errorInfo)
                    onGetResultFail?.invoke(errorInfo.toString())
                }

            })

            .postList(SystemDataModel::class.java)
    }
}
