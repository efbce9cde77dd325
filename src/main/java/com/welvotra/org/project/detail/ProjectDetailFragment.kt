/*
 * Shows one project's detail page. It reads the project id and list position from the arguments,
 * then loads the project once the page is first visible and fills the header, status, manager and
 * address views from the returned model. Tapping a detail row opens an approval request for that
 * field and passes the loaded model along. Tapping the avatar opens a square-cropping picker, or
 * first shows a preview when an avatar exists. The chosen image is compressed off the main thread,
 * uploaded and saved as the project avatar, and the updated model is then broadcast together with
 * the list position.
 */
package com.welvotra.org.project.detail

import android.os.Bundle
import android.view.View

import com.welvotra.org.R
import com.welvotra.org.approval.api.ApprovalConfig
import com.welvotra.org.approval.api.ApprovalSceneConfig
import com.welvotra.org.base.api.OtherApi
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.util.showImg
import com.welvotra.org.base.view.layoutRoundBack
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.project.api.OpenProjectApi
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.project.model.detail.ProjectDetailModel
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.image.BaseImageUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.util.image.GlideEngine
import com.xx.base.project.view.dialog.ProBaseDialogUtils

import java.io.File

import kotlinx.android.synthetic.main.project_detail_fragment.*

import org.jetbrains.anko.doAsync

import top.zibin.luban.Luban

class ProjectDetailFragment : BaseFragment() {
    /**
     * Both fields are replaced in hasBundle and used later, in the info request and in the edit
     * broadcast.
     */
    var projectId: Long = 0
    var layoutPosition = -1

    override fun getFragmentViewRes(): Int {
        return R.layout.project_detail_fragment
    }

    override fun DetoryViewAndThing() {

    }

    override fun firstInitViews(view: View) {

    }

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // Bundle.getLong and getInt return 0 for an absent key, so a missing "layoutPosition"
        // gives 0, not the -1 default.
        projectId = args.getLong("projectId")
        layoutPosition = args.getInt("layoutPosition")

    }

    /**
     * The rows get their click handlers before the detail request starts, so the handlers exist by
     * the time initByValue fills in the data.
     */
    override fun onFirstUserVisible() {
        titleLayout.setDefault("项目详情").getView_layout_title_left().setOnNoDoublecClick {
            activity?.onBackPressed()
        }
        arrayListOf<View>(
            layout_item,
            layout_item2
        ).layoutRoundBackWithBack(-1)
        arrayListOf<View>(
            layout_project_name, layout_project_status, layout_project_manager, layout_project_hetong,
            layout_project_place, layout_project_build, layout_project_build, layout_project_chengbao
        ).layoutRoundBack()
        // This is the same list that receives the rounded background, and each of its rows is
        // routed through onClick.
        arrayListOf<View>(
            layout_project_name, layout_project_status, layout_project_manager, layout_project_hetong,
            layout_project_place, layout_project_build, layout_project_build, layout_project_chengbao
        ).setOnNoDoublecClick {
            onClick(it)
        }
        layout_item.setOnNoDoublecClick {
            ProjectConfig.goProject(
                baseContext,
                ProjectConfig.PROJECT_PAGE_TYPE_DETAIL_INFO,
                projectId,
                ""
            )
        }
        getProjectDetail()
    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {
    }

    /**
     * This stays null until the info request calls back, so a row tapped earlier puts a null model
     * into the approval bundle.
     */
    var projectDetailModel: ProjectDetailModel? = null
    private fun getProjectDetail() {
        // The same httpDialog instance is passed to the request, which shares the loading
        // indicator with it.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenProjectApi.getProjectInfo(httpDialog, projectId) {
            projectDetailModel = it
            initByValue()
        }
    }

    /**
     * Nothing happens while the model is null. Missing text fields fall back to an empty string,
     * missing names fall back to a fixed default name, and a missing avatar uses the default
     * image.
     */
    fun initByValue() {
        projectDetailModel?.apply {
            project_name.text = baseInfo?.name ?: ""
            project_name2.text = baseInfo?.name ?: ""
            project_status.text = ProjectConfig.getProjectStatus(baseInfo.state)
            project_no.text = baseInfo?.code ?: ""
            project_username.text = baseInfo?.userInfo?.trueName ?: "金蚁新用户"
            project_manager.text = baseInfo?.userInfo?.trueName ?: "金蚁新用户"
            project_status_img.setImageResource(ProjectConfig.getProjectImg(baseInfo.state))
            BaseImageUtils.create().loadRoundImage(
                project_head,
                baseInfo?.avatar ?: "",
                R.mipmap.default_no_image
            )
            project_place.text = buildInfo?.projectAddr ?: ""
            // baseInfo is read when the click happens, not when the listener is set, so an avatar
            // saved later by editProjectHead decides between opening the picker and showing the
            // preview.
            project_head.setOnNoDoublecClick {
                if (baseInfo?.avatar.isNullOrEmpty()) {
                    showImgePicker()
                } else {
                    project_head.showImg(baseInfo?.avatar, {
                        showImgePicker()
                    }, "修改")
                }
            }
        }
    }

    internal fun showImgePicker() {
        // With minimum width and height of 0, cropping on and a 1:1 aspect ratio, only square
        // crops come back, and they are delivered to getPhotoResult.
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
            .setMinWidth(0).setMinHeight(0).isCrop(true)
            .setAspectRatio(1F, 1F)
            .start(getPhotoResult)
    }

    var getPhotoResult: SelectCallback = object : SelectCallback() {
        override fun onResult(
            photos: ArrayList<Photo>?,
            paths: ArrayList<String>?,
            isOriginal: Boolean
        ) {
            httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
            // Only the first selected photo's cropped file is used, and an empty path is used when
            // nothing was returned.
            var oldPath = photos?.get(0)?.cropPath ?: ""
            // Anko's first doAsync argument is the exception handler, so a failed compression
            // dismisses the loading dialog on the UI thread.
            doAsync({ activity?.runOnUiThread { httpDialog?.dismiss() } }) {
                // 图片压缩
                val newPath = Luban.with(baseContext)
                    .load(oldPath)
                    .get()[0]
                // activity is null if the fragment has been detached while compression was still
                // running, and then nothing is posted.
                activity?.runOnUiThread {
                    upload(oldPath, newPath)
                }
            }
        }
    }

    fun upload(path: String, newPath: File) {
        // The compressed file is uploaded, and the callback's string is then stored as the avatar
        // path through editProjectHead.
        OtherApi.uploadImg(httpDialog, newPath, 5, "", false) {

            editProjectHead(it)
        }
    }


    fun editProjectHead(path: String) {
        OpenProjectApi.editProjectAvatar(httpDialog, projectId, path) {
            ProBaseToastUtils.toast("项目图片修改成功")
            // The cached model is updated so that later avatar taps preview the new image and the
            // broadcast model carries it.
            projectDetailModel?.baseInfo?.avatar= path
            BaseImageUtils.create()
                .loadRoundImage(project_head, path, R.mipmap.default_no_image)
            // Listeners on this key receive a two-element array holding the position read in
            // hasBundle and the updated model, which lets a list refresh the matching entry.
            LiveEventBus.get<Any>(ProjectConfig.LIVEEVENTBUS_KEY_FOR_PROJECT_EDIT)
                .post(arrayOf(layoutPosition,  projectDetailModel))
        }
    }


    /**
     * Each branch compares the clicked view with one row layout and sends the same "projectDetail"
     * bundle, changing only the approval scene, and a view that matches no branch is ignored.
     */
    private fun onClick(it: View?) {
        when (it) {
            layout_project_name -> {
                ApprovalConfig.goApplyApproval(
                    baseContext,
                    ApprovalSceneConfig.EDIT_PROJECT_NAME,
                    getParamsBundle("projectDetail" to projectDetailModel)
                )
            }
            layout_project_status -> {
                ApprovalConfig.goApplyApproval(
                    baseContext,
                    ApprovalSceneConfig.EDIT_PROJECT_STATUS,
                    getParamsBundle("projectDetail" to projectDetailModel)
                )
            }
            layout_project_manager -> {
                ApprovalConfig.goApplyApproval(
                    baseContext,
                    ApprovalSceneConfig.EDIT_PROJECT_LEADER,
                    getParamsBundle("projectDetail" to projectDetailModel)
                )
            }
            layout_project_place -> {
                ApprovalConfig.goApplyApproval(
                    baseContext,
                    ApprovalSceneConfig.EDIT_PROJECT_AREA,
                    getParamsBundle("projectDetail" to projectDetailModel)
                )
            }
            layout_project_build -> {
                ApprovalConfig.goApplyApproval(
                    baseContext,
                    ApprovalSceneConfig.EDIT_BUILD_UNIT,
                    getParamsBundle("projectDetail" to projectDetailModel)
                )
            }
            layout_project_chengbao -> {
                ApprovalConfig.goApplyApproval(
                    baseContext,
                    ApprovalSceneConfig.EDIT_CONTRACT_SCOPE,
                    getParamsBundle("projectDetail" to projectDetailModel)
                )
            }
            layout_project_hetong -> {
                ApprovalConfig.goApplyApproval(
                    baseContext,
                    ApprovalSceneConfig.EDIT_PROJECT_CONTRACT,
                    getParamsBundle("projectDetail" to projectDetailModel)
                )
            }
        }

    }
}
