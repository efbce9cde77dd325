package com.welvotra.org.work.worker

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.welvotra.org.R
import com.welvotra.org.pickFromAlbum
import com.welvotra.org.work.WorkRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * Job K2: adding a worker by his ID card, picked from the album, compressed, uploaded and read by the server
 * (whose replacement reads the fields in a QR code on the picture, or knows the picture on record), then his
 * phones, relation and wages.
 */
class WorkerAddJobsTest : WorkRun() {
    private var orgId = 0L
    /** Each test's own card: a picture of its own colour. */
    private var card = Color.rgb(70, 130, 180)

    /** The add page, opened from the roster's 新建, with the ID card picked and read. */
    private fun addPage(): Activity = openApp("工人管理") { org ->
        orgId = org
        ok(api("/business/businessData/add", "orgId" to org, "dataType" to "tenant_worker_labor", "dataLabel" to "木工"))
    }.also { screen ->
        waitFor("the roster") { texts(screen).contains("新建") }
        tap(screen, "新建")
        waitFor("the add page") { screen.findViewById<View>(R.id.ivIdCard)?.isShown == true }
        pickFromAlbum(screen, screen.findViewById(R.id.ivIdCard), card)
        // uploaded, then read: the sex shows whatever came back (none is 女)
        waitFor("the picture read") { text(screen, R.id.tvSex).isNotEmpty() }
    }

    /** The URL that the page uploaded the ID card to. */
    private fun uploaded(screen: Activity): String {
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all((screen as FragmentActivity).supportFragmentManager).filterIsInstance<WorkerAddFragment>().first().idCardImgUrl
    }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * Taps the picker's row until its list has come and 确定 sets the first choice. A tap before the list came asks
     * for it again, and its answer empties the row: the choice is looked at once the page's requests have answered.
     */
    private fun choose(screen: Activity, row: Int, shown: Int, choice: String) = waitFor("$choice chosen") {
        touch(screen.findViewById<View>(row))
        dialog()?.let { runCatching { click(it, "确定") } }
        settle()
        text(screen, shown) == choice
    }

    /**
     * A 4:3 card picture on one template (a white card, a small QR code at one place), a file of its own, that carries
     * these fields as the code, as the server replacement reads them: two such cards differ only in their codes.
     */
    private fun cardWithCode(fields: String): File {
        val code = QRCodeWriter().encode(fields, BarcodeFormat.QR_CODE, 200, 200, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        val picture = BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 640) for (y in 0 until 480) {
            val inCode = x - 100 in 0 until code.width && y - 20 in 0 until code.height && code[x - 100, y - 20]
            picture.setRGB(x, y, if (inCode) 0 else 0xFFFFFF)
        }
        return File(RuntimeEnvironment.getApplication().cacheDir, "card${fields.hashCode()}.png").also { ImageIO.write(picture, "png", it) }
    }

    /** The second step filled in (木工, 配偶, the phones, the wages) and saved; back on the roster with him. */
    private fun secondStep(screen: Activity, name: String) {
        tap(screen, "下一步")
        waitFor("the second step") { screen.findViewById<View>(R.id.secondStepLayout).isShown }
        choose(screen, R.id.workerTypeLayout, R.id.tvWorkerType, "木工")
        choose(screen, R.id.emergencyRelationLayout, R.id.tvEmergencyRelation, "配偶")
        screen.findViewById<EditText>(R.id.etPhone).setText("13900000006")
        screen.findViewById<EditText>(R.id.etEmergencyPhone).setText("13900000007")
        screen.findViewById<EditText>(R.id.etStandardSalary).setText("150.50")
        screen.findViewById<EditText>(R.id.etOvertimeSalary).setText("20.5")
        tap(screen, "保存并提交工人信息")
        waitFor("the roster with him") { texts(screen).contains("新建") && texts(screen).contains(name) }
    }

    private fun worker(name: String, org: Long, photo: String) = ok(api("/business/tenantWorker/add", "orgId" to org,
        "name" to name, "idCard" to "110101198505051234", "sex" to 1, "nation" to "汉", "birth" to "1985-05-05",
        "idCardAddress" to "北京市西城区", "idCardPhotoFront" to photo, "phone" to "13900000005"))

    @Test
    fun cardWithNoCodeStaysShutAndANewWorkerIsAddedFromTheCodeOnHisCardWithHisWages() {
        val screen = addPage()
        // a picture with no code and not on record: the fields stay empty and step one stays shut
        assertEquals("", text(screen, R.id.tvName) + text(screen, R.id.tvIdCard))
        assertFalse(screen.findViewById<View>(R.id.btnText).isEnabled)

        // a new worker's card, its fields in a QR code, survives the compression and is read
        pickFromAlbum(screen, screen.findViewById(R.id.tvReUpload), cardWithCode("""{"name":"孙八","sex":1,"nation":"回",
            "birth":"1990-03-12","idCard":"110101199003121234","idCardAddress":"北京市东城区"}"""))
        waitFor("the card's fields") { text(screen, R.id.tvName) == "孙八" }
        assertEquals(listOf("110101199003121234", "男", "1990-03-12", "回", "北京市东城区"), listOf(text(screen, R.id.tvIdCard),
            text(screen, R.id.tvSex), text(screen, R.id.tvBirth), text(screen, R.id.tvNation), text(screen, R.id.tvCardAddress)))
        // to the second step and back (the system back; the title shows no back here), then on again below
        tap(screen, "下一步")
        waitFor("the second step") { screen.findViewById<View>(R.id.secondStepLayout).isShown }
        screen.onBackPressed()
        waitFor("the first step again") { screen.findViewById<View>(R.id.firstStepLayout).isShown }
        secondStep(screen, "孙八")
        val onServer = ok(api("/business/tenantWorker/workersRegister", "orgId" to orgId)).getAsJsonArray("list")
            .map { it.asJsonObject }.single { it["name"].asString == "孙八" }
        assertEquals(listOf("110101199003121234", "13900000006"), listOf(onServer["idCard"].asString, onServer["mobile"].asString))

        // a second new worker's card, on the same template with another ID number, is his and not the first one's
        tap(screen, "新建")
        waitFor("the add page") { screen.findViewById<View>(R.id.ivIdCard)?.isShown == true }
        pickFromAlbum(screen, screen.findViewById(R.id.ivIdCard), cardWithCode("""{"name":"王大山","sex":1,"nation":"汉",
            "birth":"1975-11-02","idCard":"370102197511021237","idCardAddress":"山东省济南市"}"""))
        waitFor("his card's fields") { text(screen, R.id.tvName) == "王大山" }
        secondStep(screen, "王大山")

        // the wages as typed, two decimals kept, are his salary standard
        tap(screen, "孙八")
        waitFor("his home") { texts(screen).contains("薪资标准") }
        tap(screen, "薪资标准")
        waitFor("his salary standard") { texts(screen).contains("当前薪资标准") }
        assertTrue(texts(screen).containsAll(listOf("150.50 元/日", "20.5 元/时")))
    }

    @Test
    fun cardOnRecordElsewhereGivesHisFieldsAndOneOfAWorkerOfTheOrganisationTellsHeIsThere() {
        card = Color.rgb(200, 160, 40)
        val screen = addPage()
        // the same card is on record with a worker of another organisation
        worker("赵六", ok(api("/auth/tenant/add", "name" to "施工二队")).get("id").asLong, uploaded(screen))
        pickFromAlbum(screen, screen.findViewById(R.id.tvReUpload), card)
        waitFor("the card's fields") { text(screen, R.id.tvName) == "赵六" }
        assertEquals(listOf("110101198505051234", "男", "1985-05-05"), listOf(text(screen, R.id.tvIdCard), text(screen, R.id.tvSex), text(screen, R.id.tvBirth)))

        worker("钱七", orgId, uploaded(screen))
        pickFromAlbum(screen, screen.findViewById(R.id.tvReUpload), card)
        waitFor("the worker-exists notice") { texts(screen).contains("该工人已加入本组织") }
    }
}
