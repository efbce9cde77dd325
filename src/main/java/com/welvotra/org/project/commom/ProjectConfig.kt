/*
 * Maps a project's integer status code to a display label, a foreground color, a tinted background
 * color and an icon, and opens ProjectActivity at a chosen fragment by page type. The status
 * constants drive every when-mapping, so a changed code must be changed in the lists and each
 * mapping together. Entry i of status_list is the label for entry i of status_code_list; for
 * example, index 0 pairs with code 1. One draft project per organisation is kept in the local
 * store under a key built from the current org id.
 */
package com.welvotra.org.project.commom

import android.content.Context
import android.content.Intent
import android.graphics.Color

import com.welvotra.org.R
import com.welvotra.org.project.ProjectActivity
import com.welvotra.org.project.model.ProjectDTO
import com.xx.base.org.util.BaseLocalDbUtils
import com.xx.base.project.commom.MyProjectConfig

object ProjectConfig {

    var PROJECT_STATUS_NOBUILD = 1
        private set
    var PROJECT_STATUS_BUILD = 2
        private set
    var PROJECT_STATUS_ENDING = 3
        private set
    var PROJECT_STATUS_PAUSE = 4
        private set
    var PROJECT_STATUS_STOP = 5
        private set

    val status_list:ArrayList<String> = arrayListOf("未开工","在建","完工","终止","已停工")
    val status_code_list:ArrayList<Int> = arrayListOf(1,2,3,4,5)

    /**
     * A null status, the default -1, or any code outside 1 to 5 falls to else and returns an empty
     * string.
     */
    fun getProjectStatus(status:Int? = -1):String
    {
        return when(status){
            PROJECT_STATUS_NOBUILD -> "未开工"
            PROJECT_STATUS_BUILD -> "在建"
            PROJECT_STATUS_ENDING -> "完工"
            PROJECT_STATUS_PAUSE -> "终止"
            PROJECT_STATUS_STOP -> "已停工"
            else->""
        }
    }

    /**
     * An unknown or null status gets the same blue as PROJECT_STATUS_BUILD.
     */
    fun getProjectColor(status:Int? = -1):Int{
        return when(status){
            PROJECT_STATUS_NOBUILD -> Color.parseColor("#909399")
            PROJECT_STATUS_BUILD -> Color.parseColor("#3C87F6")
            PROJECT_STATUS_ENDING -> Color.parseColor("#10BC83")
            PROJECT_STATUS_PAUSE -> Color.parseColor("#F15542")
            PROJECT_STATUS_STOP -> Color.parseColor("#FFAA02")
            else ->Color.parseColor("#3C87F6")
        }
    }

    /**
     * The eight-digit strings are AARRGGBB, so the first pair is alpha. For example, hex 50 is 80
     * of 255, about 31% opaque, while the 20 used for in-build and unknown status is 32 of 255,
     * about 13%.
     */
    fun getProjectBgColor(status:Int? = -1):Int{
        return when(status){
            PROJECT_STATUS_NOBUILD -> Color.parseColor("#50909399")
            PROJECT_STATUS_BUILD -> Color.parseColor("#203C87F6")
            PROJECT_STATUS_ENDING -> Color.parseColor("#5010BC83")
            PROJECT_STATUS_PAUSE -> Color.parseColor("#50F15542")
            PROJECT_STATUS_STOP -> Color.parseColor("#50FFAA02")
            else ->Color.parseColor("#203C87F6")
        }
    }

    /**
     * An unknown or null status falls back to the not-started icon.
     */
    fun getProjectImg(status:Int? = -1):Int{
        return when(status){
            PROJECT_STATUS_NOBUILD ->
                R.mipmap.project_icon_nobuild
            PROJECT_STATUS_BUILD ->
                R.mipmap.project_icon_build
            PROJECT_STATUS_ENDING ->
                R.mipmap.project_icon_ending
            PROJECT_STATUS_PAUSE ->
                R.mipmap.project_icon_pause
            PROJECT_STATUS_STOP ->
                R.mipmap.project_icon_stop
            else ->
                R.mipmap.project_icon_nobuild
        }
    }

    var LIVEEVENTBUS_KEY_FOR_QUEA_ENTER_CHOOSE = "PROJECT_LIVEEVENTBUS_KEY_FOR_QUEA_ENTER_CHOOSE"
        private set
    var LIVEEVENTBUS_KEY_FOR_PROJECT_CHOOSE = "PROJECT_LIVEEVENTBUS_KEY_FOR_PROJECT_CHOOSE"
        private set
    var LIVEEVENTBUS_KEY_FOR_PROJECT_EDIT = "PROJECT_LIVEEVENTBUS_KEY_FOR_PROJECT_EDIT"
        private set
    val PROJECT_PAGE_TYPE_LIST = 0
    var PROJECT_PAGE_TYPE_DETAIL = 1
        private set
    var PROJECT_PAGE_TYPE_DETAIL_INFO = 2
        private set
    var PROJECT_PAGE_TYPE_CHOOSE_LIST = 3
        private set
    var PROJECT_PAGE_TYPE_KANBAN = 4
        private set
    var PROJECT_PAGE_TYPE_KANBAN_DETAIL = 5
        private set

    /**
     * Reads from the "orgproject" store under "add_" plus the current org id, so each organisation
     * sees only its own draft, and then casts the stored value to ProjectDTO.
     */
    fun getLocalProject(): ProjectDTO? {
        val projectDTO  = BaseLocalDbUtils.read<Any?>("orgproject","add_${MyProjectConfig.getOrgId()}")
        return projectDTO as ProjectDTO?
    }
    /**
     * A null model is ignored and leaves any stored draft in place; call removeLocalProject to
     * drop it.
     */
    fun saveLocalProject(model: ProjectDTO?){
        model?.let {
            BaseLocalDbUtils.write("orgproject","add_${MyProjectConfig.getOrgId()}",model)
        }
    }
    fun removeLocalProject(){
        BaseLocalDbUtils.remove("orgproject","add_${MyProjectConfig.getOrgId()}")
    }

    /**
     * Each page type puts a fragment id in the defaultPage extra for ProjectActivity. The params
     * are positional and cast without checks, so a missing or wrongly typed argument throws at the
     * cast.
     */
    fun goProject(context: Context,projectPageType:Int,vararg params: Any?)
    {
        if(projectPageType == PROJECT_PAGE_TYPE_LIST)
        {
            context.startActivity(
                Intent(context, ProjectActivity::class.java)
                    .putExtra("defaultPage",R.id.projectListFragment))
        }
        else if(projectPageType == PROJECT_PAGE_TYPE_DETAIL)
        {
            // The detail page needs params[0] as the Long project id.
            context.startActivity(
                Intent(context, ProjectActivity::class.java)
                    .putExtra("defaultPage",R.id.projectDetailFragment)
                    .putExtra("projectId", params[0] as Long))
        }
        else if(projectPageType == PROJECT_PAGE_TYPE_DETAIL_INFO)
        {
            // The detail info page needs params[0] as the Long project id and params[1] as a
            // String, which is passed on as fromAction.
            context.startActivity(
                Intent(context, ProjectActivity::class.java)
                    .putExtra("defaultPage",R.id.projectDetailFirstFragment)
                    .putExtra("projectId", params[0] as Long)
                    .putExtra("fromAction", params[1] as String))
        }
        else if(projectPageType == PROJECT_PAGE_TYPE_CHOOSE_LIST)
        {
            // Choose mode reuses the list fragment with isChoose set and needs params[0] as a
            // Boolean for isFromEnter.
            context.startActivity(
                Intent(context, ProjectActivity::class.java)
                    .putExtra("defaultPage",R.id.projectListFragment)
                    .putExtra("isChoose",true)
                    .putExtra("isFromEnter",params[0] as Boolean))
        }
        else if(projectPageType == PROJECT_PAGE_TYPE_KANBAN)
        {
            context.startActivity(
                Intent(context, ProjectActivity::class.java)
                    .putExtra("defaultPage",R.id.projectKanbanFragment))
        }
    }
}
