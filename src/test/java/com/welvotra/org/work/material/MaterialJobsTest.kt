/*
 * Works the material library and the project material lists through the UI, after creating
 * dictionary entries, materials and projects through the API. The library test checks each step
 * against the server's material rows: the type and unit names, the picture paths in order, the
 * remark, and the header count after each change. The list test keeps a handle to the list
 * activity, because the material chooser opens another activity on top of it and later steps must
 * act on the list page.
 */
package com.welvotra.org.work.material

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import com.welvotra.org.R
import com.welvotra.org.addToGrid
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.welvotra.org.work.WorkAreaRun
import org.junit.Assert.assertEquals
import org.junit.Test

/** Jobs O: the material library (add with the type and unit pickers and pictures, detail, remark, delete) and the project material lists. */
class MaterialJobsTest : WorkAreaRun() {

    /** Confirms the picker once its wheel offers this text (its first and only option). */
    private fun pick(text: String) {
        // Depth-first search for the first NumberPicker under a view; it returns null when the
        // tree has none.
        fun wheel(v: View): NumberPicker? = v as? NumberPicker
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { wheel(g.getChildAt(it)) } }
        // The test waits until the wheel lists the text, so 确定 is not clicked before that option
        // exists.
        waitFor("the picker with $text") { dialog()?.let { wheel(it.window!!.decorView) }?.displayedValues?.contains(text) == true }
        click(dialog()!!, "确定")
    }

    @Test
    fun addOpenEditAndDeleteAMaterial() {
        openApp("cailiaoguanli") {
            // One type and one unit are created, so each picker below offers exactly that option.
            api("/business/businessData/add", "dataType" to "tenant_material_type", "dataLabel" to "钢材", "orgId" to orgId)
            api("/business/businessData/add", "dataType" to "tenant_material_unit", "dataLabel" to "吨", "orgId" to orgId)
        }
        // The expected count comes from the server's rows at that moment, so the header must
        // follow the server before the add, after it and after the delete.
        shows("共 ${rows("/business/material/page").size} 种材料")
        tapDescribed("新建")
        shows("新建材料")
        type(R.id.material_name, "螺纹钢")
        type(R.id.material_model, "HRB400")
        val grid = { current().findViewById<GoldImageGirdLayout>(R.id.girdLayout) }
        addToGrid(current(), grid, Color.RED)
        addToGrid(current(), grid, Color.BLUE)
        // The paths are read before saving, and the stored imageList must equal them in the same
        // order.
        val pictures = grid().getImagePathList()
        tap(R.id.material_type)
        pick("钢材")
        tap(R.id.material_unit)
        pick("吨")
        tap("确定")
        fun stored() = rows("/business/material/page").filter { it["name"].asString == "螺纹钢" }
        waitFor("the material stored") { stored().size == 1 }
        assertEquals("钢材", stored()[0]["typeDictName"].asString)
        assertEquals("吨", stored()[0]["untilDictName"].asString)
        assertEquals(pictures, stored()[0]["imageList"].asJsonArray.map { it.asString })
        shows("共 ${rows("/business/material/page").size} 种材料")

        tap("螺纹钢")
        shows("HRB400")
        tap(R.id.material_edit)
        shows("编辑材料备注信息")
        type(R.id.material_remark, "三级钢")
        tap("保存")
        waitFor("the remark stored") { stored()[0]["remark"]?.asString == "三级钢" }
        waitFor("the detail again") { current().findViewById<View>(R.id.material_edit)?.isShown == true }
        shows("三级钢")

        tap(R.id.layout_del)
        click(dialog()!!, "删除")
        waitFor("the material deleted") { stored().isEmpty() }
        shows("共 ${rows("/business/material/page").size} 种材料")
    }

    @Test
    fun aProjectMaterialListGetsASubProjectWithItsMaterialsAndLosesIt() {
        var projectId = 0L
        openApp("cailiaoqingdan") {
            projectId = api("/business/project/saveProject", "tenantProjectBaseDto" to mapOf("name" to "一号楼", "orgId" to orgId))
                .getAsJsonObject("data")["id"].asLong
            api("/business/material/add", "name" to "水泥", "model" to "P.O42.5", "orgId" to orgId)
        }
        // Captured before the chooser opens, so later finds, typing and taps go to the list page
        // even while another activity is current.
        val lists = current()
        shows("一号楼")
        tap("一号楼")
        shows("发起日期")
        // The same empty button is touched twice: first it opens the new sub-project form, then,
        // once a name is typed, the material chooser.
        touch(lists.findViewById<View>(R.id.emptyButtonView).findViewById<View>(R.id.empty_button))
        shows("新建分部工程")
        type(R.id.project_name, "基础工程")
        touch(lists.findViewById<View>(R.id.emptyButtonView).findViewById<View>(R.id.empty_button))
        waitFor("the material chooser") { peekNext() }
        next()
        shows("水泥")
        tap("水泥")
        shows("已选 1 种材料")
        tap(R.id.choose_btn_sure)
        waitFor("the chosen material on the sub-project") { lists.findViewById<View>(R.id.material_num)?.isShown == true }
        type(R.id.material_num, "12", lists)
        tap("确定", lists)
        // Reads the project's detail fresh on each call; the first detail row of the sub-project
        // must carry the typed quantity 12.
        fun subProjects() = api("/business/material/detailed/getDetail/$projectId").getAsJsonObject("data").getAsJsonArray("subProjectVOList")
        waitFor("the sub-project stored") { subProjects().size() == 1 }
        assertEquals(12, subProjects()[0].asJsonObject.getAsJsonArray("tenantSubProjectDetailVOList")[0].asJsonObject["materialNum"].asInt)
        shows("材料数量：12", lists)
        shows("基础工程", lists)

        tap(R.id.sub_del, lists)
        click(dialog()!!, "确定")
        waitFor("the sub-project deleted") { subProjects().size() == 0 }
    }
}
