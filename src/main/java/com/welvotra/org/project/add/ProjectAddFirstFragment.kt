/*
 * Runs the first step of creating a project: it collects a name, a manager, a status and an
 * optional square avatar, and keeps the next button enabled only while name, manager and status
 * text are all non-empty. On first display it loads the locally stored draft (or a fresh
 * ProjectDTO), wires the pickers and click handlers, and then fills the views from that draft. The
 * avatar goes from album selection and crop, to background compression, to upload, and the
 * returned URL becomes the avatar. The draft is written back through ProjectConfig before moving
 * to the second step or when the back dialog chooses to save, and it is removed when the user
 * declines.
 */
package com.welvotra.org.project.add

import android.app.DatePickerDialog
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenOrgzApi
import com.welvotra.org.base.api.OtherApi
import com.welvotra.org.base.util.afterTextChangeds
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.hideView
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.util.showView
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.layoutRoundBack
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.project.model.ProjectDTO
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.lxj.xpopup.XPopup
import com.xx.base.org.model.UserInfo
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.org.util.image.BaseImageUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.util.image.GlideEngine
import com.xx.base.project.util.image.ImageLoader
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import com.xx.base.ui.edittext.SuperEditText
import java.io.File
import org.jetbrains.anko.doAsync
import top.zibin.luban.Luban

class ProjectAddFirstFragment : BaseFragment() {

    /**
     * Draft being edited; saveByValue replaces it with a fresh read of the stored draft before
     * writing.
     */
    var projectDTO: ProjectDTO? = null
    /**
     * Status code taken from ProjectConfig.status_code_list by the picker, or from the draft; 0
     * when neither set it.
     */
    var state = 0
    internal lateinit var statePicker:OptionsPickerView<String>
    internal lateinit var unitPicker:OptionsPickerView<String>
    /**
     * Selected manager; stays 0 / empty until a manager is picked or restored from the draft.
     */
    var userId = 0L
    var userName = ""
    /**
     * Remote URL returned by upload, or empty for no image; the thumbnail and its delete icon are
     * shown only when it is non-empty.
     */
    var avatar = ""
    /**
     * Display names built from managerUserList in the same order, so a picker index addresses both
     * lists.
     */
    internal var unitList:java.util.ArrayList<String> = arrayListOf()
    internal var managerUserList:java.util.ArrayList<UserInfo> = arrayListOf()
    internal var unitModel:UserInfo = UserInfo()

    /**
     * Set only by the status picker; initByValue writes the label straight into the view instead.
     */
    var stateStr = ""

    var isStart = true

    lateinit var datePickerDialog: DatePickerDialog

    override fun firstInitViews(view: View) {
    }

    override fun getFragmentViewRes(): Int {
        return R.layout.project_add_first_fragment
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    /**
     * All view wiring happens here, once per fragment instance, before initByValue restores
     * values.
     */
    override fun onFirstUserVisible() {
        val localProject = ProjectConfig.getLocalProject()
        projectDTO = if (localProject == null) {
            ProjectDTO()
        } else {
            localProject
        }

        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).setDefault("新建项目").getView_layout_title_left().setOnNoDoublecClick {
            backAddProject()
        }

        arrayListOf<View>(requireView().findViewById(R.id.project_name), requireView().findViewById(R.id.project_manager_name), requireView().findViewById(R.id.project_status), requireView().findViewById(R.id.layout_head)).layoutRoundBack()
        initUnitPicker()
        requireView().findViewById<TextView>(R.id.project_manager_name).setOnNoDoublecClick {
            showUnitChoose()
        }
        initStatesPicker()
        requireView().findViewById<TextView>(R.id.project_status).setOnNoDoublecClick {
            statePicker.show()
        }

        requireView().findViewById<FrameLayout>(R.id.layout_head).setOnNoDoublecClick {
            showImgePicker()
        }

        // Opens a full-screen viewer on the uploaded URL; does nothing while no avatar is set.
        requireView().findViewById<ImageView>(R.id.project_head).setOnNoDoublecClick {

            val image = requireView().findViewById<ImageView>(R.id.project_head)
            val images = avatar
            if (BaseStringUtils.isNotEmpty(images)) {
                XPopup.Builder(image.context)
                        .asImageViewer(null, images, ImageLoader())
                        .show()
            }

        }

        // Clearing the URL here means the next saveByValue stores an empty avatar.
        requireView().findViewById<ImageView>(R.id.project_head_del).setOnNoDoublecClick {
            avatar = ""
            arrayListOf<View>(requireView().findViewById<ImageView>(R.id.project_head), requireView().findViewById<ImageView>(R.id.project_head_del)).hideView()
        }



        // Any edit to these three fields re-evaluates whether the next button may be enabled.
        arrayListOf<View>(requireView().findViewById(R.id.project_name), requireView().findViewById(R.id.project_manager_name), requireView().findViewById(R.id.project_status)).afterTextChangeds {
            checkResult()
        }
        requireView().findViewById<GoldButton>(R.id.btn_next).setOnNoDoublecClick {
            onNext()
        }
        // Starts disabled; initByValue ends with checkResult, so a restored complete draft enables
        // it again.
        requireView().findViewById<GoldButton>(R.id.btn_next).setEnabled(false)
        initByValue()
    }

    /**
     * The selected index options1 is read from managerUserList, which showUnitChoose filled in the
     * same order as the names shown; a null trueName falls back to the same default name used for
     * the list.
     */
    fun initUnitPicker() {
        unitPicker = OptionsPickerBuilder(baseContext,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    unitModel = managerUserList.get(options1)
                    userId = unitModel.userId ?: 0L
                    userName = unitModel.trueName ?: "金蚁新用户"
                    requireView().findViewById<TextView>(R.id.project_manager_name).setText(userName)
                    checkResult()
                }).build()
    }

    /**
     * Reloads the manager list from the server on every tap, clearing both lists first so they
     * stay index-aligned; an empty result shows a toast and leaves the picker closed, keeping any
     * earlier selection.
     */
    fun showUnitChoose() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenOrgzApi.getOrgzPmList(httpDialog, MyProjectConfig.getOrgId()) {
            unitList.clear()
            managerUserList.clear()
            managerUserList.addAll(it)
            if (managerUserList.isEmpty()) {
                ProBaseToastUtils.toast("暂未设置项目经理")
                return@getOrgzPmList
            }
            unitList.addAll(managerUserList.map { it.trueName ?: "金蚁新用户" })
            unitPicker.setPicker(unitList)
            unitPicker.show()
        }
    }

    /**
     * status_list labels and status_code_list codes are parallel, so choosing label i stores code
     * i and shows label i.
     */
    fun initStatesPicker() {
        statePicker = OptionsPickerBuilder(baseContext,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    state = ProjectConfig.status_code_list.get(options1)
                    state = ProjectConfig.status_code_list.get(options1)
                    stateStr = ProjectConfig.status_list.get(options1)
                    requireView().findViewById<TextView>(R.id.project_status).setText(stateStr)
                    checkResult()
                }).build()
        statePicker.setPicker(ProjectConfig.status_list)
    }

    fun showImgePicker() {
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setMinWidth(0)
                .setMinHeight(0)
                .isCrop(true)
                .setAspectRatio(1f, 1f)
                .start(getPhotoResult)
    }

    /**
     * Only the first photo's cropPath is used, or an empty string when there are no photos. Luban
     * compresses that file on a background thread. If that block throws, the error lambda
     * dismisses the loading dialog and shows a toast on the UI thread. On success, the first
     * compressed file is handed to upload on the UI thread.
     */
    var getPhotoResult: SelectCallback = object : SelectCallback() {
        override fun onResult(photos: java.util.ArrayList<Photo>?, paths: java.util.ArrayList<String>?, isOriginal: Boolean) {
            httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
            val path = photos?.get(0)?.cropPath ?: ""
            // compress the cropped image off the main thread, then upload on the UI thread
            doAsync({
                activity?.runOnUiThread {
                    httpDialog?.dismiss()
                    ProBaseToastUtils.toast("图片处理失败")
                }
            }) {
                val list = Luban.with(baseContext).load(path).get()
                val first = list.get(0)
                requireActivity().runOnUiThread {
                    upload(path, first)
                }
            }
        }
    }

    /**
     * Sends the compressed file under the form field "file" with the dialog shown by the photo
     * callback; on success the thumbnail and delete icon appear and the returned fileUrl becomes
     * the avatar.
     */
    fun upload(path: String, newPath: File) {
        OtherApi.upload(httpDialog, 5, java.util.ArrayList<File>(listOf(newPath)), java.util.ArrayList<String>(listOf("file")), true) {
            arrayListOf<View>(requireView().findViewById<ImageView>(R.id.project_head), requireView().findViewById<ImageView>(R.id.project_head_del)).showView()
            avatar = it.fileUrl
            BaseImageUtils.create().load_http_image(requireView().findViewById<ImageView>(R.id.project_head), it.fileUrl)
        }
    }

    /**
     * Copies the stored base fields into the views and fields, using empty strings or 0 for nulls;
     * the status text comes from ProjectConfig.getProjectStatus on the code. checkResult runs even
     * when there is no draft.
     */
    fun initByValue() {
        val projectDTO1 = projectDTO
        if (projectDTO1 != null) {
            val dto = projectDTO1.tenantProjectBaseDto
            if (dto != null) {
                requireView().findViewById<SuperEditText>(R.id.project_name).setText(dto.name ?: "")
                userId = dto.userId ?: 0L
                userName = dto.userName ?: ""
                requireView().findViewById<TextView>(R.id.project_manager_name).setText(dto.userName ?: "")
                state = dto.state ?: 0
                requireView().findViewById<TextView>(R.id.project_status).setText(ProjectConfig.getProjectStatus(dto.state ?: 0))
                avatar = dto.avatar ?: ""
                if (BaseStringUtils.isNotEmpty(dto.avatar)) {
                    arrayListOf<View>(requireView().findViewById<ImageView>(R.id.project_head), requireView().findViewById<ImageView>(R.id.project_head_del)).showView()
                    BaseImageUtils.create().load_http_image(requireView().findViewById<ImageView>(R.id.project_head), dto.avatar)
                } else {
                    arrayListOf<View>(requireView().findViewById<ImageView>(R.id.project_head), requireView().findViewById<ImageView>(R.id.project_head_del)).hideView()
                }
            }
        }
        checkResult()
    }

    /**
     * Re-reads the stored draft instead of using projectDTO, so parts written by later steps
     * survive and only the base fields are overwritten; a missing base DTO is created. The name is
     * trimmed, so "  A  " is stored as "A".
     */
    fun saveByValue() {
        projectDTO = ProjectConfig.getLocalProject() ?: ProjectDTO()
        val dto = projectDTO!!.tenantProjectBaseDto ?: ProjectDTO.TenantProjectBaseDtoDTO()
        dto!!.orgId = (MyProjectConfig.getOrgId())
        dto!!.name = (requireView().findViewById<SuperEditText>(R.id.project_name).text.toString().trim())
        dto.userId = (userId)
        dto.userName = (userName)
        dto.state = (state)
        dto.avatar = (avatar)
        projectDTO!!.tenantProjectBaseDto = dto
        ProjectConfig.saveLocalProject(projectDTO)
    }

    fun clearByValue() {
        ProjectConfig.removeLocalProject()
    }
    /**
     * All three trimmed texts must be non-empty; for example, a filled name and manager with a
     * blank status leaves the button disabled.
     */
    fun checkResult() {
        requireView().findViewById<GoldButton>(R.id.btn_next).setEnabled(
                BaseStringUtils.isNotEmpty(requireView().findViewById<SuperEditText>(R.id.project_name).text.toString().trim()) &&
                        BaseStringUtils.isNotEmpty(requireView().findViewById<TextView>(R.id.project_manager_name).text.toString().trim()) &&
                        BaseStringUtils.isNotEmpty(requireView().findViewById<TextView>(R.id.project_status).text.toString().trim()))
    }
    /**
     * Saving first lets the second step read this step's values from the stored draft.
     */
    fun onNext() {
        saveByValue()
        goNav(R.id.action_projectAddFirstFragment_to_projectAddSecondFragment)
    }

    override fun DetoryViewAndThing() {
    }

    /**
     * Returning true consumes the back press; the dialog then decides whether to save before
     * leaving.
     */
    override fun onBackPress(): Boolean {
        backAddProject()
        return true
    }

    /**
     * Both choices return to the project list: the first listener deletes the stored draft and the
     * second saves the current values into it.
     */
    fun backAddProject() {
        ProBaseDialogUtils.showMyWarnDialog(baseContext, "保留未提交信息", "是否保存未提交的新建项目信息，保存后下次进入时可以继续填写",
                "不保存", "保存",
                object : OnButtonListener {
                    override fun onClick() {
                        clearByValue()
                        goBack(R.id.projectListFragment)
                    }
                },
                object : OnButtonListener {
                    override fun onClick() {
                        saveByValue()
                        goBack(R.id.projectListFragment)
                    }
                }
        )
    }
}
