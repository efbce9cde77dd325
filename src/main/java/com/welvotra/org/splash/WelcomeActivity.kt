/*
 * Shows a three-page welcome carousel where each page's image, title and description come from a
 * WelcomeModel, and the start button appears only on the last page. Tapping the skip view or the
 * start button runs the same PermissionX flow. It first explains and then requests location,
 * camera, storage and phone-state permissions. When the request callback fires, it writes the
 * "isFrist" flag to local storage, passes a MainActivity intent to OpenAccountApi.checkAndToLogin
 * and finishes. The back key is overridden with an empty body.
 */
package com.welvotra.org.splash

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.welvotra.org.main.MainActivity
import com.welvotra.org.splash.model.WelcomeModel
import com.permissionx.guolindev.PermissionX
import com.xx.base.org.util.BaseLocalDbUtils
import com.xx.base.project.page.ProBaseActivity
import kotlinx.android.synthetic.main.splash_wel_activity.*

class WelcomeActivity : ProBaseActivity() {


    override fun setRootView() {
        setContentView(R.layout.splash_wel_activity)
    }

    override fun getData() {

    }

    override fun initDefaultData(mIntent: Intent) {
    }

    override fun initView() {
        // Each page inflates splash_wel_item, and pages follow the order of the list returned by
        // getBannerData.
        wel_banner.setBannerData(R.layout.splash_wel_item, getBannerData())
        wel_banner.loadImage { _, element, view, _ ->
            val view1 = view.findViewById<ImageView>(R.id.wel_img)
            // The cast holds only because getBannerData is the sole source of banner elements and
            // returns WelcomeModel items only.
            val data = element as WelcomeModel
            view1.setImageResource(data.welImgSrc)
            val view2 = view.findViewById<TextView>(R.id.wel_title)
            view2.text = data.welTitle
            val view3 = view.findViewById<TextView>(R.id.wel_desc)
            view3.text = data.welDesc
        }
        wel_banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Position 2 is the last index of the three-item list from getBannerData, so adding or
            // removing pages means changing this constant too.
            override fun onPageSelected(position: Int) {
                // The start button is only shown on the last page
                if (position == 2) {
                    wel_gogo.visibility = View.VISIBLE
                } else {
                    wel_gogo.visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        wel_banner.setOnItemClickListener { _, _, _, _ -> }
        // The skip view gets a circular, opaque light grey background.
        layout2CircleBackWithColor(wel_jump, Color.parseColor("#FFEEEEEE"))

        // wel_jump and wel_gogo share this handler, so skipping and starting lead to the same
        // permission request and exit path.
        setOnNoDoublecClick(arrayListOf(wel_jump, wel_gogo)) {
            PermissionX.init(this)
                .permissions(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
                )
                .explainReasonBeforeRequest()
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(
                        deniedList, baseContext.resources.getString(R.string.app_name) + "需要您同意以下权限才能正常使用",
                        "确定", "取消"
                    )
                }
                .request { allGranted, grantedList, deniedList ->
                    // Disable further clicks while leaving the page
                    setOnNoDoublecClick(arrayListOf(wel_jump, wel_gogo)) {}
                    // The flag is written before checkAndToLogin and finish, so it is already
                    // stored when this page closes.
                    BaseLocalDbUtils.writeDefault("isFrist", 1)
                    OpenAccountApi.checkAndToLogin(this, Intent(this, MainActivity::class.java))
                    // This closes the welcome page right after the intent is handed to
                    // checkAndToLogin.
                    finish()
                }
        }
    }

    // The empty body swallows back presses, so wel_jump and wel_gogo are the only ways off this
    // page.
    override fun onBackPressed() {
    }

    // The list order fixes the page positions 0 to 2, and onPageSelected relies on the last one.
    private fun getBannerData(): ArrayList<WelcomeModel> {
        return arrayListOf(
            WelcomeModel(R.mipmap.wel_1, "简单", "金蚁施工让施工管理更省心、更高效"),
            WelcomeModel(R.mipmap.wel_2, "快速", "金蚁施工让施工管理更省心、更高效"),
            WelcomeModel(R.mipmap.wel_3, "高效", "金蚁施工让施工管理更省心、更高效"),
        )
    }
}
