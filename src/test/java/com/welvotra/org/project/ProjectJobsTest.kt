package com.welvotra.org.project

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.welvotra.org.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class ProjectJobsTest : ProjectRun() {

    @Test
    fun projectListOpensTheDetail() {
        workbench()
        tap("项目管理")
        val projects = opens("一号楼")
        tap("一号楼")
        waitFor("the project's detail") { texts(projects).containsAll(listOf("项目详情", "一号楼", "XM$projectId", "张工")) }
    }

    /** I7: the project's information pages, base info then the contract, from its detail. */
    @Test
    fun projectInfoPagesOpenFromTheDetail() {
        workbench("13800000201")
        val projects = openProject()
        press(projects, R.id.layout_item)
        val info = opens("项目基本信息")
        waitFor("the base info") { info.findViewById<EditText>(R.id.project_name).text.toString() == "一号楼" }
        tap("查看项目合同内容", info)
        waitFor("the contract page") { texts(info).contains("查看项目建筑单位") }
    }

    /** I8: the project kanban lists the organisation's projects. */
    @Test
    fun kanbanListsTheProjects() {
        workbench("13800000202")
        tap("项目看板")
        opens("一号楼")
    }

    /**
     * I2, I3 and the payment schedule's rules: the end payment is what the first payment, the sub payments and the
     * retention leave of the contract sum, each with its ratio of the sum; parts over the sum are refused.
     */
    @Test
    fun paymentScheduleSplitsTheContractSum() {
        workbench("13800000203")
        tap("项目管理")
        val add = opens("一号楼")
        press(withDescription(add.window.decorView, "新建")!!)
        waitFor("the first step") { texts(add).contains("新建项目") }
        add.findViewById<EditText>(R.id.project_name).setText("二号楼")
        press(add, R.id.project_manager_name)
        pick()
        press(add, R.id.project_status)
        pick()
        waitFor("the manager chosen") { add.findViewById<TextView>(R.id.project_manager_name).text.toString() == "张工" }
        press(add, R.id.btn_next)
        waitFor("the second step") { add.findViewById<View>(R.id.switch_view) != null }
        press(add, R.id.switch_view)
        add.findViewById<EditText>(R.id.project_money).setText("1000")
        add.findViewById<EditText>(R.id.pay_layout_first_proceeds).setText("200")
        add.findViewById<EditText>(R.id.pay_layout_zhibao_proceeds).setText("50")
        fun number(id: Int) = (add.findViewById<TextView>(id).text.toString().replace(",", "")).toDouble()
        assertEquals(750.0, number(R.id.pay_layout_end_proceeds), 0.001)
        assertEquals(20.0, number(R.id.pay_layout_first_proceeds_ratio), 0.001)
        assertEquals(5.0, number(R.id.pay_layout_zhibao_proceeds_ratio), 0.001)
        assertEquals(75.0, number(R.id.pay_layout_end_proceeds_ratio), 0.001)

        add.findViewById<EditText>(R.id.pay_layout_first_proceeds).setText("900")
        add.findViewById<EditText>(R.id.pay_layout_zhibao_proceeds).setText("500")
        assertEquals(0.0, number(R.id.pay_layout_end_proceeds), 0.001)
        press(add, R.id.btn_next)
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "输入金额不能大于合同工程造价" }
    }

    private fun withDescription(view: View, description: String): View? {
        if (view.contentDescription?.toString() == description && view.isShown) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) withDescription(view.getChildAt(i), description)?.let { return it }
        return null
    }
}
