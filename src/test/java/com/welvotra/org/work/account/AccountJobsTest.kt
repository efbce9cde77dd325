/*
 * Checks a worker's money accounts and a business partner's enterprise account as the user manages
 * them. A worker's accounts are adding a bank card, moving the default and deleting by long press.
 * The partner's account covers editing with number grouping and a name field that keeps Chinese
 * only. Each test creates the owner in openApp's setUp and records its id in thirdId. The account
 * and stored helpers then add and read accounts for that owner through the API, so the UI's
 * results can be checked against what the server keeps.
 */
package com.welvotra.org.work.account

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.welvotra.org.R
import com.welvotra.org.work.WorkRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs K12, L1 and L2: the money accounts of a worker and of a business partner, listed, added, edited, made default and deleted. */
class AccountJobsTest : WorkRun() {
    /**
     * Set inside each test's setUp before account() is called, since account() and stored() both
     * use it.
     */
    private var thirdId = 0L

    /** The account list of a worker, opened from his home's 资金账户管理; setUp adds his accounts. */
    private fun workerAccounts(setUp: () -> Unit = {}): Activity {
        // The worker is added before the app opens, so the roster's first load already lists him.
        val roster = openApp("工人管理") { org ->
            thirdId = ok(api("/business/tenantWorker/add", "orgId" to org, "name" to "张三", "phone" to "13900000002")).get("id").asLong
            setUp()
        }
        waitFor("the worker in the roster") { texts(roster).contains("张三") }
        tap(roster, "张三")
        waitFor("the worker's home") { texts(roster).contains("资金账户管理") }
        tap(roster, "资金账户管理")
        return next().also { screen -> waitFor("the account list") { texts(screen).contains("账户信息管理") } }
    }

    /**
     * typeDict picks the kind of account: 1 and 2 are used for the worker's accounts, 3 is what a
     * bank card is stored as, and 4 is used for the partner's enterprise account. Extra fields are
     * appended through more.
     */
    private fun account(type: Int, number: String, vararg more: Pair<String, Any>) =
        ok(api("/business/account/add", "thirdId" to thirdId, "typeDict" to type, "number" to number, "unitLeader" to "张三", *more))

    /**
     * The tests rely on the server's order here: index 1 is the second account added.
     */
    private fun stored() = api("/business/account/accountList/$thirdId").getAsJsonArray("data").map { it.asJsonObject }

    private fun field(screen: Activity, id: Int) = screen.findViewById<EditText>(id)

    /** The list row that shows this text. */
    private fun row(screen: Activity, text: String): View {
        // Walks up from the view showing the text until its parent is the RecyclerView, giving the
        // whole row, so a switch or long press inside it can be reached.
        var view = find(screen.window.decorView, text) ?: throw AssertionError("no \"$text\" in ${texts(screen)}")
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    @Test
    fun bankAccountIsAddedToTheWorker() {
        val screen = workerAccounts()
        tap(screen, "添加")
        // a worker's own kinds of account: a bank card first
        click(dialog()!!, "确定")
        waitFor("the add page") { texts(screen).contains("新建个人银行账户") }
        // The bank card form leaves the account name field hidden.
        assertFalse(field(screen, R.id.add_name).isShown)
        field(screen, R.id.add_bank).setText("中国建设银行")
        field(screen, R.id.add_number).setText("6217000010001234567")
        field(screen, R.id.add_direct).setText("张三")
        touch(screen.findViewById(R.id.btn_sure))
        waitFor("the new account in the list") { texts(screen).contains("6217000010001234567") }
        assertTrue(texts(screen).containsAll(listOf("个人银行账户", "中国建设银行", "持卡人姓名：")))
        val account = stored().single()
        // The only account comes out as the default, with defaultFlag 1.
        assertEquals(listOf("3", "6217000010001234567", "张三", "1"),
            listOf("typeDict", "number", "unitLeader", "defaultFlag").map { account.get(it).asString })
    }

    @Test
    fun defaultMovesToAnotherAccountAndOneIsDeleted() {
        val screen = workerAccounts {
            account(1, "13900000002")
            account(2, "13900000003")
        }
        waitFor("the two accounts") { texts(screen).containsAll(listOf("13900000002", "13900000003")) }
        // The switch in the second account's row asks to make it the default, and the dialog
        // confirms it.
        touch(row(screen, "13900000003").findViewById<View>(R.id.account_switch))
        click(dialog()!!, "确定")
        // Either the success message or the server's flag ends the wait, whichever is seen first.
        waitFor("the new default") { texts(screen).contains("设置成功") || stored()[1].get("defaultFlag").asInt == 1 }
        // After the change only the second account is the default: [0, 1].
        assertEquals(listOf(0, 1), stored().map { it.get("defaultFlag").asInt })

        // A long press on the row asks to delete that account.
        touch(row(screen, "13900000002"), long = true)
        click(dialog()!!, "确定")
        waitFor("the account gone") { !texts(screen).contains("13900000002") }
        assertEquals(listOf("13900000003"), stored().map { it.get("number").asString })
    }

    @Test
    fun partnersEnterpriseAccountIsEditedAndItsNameKeepsOnlyChinese() {
        val partners = openApp("工程建设单位") { org ->
            thirdId = ok(api("/business/engineering/construction/add", "orgId" to org, "name" to "华北建设集团",
                "contactName" to "王工", "contactPhone" to "13900000002")).get("id").asLong
            // The partner's enterprise account is added with the partner's id, which account()
            // reads from thirdId set just above.
            account(4, "110200300400", "name" to "华北建设", "bank" to "工商银行", "serialNumber" to "600001")
        }
        waitFor("the partner") { texts(partners).contains("华北建设集团") }
        tap(partners, "华北建设集团")
        waitFor("the partner's detail") { partners.findViewById<View>(R.id.btn_sure)?.isShown == true }
        // On the partner's detail, btn_sure opens its account list.
        touch(partners.findViewById(R.id.btn_sure))
        val screen = next()
        waitFor("the enterprise account") { texts(screen).contains("企业基本账户") }
        tap(screen, "110200300400")
        waitFor("the edit page") { texts(screen).contains("编辑企业基本账户") }
        // the stored number shows in groups of four
        assertEquals("1102 0030 0400", field(screen, R.id.add_number).text.toString().trim())
        // the account name takes Chinese characters only (at most 40): the rest of what is typed is dropped
        field(screen, R.id.add_name).text.append("集团Co.,Ltd 有限公司")
        assertEquals("华北建设集团有限公司", field(screen, R.id.add_name).text.toString())
        touch(screen.findViewById(R.id.btn_sure))
        // The edited name is saved as the field shows it.
        waitFor("the edited account") { stored().single().get("name").asString == "华北建设集团有限公司" }
        // The number is stored without the spaces the field groups it with.
        assertEquals("110200300400", stored().single().get("number").asString)
    }
}
