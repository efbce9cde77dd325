/*
 * Lets the user pick, crop and compress one certificate image, upload it, and save the returned
 * path against the enterprise through an endpoint chosen by certificate type. hasBundle fills the
 * title, endpoint, save key and starting photo path from the arguments. onFirstUserVisible wires
 * the views and calls initInfoByValue. A chosen photo goes through getPhotoResult (crop, then
 * compression on a background thread) into upload, whose callback stores the returned path in
 * photoPath and refreshes the view. checkResult compares photoPath with localPath, the snapshot
 * taken at open, and offers the confirm action leading to saveCert only when they differ.
 */
package com.welvotra.org.orgz.manage.qualifications.certificate

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.welvotra.org.R
import com.welvotra.org.base.api.OpenQualApi
import com.welvotra.org.base.api.OtherApi
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.orgz.model.EnterpriseModel
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.org.util.image.BaseImageUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.util.image.GlideEngine
import com.xx.base.project.util.image.ImageLoader
import com.xx.base.project.view.dialog.ProBaseDialogUtils

import org.jetbrains.anko.doAsync

import top.zibin.luban.Luban

import java.io.File

/**企业安全生产许可证、企业质量、环境、职业健康认证证书上传页面*/
class OrgzManageQuasCertDefaultAddFragment : BaseFragment() {
    /**
     * Required argument; its id is sent with the save request.
     */
    lateinit var enterpriseModel: EnterpriseModel
    /**
     * getInt yields 0 when the key is absent, so this default is always overwritten in hasBundle.
     * Only 3 to 6 are mapped; any other value leaves title, endpoint and key empty.
     */
    var certType = 3
    var titleText: String = ""
    var certSaveKey: String = ""
    var certUrl: String = ""

    /**
     * Snapshot of photoPath at open; checkResult uses it to tell a new upload from the image the
     * page started with.
     */
    var localPath: String = ""
    var photoPath: String = ""

    var layoutPosition: Int = -1

    override fun hasBundle(bundle: Bundle?) {
        super.hasBundle(bundle)
        bundle?.apply {
            certType = getInt("certType")
            when(certType){
                3 -> {
                    titleText = "安全生产许可证书"
                    certUrl = "/business/company/credential/saveSafetyProduct"
                    certSaveKey = "safetyProduct"
                }
                6 -> {
                    titleText = "职业健康安全管理体系认证证书"
                    certUrl = "/business/company/credential/saveOccHealth"
                    certSaveKey = "occupationalHealth"
                }
                4 -> {
                    titleText = "质量管理体系认证证书"
                    certUrl = "/business/company/credential/saveQuality"
                    certSaveKey = "quality"
                }
                5 -> {
                    titleText = "环境管理体系认证证书"
                    certUrl = "/business/company/credential/saveEnvironmental"
                    certSaveKey = "environmental"
                }
            }
            // Throws when enterpriseModel is absent, so callers must always pass it.
            enterpriseModel = getParcelable("enterpriseModel") ?: throw NullPointerException()
            layoutPosition = getInt("layoutPosition", -1)
            photoPath = getString("photoPath", "")
            // Starts both paths equal, so the confirm action stays hidden until an upload changes
            // photoPath.
            localPath= photoPath
        }
    }

    override fun getFragmentViewRes(): Int = R.layout.orgz_manage_quas_cert_add_fragment

    override fun onFirstUserVisible() {
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).setDefault(titleText).view_layout_title_left.setOnNoDoublecClick {
            goBack()
        }
        requireView().findViewById<TextView>(R.id.upload).text = "点击上传$titleText"

        requireView().findViewById<ConstraintLayout>(R.id.layout).layoutRoundBackWithBack()

        requireView().findViewById<ImageView>(R.id.choose_img_bg).setOnNoDoublecClick {
            // When photoPath is already a picture, a tap opens a full-screen preview; otherwise it
            // opens the album. The re-upload button always opens the album.
            if (BaseStringUtils.checkIsPicture(photoPath)) {
                if (BaseStringUtils.isNotEmpty(photoPath)) {
                    XPopup.Builder(requireView().findViewById<ImageView>(R.id.choose_img_bg).context)
                        .asImageViewer(
                            null,
                            photoPath,
                            ImageLoader()
                        )
                        .show()
                }
            } else {
                // Crops to 4:3 with no minimum size and hands the result to getPhotoResult.
                EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                    .setMinWidth(0)
                    .setMinHeight(0)
                    .isCrop(true)
                    .setAspectRatio(4F, 3F)
                    .start(getPhotoResult)
            }
        }

        requireView().findViewById<TextView>(R.id.reUpload).layoutRoundBackWithBack(
            Color.parseColor("#60000000")
        )
        requireView().findViewById<TextView>(R.id.reUpload).setOnNoDoublecClick {
            EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setMinWidth(0)
                .setMinHeight(0)
                .isCrop(true)
                .setAspectRatio(4F, 3F)
                .start(getPhotoResult)
        }

        initInfoByValue()
    }

    var getPhotoResult: SelectCallback = object : SelectCallback() {
        override fun onResult(photos: ArrayList<Photo>?, paths: ArrayList<String>?, isOriginal: Boolean) {
            httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
            // Only the first photo's crop path is used; with no photos it is the empty string.
            val oldPath = photos?.get(0)?.cropPath ?: ""
            // compress off the main thread, then upload on the UI thread
            doAsync({ activity?.runOnUiThread { httpDialog?.dismiss() } }) {
                val imgFiles = Luban.with(baseContext)
                    .load(oldPath)
                    .get()
                // Exactly one path was loaded, so the first compressed file is the one to upload.
                val newPath = imgFiles[0]
                // upload touches views, so it is posted back to the UI thread.
                requireActivity().runOnUiThread {
                    upload(oldPath, newPath)
                }
            }
        }
    }

    fun upload(path: String, newPath: File) {
        // Sends the compressed file, while path, the uncompressed crop, is kept for the local
        // preview.
        OtherApi.uploadImg(
            httpDialog,
            newPath,
            3,
            "证书图片上传成功",
            true
        ) {
            // Shows the local crop at once; initInfoByValue then loads photoPath, the string
            // passed back by the upload callback.
            BaseImageUtils.create()
                .load_http_image(requireView().findViewById<ImageView>(R.id.choose_img_bg), path)
            photoPath = it
            initInfoByValue()
        }
    }

    fun initInfoByValue() {
        BaseImageUtils.create()
            .load_http_image(requireView().findViewById<ImageView>(R.id.choose_img_bg), photoPath)

        // Only switches from the upload prompt to the re-upload button; nothing here switches
        // back.
        if (BaseStringUtils.checkIsPicture(photoPath)) {
            requireView().findViewById<TextView>(R.id.upload).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.reUpload).visibility =  View.VISIBLE
        }
        checkResult()
    }

    private fun checkResult() {
        // Example: opened with "a.jpg" and an upload returns "b.jpg", so confirm is shown; opened
        // empty with no upload, the right text is hidden.
        if (BaseStringUtils.isNotEmpty(photoPath) && photoPath != localPath) {
            requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).setRightText("确定") {
                saveCert()
            }
        } else {
            requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_right_text.visibility = View.GONE
        }
    }

    fun saveCert() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // certSaveKey and certUrl come from hasBundle, so this one call serves all four
        // certificate types.
        OpenQualApi.saveCert(httpDialog, enterpriseModel.id, photoPath, certSaveKey, certUrl) {
            ProBaseToastUtils.toast("证书修改成功")
            // Posts true under this key so observers of it learn the edit succeeded before the
            // page closes.
            LiveEventBus.get<Any>("KEY_FOR_ORG_QUAL_ENTER_CRET_EDIT").post(true)
            goBack()
        }
    }

    override fun DetoryViewAndThing() {}

    override fun firstInitViews(view: View) {}

    override fun onUserInvisible() {}

    override fun onUserVisible() {}
}
