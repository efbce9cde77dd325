/*
 * Edits an enterprise's credit-rating certificate: the user picks a rating from a fixed list and a
 * cropped photo, and both are saved for the enterprise. hasBundle seeds the state from the
 * arguments and any existing certificate. onFirstUserVisible wires the views, builds the picker
 * and renders. A chosen photo is compressed off the main thread, uploaded, and the value the
 * upload returns replaces photoPath. After each change, initInfoByValue re-renders and checkResult
 * shows the confirm action only once both a photo and a rating are set; confirming saves,
 * broadcasts an event and closes the page.
 */
package com.welvotra.org.orgz.manage.qualifications.certificate

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenQualApi
import com.welvotra.org.base.api.OtherApi
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.layoutRoundBack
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

class OrgzManageQuasCertCreditAddFragment : BaseFragment() {

    var certType: Int = 2

    lateinit var enterpriseModel: EnterpriseModel

    var titleText = ""

    var localPath = ""

    /**
     * Holds the incoming path or the value returned by the last upload; whether it is non-empty or
     * a picture decides the confirm action, the upload buttons and what tapping the image does.
     */
    var photoPath = ""

    var layoutPosition = -1

    /**
     * -1 means no rating chosen. Otherwise it is the creditCodeList value for the picked index, or
     * the existing certificate's creditRatingDict.
     */
    var creditType = -1

    var creditTypeName = ""

    /**
     * Built in initCreditPicker before the credit_name click listener that calls show() is
     * attached, so the listener never sees it uninitialized.
     */
    internal lateinit var creditPicker: OptionsPickerView<String>

    override fun hasBundle(bundle: Bundle?) {
        super.hasBundle(bundle)
        bundle?.run {
            certType = bundle.getInt("certType")
            titleText = "企业信用等级证书"
            // Throws if the argument is absent; saveCert needs this model's id.
            enterpriseModel = bundle.getParcelable<EnterpriseModel>("enterpriseModel")!!
            // With no existing certificate, creditType stays -1 and the name stays empty.
            enterpriseModel.tenantCompanyCertificateVo?.run{
                creditType = this.creditRatingDict?:-1
                creditTypeName = this.creditRatingDictLabel?:""
            }
            layoutPosition = bundle.getInt("layoutPosition", -1)
            photoPath = bundle.getString("photoPath", "")
            localPath = photoPath
        }
    }

    override fun getFragmentViewRes(): Int = R.layout.orgz_manage_quas_cert_credit_add_fragment


    override fun firstInitViews(view: View) {
    }

    override fun onFirstUserVisible() {
        // Runs on first visibility, when the fragment's view must already exist for the view!!
        // calls.
        view!!.findViewById<GoldTitleLayout>(R.id.titleLayout).setDefault(titleText).getView_layout_title_left().setOnNoDoublecClick {
            goBack()
        }

        view!!.findViewById<TextView>(R.id.credit_name).layoutRoundBack()

        view!!.findViewById<ImageView>(R.id.choose_img_bg).setOnNoDoublecClick {
            // Once a picture is set, tapping the image opens a full-size viewer. Otherwise it
            // opens the album with a 4:3 crop, which is what reUpload always does.
            if (BaseStringUtils.checkIsPicture(photoPath)) {
                // 查看大图
                val imageView = view!!.findViewById<ImageView>(R.id.choose_img_bg)
                if (BaseStringUtils.isNotEmpty(photoPath)) {
                    XPopup.Builder(imageView.context).asImageViewer(null, photoPath, ImageLoader()).show()
                }
            } else {
                EasyPhotos.createAlbum(this, true, GlideEngine.getInstance()).setMinWidth(0).setMinHeight(0).isCrop(true).setAspectRatio(4f, 3f).start(getPhotoResult)
            }
        }

        view!!.findViewById<TextView>(R.id.reUpload).layoutRoundBackWithBack(Color.parseColor("#60000000"))

        view!!.findViewById<TextView>(R.id.reUpload).setOnNoDoublecClick {
            EasyPhotos.createAlbum(this, true, GlideEngine.getInstance()).setMinWidth(0).setMinHeight(0).isCrop(true).setAspectRatio(4f, 3f).start(getPhotoResult)
        }

        initCreditPicker()

        view!!.findViewById<TextView>(R.id.credit_name).setOnNoDoublecClick {
            creditPicker.show()
        }

        // Called last so the picker exists and the initial bundle state is rendered and checked.
        initInfoByValue()
    }

    var getPhotoResult: SelectCallback = object : SelectCallback() {
        override fun onResult(photos: ArrayList<Photo>?, paths: ArrayList<String>?, isOriginal: Boolean) {
            httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
            // Only the first photo's crop path is used; it is empty if nothing was returned.
            val path: String = photos?.get(0)?.cropPath ?: ""
            // The first lambda handles a failure in the background block by dismissing the loading
            // dialog on the UI thread. Luban compresses the image, and the first resulting file is
            // uploaded.
            doAsync({ activity?.runOnUiThread { httpDialog?.dismiss() } }) {
                val newPath = Luban.with(baseContext).load(path).get()[0]
                // The upload and its UI work must run on the main thread. requireActivity throws
                // if the fragment has already been detached.
                requireActivity().runOnUiThread {
                    upload(path, newPath)
                }
            }
        }
    }

    fun upload(path: String, newPath: File) {
        OtherApi.uploadImg(httpDialog, newPath, 3, "证书图片上传成功", true) { success ->
            BaseImageUtils.create().load_http_image(view!!.findViewById<ImageView>(R.id.choose_img_bg), path)
            photoPath = success
            initInfoByValue()
        }
    }

    /**
     * Index-aligned with creditCodeList: picking "BBB" at index 3 sets creditType 3 and
     * creditTypeName "BBB".
     */
    internal var creditList : ArrayList<String> = arrayListOf("AAA", "AA", "A", "BBB", "BB", "B", "CCC", "CC", "C", "D",)

    internal var creditCodeList : ArrayList<Int> = arrayListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9,)

    fun initCreditPicker() {
        // options1 is the selected index into both lists.
        creditPicker = OptionsPickerBuilder(baseContext, OnOptionsSelectListener { options1: Int, _: Int, _: Int, _: View? ->
            val tx = creditList[options1]
            creditType = creditCodeList[options1]
            creditTypeName = tx
            initInfoByValue()
        }).build<String>()
        // 把数据绑一下
        creditPicker.setPicker(creditList)
    }

    fun initInfoByValue() {
        // 加载图片的地址
        BaseImageUtils.create().load_http_image(view!!.findViewById<ImageView>(R.id.choose_img_bg), photoPath)
        view!!.findViewById<TextView>(R.id.credit_name).text = creditTypeName
        // There is no else branch, so once reUpload is shown it stays visible.
        if (BaseStringUtils.checkIsPicture(photoPath)) {
            view!!.findViewById<TextView>(R.id.upload).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.reUpload).visibility = View.VISIBLE
        }
        checkResult()
    }

    private fun checkResult() {
        // For example, a non-empty photoPath with "AAA" (code 0) shows "确定". With creditType -1,
        // the right text is hidden. The listener is re-registered on every call.
        if (BaseStringUtils.isNotEmpty(photoPath) && creditType>-1) {
            view!!.findViewById<GoldTitleLayout>(R.id.titleLayout).setRightText("确定", View.OnClickListener {
                saveCert()
            })
        } else {
            view!!.findViewById<GoldTitleLayout>(R.id.titleLayout).getView_layout_right_text().visibility = View.GONE
        }
    }

    /**
     * 信用证书
     */
    fun saveCert() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // On success it shows a toast, posts true under the edit key so listeners can refresh, and
        // returns.
        OpenQualApi.saveCredit(httpDialog, enterpriseModel.id, photoPath, creditType) {
            ProBaseToastUtils.toast("信用等级证书修改成功")
            LiveEventBus.get<Boolean>("KEY_FOR_ORG_QUAL_ENTER_CRET_EDIT").post(true)
            goBack()
        }
    }

    override fun DetoryViewAndThing() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

}
