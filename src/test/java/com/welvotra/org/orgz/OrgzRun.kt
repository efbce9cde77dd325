package com.welvotra.org.orgz

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.welvotra.org.AppRun
import com.welvotra.org.R
import com.welvotra.org.orgz.manage.OrgzManageMainActivity
import com.xx.base.ui.viewgroup.BaseTitleLayout
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the organisation pages from the address-book tab; sets up other users and organisations on the server. */
abstract class OrgzRun : AppRun() {

    /** An organisation made by the user of this token: its id and code. */
    fun org(token: String, name: String): Pair<Long, String> {
        val id = call(token, "/auth/tenant/add", "name" to name, "sizeDict" to 1, "provinceCode" to 110000, "cityCode" to 110100, "countyCode" to 110101).getAsJsonObject("data")["id"].asLong
        val home = call(token, "/business/org/addressBookHomePage").getAsJsonObject("data")
        return id to home["orgCode"].asString
    }

    /** A department 工程部 of the organisation with one role 施工员 of these permissions; returns the department's id. */
    fun deptWithRole(token: String, orgId: Long, permIds: List<Int> = listOf(3)): Long {
        val deptId = call(token, "/business/dept/add", "orgId" to orgId, "name" to "工程部").getAsJsonObject("data")["id"].asLong
        call(token, "/business/user/editRolePerm", "deptId" to deptId, "roleId" to 0, "roleName" to "施工员", "permIds" to permIds)
        return deptId
    }

    /** Logs in, opens the address-book tab and from it the management page of the current organisation. */
    fun openManagement(phone: String): Activity {
        touch(login(phone).findViewById(R.id.main_bottom_maillist))
        waitFor("the address book") { current().findViewById<TextView>(R.id.org_name)?.text?.isNotEmpty() == true }
        press(R.id.org_action)
        waitFor("the management page") { peekNext() }
        val manage = next()
        assertTrue(manage is OrgzManageMainActivity)
        waitFor("the management rows that the user's permissions allow") { texts().any { it.startsWith("组织架构管理") } }
        return manage
    }

    /** Touches the view of this id (after the pause that the app's double-click guard asks for). */
    fun press(id: Int) = touch(current().findViewById(id))

    /**
     * Touches the view that shows this text (the last such view with last, e.g. a list row under a title of the same
     * text): the touch reaches the row around it that takes the tap.
     */
    fun tap(text: String, last: Boolean = false) {
        val all = ArrayList<View>()
        seekFor("\"$text\" to tap", { current().window.decorView }) { all.clear(); findStarting(current().window.decorView, text, all); all.isNotEmpty() }
        touch(if (last) all.last() else all.first())
    }

    private fun findStarting(view: View, text: String, out: MutableList<View>) {
        if (!view.isShown) return
        if (view is TextView && view.text.toString().startsWith(text)) out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) findStarting(view.getChildAt(i), text, out)
    }

    /** The intent that the app started last, also one for an app outside it (e.g. the SMS app). */
    fun startedLast(): android.content.Intent =
        generateSequence { shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity }.last()

    /** Touches the icon at the right of the page's title bar (the title's add or action icon). */
    fun tapTitleIcon() {
        val title = shown(BaseTitleLayout::class.java).first()
        touch(shown(ImageView::class.java, title).last { it != title.view_layout_title_left && it.hasOnClickListeners() })
    }

    /** The shown views of this type in this view or under it, in the order of the screen. */
    fun <T : View> shown(type: Class<T>, view: View = current().window.decorView): List<T> {
        if (!view.isShown) return emptyList()
        val here = if (type.isInstance(view)) listOf(type.cast(view)!!) else emptyList()
        return here + if (view is ViewGroup) (0 until view.childCount).flatMap { shown(type, view.getChildAt(it)) } else emptyList()
    }

    fun type(id: Int, text: String) = current().findViewById<EditText>(id).setText(text)

    fun shows(text: String) = texts().any { it.startsWith(text) }
}
