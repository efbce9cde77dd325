/*
 * Collects top-level Kotlin helpers that the screens share: click and visibility extensions for
 * views and view lists, text-change listeners, date and string formatting, image preview popups,
 * Bundle building, LiveEventBus posting, and Navigation calls made through BaseNavHostFragment.
 * Two top-level caches, listArea and jsonResult, hold data parsed from the area.json and
 * testresult.json assets. getAreaList and getTestResult fill these caches on first use, so callers
 * need no setup call. The block at the end repeats several helpers with the view, fragment or
 * context in a different position, and each of these gets its own JVM name through @JvmName.
 */
package com.welvotra.org.base.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.welvotra.org.DefaultActivity
import com.welvotra.org.base.model.AreaModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.velmenia.lib.util.BaseJsonUtils
import com.xx.base.org.listener.OnNoDoubleClickListener
import com.xx.base.org.page.BaseNavHostFragment
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.org.util.BaseUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.util.image.ImageLoader
import com.xx.base.project.view.dialog.CustomImageViewerDialog
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import org.json.JSONObject

/**
 * 开放api工具类.
 */

/**
 * 单击一次
 */
fun View.setOnNoDoublecClick(onNoDoubleClickListener: OnNoDoubleClickListener) {
    // The listener is passed on unchanged; any filtering of repeated clicks is left to
    // OnNoDoubleClickListener.
    this.setOnClickListener(onNoDoubleClickListener)
}

/**
 * Adapts a plain lambda: the anonymous OnNoDoubleClickListener forwards each onclick call to it
 * with the clicked view.
 */
fun View.setOnNoDoublecClick(onNoDoubleClickListener: (v: View) -> Unit) {
    this.setOnClickListener(object : OnNoDoubleClickListener() {
        override fun onclick(v: View) {
            onNoDoubleClickListener(v)
        }
    })
}

/**
 * Every view in the list gets its own listener object, and all of them share one lambda; the
 * lambda receives the loop's view, which is the view that was clicked.
 */
fun List<View>.setOnNoDoublecClick(onNoDoubleClickListener: (v: View) -> Unit) {
    for (view in this) {
        view.setOnClickListener(object : OnNoDoubleClickListener() {
            override fun onclick(v: View) {
                onNoDoubleClickListener(view)
            }
        })
    }
}

/**
 * GONE also frees the view's layout space, unlike INVISIBLE; showView undoes either state.
 */
fun View.hideView() {
    visibility = View.GONE
}


fun View.showView() {
    visibility = View.VISIBLE
}

fun List<View>.hideView() {
    for (view in this) {
        view.hideView()
    }
}


fun List<View>.showView() {
    for (view in this) {
        view.showView()
    }
}

/**
 * EditView 文本变化监听
 */
fun EditText.afterTextChanged(onAfterTextChanged: (String) -> Unit) {
    // Only afterTextChanged forwards anything, and the callback gets the whole current text each
    // time, not just the changed part.
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            onAfterTextChanged(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    })
}

/**
 * EditView 文本变化监听 去除空格
 */
fun EditText.inputAfterTextChanged(onAfterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            onAfterTextChanged(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        // Strips spaces as they are typed or pasted. setText fires this watcher again, but the new
        // text has no spaces, so that second pass does nothing and the recursion ends.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.toString().contains(" ")) {
                var str = ""
                // Splitting on spaces and joining the parts drops every space: "a b c" splits to
                // ["a", "b", "c"] and joins to "abc".
                val arr = s.toString().split(" ")
                for (item in arr) {
                    str += item
                }
                this@inputAfterTextChanged.setText(str)
                // The cursor goes to the end of the inserted text, with its spaces removed. After
                // pasting "a b" into an empty field, it lands at 2, after the pasted text.
                this@inputAfterTextChanged.setSelection(
                    s.subSequence(0, start + count).toString().replace(" ", "").length
                )

            }
        }
    })
}

/**
 * An empty list is skipped. Each EditText gets its own watcher, but all of them report to the same
 * callback, so the callback cannot tell which field changed.
 */
fun ArrayList<EditText>.afterTextChanged(onAfterTextChanged: (String) -> Unit) {
    if (this.isNotEmpty()) {
        for (item in this) {
            item.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    onAfterTextChanged(editable.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

            })
        }
    }
}


fun ArrayList<View>.afterTextChangeds(onAfterTextChanged: (String) -> Unit) {
    if (this.isEmpty()) {
        return
    }
    for (item in this) {
        // Views that are not TextViews get no listener.
        if (item is TextView) {
            item.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    onAfterTextChanged(editable.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

            })
        } else if (item is EditText) {
            item.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    onAfterTextChanged(editable.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

            })
        }

    }


}

/**
 * Passes the raw TextWatcher arguments through: start is where the change begins, before is how
 * many old characters were replaced, and count is how many new ones were inserted.
 */
fun EditText.onTextChanged(callback: (s: CharSequence, start: Int, before: Int, count: Int) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) =
            callback(s, start, before, count)

        override fun afterTextChanged(s: Editable?) {}
    })
}


/**
 * Cache for getAreaList. A null or empty list is treated as not yet loaded.
 */
var listArea: List<AreaModel>? = null

/**
 * 初始化地址
 */
fun initArea() {
    // Reads area.json from the app assets into one string. readLine drops the line breaks, which
    // does not matter for JSON. Any exception during reading is swallowed, so whatever was read up
    // to that point is parsed.
    val stringBuilder = StringBuilder()
    val assets = BaseUtils.getContext().assets
    var inputReader: BufferedReader? = null
    var line: String?
    try {
        inputReader = BufferedReader(InputStreamReader(assets.open("area.json")))
        while (inputReader.readLine().also { line = it } != null) {
            stringBuilder.append(line)
        }
        inputReader.close()
    } catch (e: Exception) {
    } finally {
        try {
            inputReader?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    // The parse result replaces listArea even when reading stopped early.
    listArea = BaseJsonUtils.jsonToList(stringBuilder.toString(), AreaModel::class.java)
}

fun getAreaList(): List<AreaModel> {
    // An empty list counts as unloaded, so an empty or unreadable asset is read again on every
    // call.
    if (listArea == null || listArea!!.isEmpty()) {
        initArea()
    }
    // Never returns null: a null cache gives a fresh empty ArrayList.
    return if (listArea == null) ArrayList() else listArea!!
}


/**
 * 时间格式化
 */
fun Long?.getFormatDate(format: String = "yyyy-MM-dd HH:mm:ss"): String {
    // A null timestamp gives an empty string instead of a formatted date.
    if (this == null) {
        return ""
    }
    return BaseDateUtils.getStringByFormat(this, format)
}

/**
 * 时间格式化
 */
fun getBirthDay(
    birthDay: Long?
): String {
    // Unlike getFormatDate, a null value does not give "": it becomes 0L and is formatted like any
    // other timestamp.
    return BaseDateUtils.getStringByFormat(birthDay ?: 0L, "yyyy-MM-dd")
}


/**
 * 字符串判空处理
 * @param str 判断字符串
 * @param msg 提示信息，不为""且不为null，则弹出提示信息
 * @return true：此字符串为空
 */
fun isEmpty(str: String?, msg: String?): Boolean {
    // BaseStringUtils decides what counts as empty. The toast only adds a message and never
    // changes the result.
    val isEmpty: Boolean = BaseStringUtils.isEmpty(str)
    if (isEmpty && msg != null && "" != msg) {
        ProBaseToastUtils.toast(msg)
    }
    return isEmpty
}

/**
 * 字符串判空处理
 * @param str 判断字符串
 * @param msg 提示信息，不为""且不为null，则弹出提示信息
 * @return true：此字符串不为空
 */
fun isNotEmpty(str: String?, msg: String?): Boolean {
    val isNotEmpty: Boolean = BaseStringUtils.isNotEmpty(str)
    if (!isNotEmpty && msg != null && "" != msg) {
        ProBaseToastUtils.toast(msg)
    }
    return isNotEmpty
}


/**
 * 展示
 */
fun ImageView.showImg(url: String?) {
    val isNotEmpty: Boolean = BaseStringUtils.isNotEmpty(url)
    if (isNotEmpty) {
        XPopup.Builder(this.context)
            .asImageViewer(
                null,
                url, ImageLoader()
            )
            .show()
    }
}

/**
 * 展示
 */
fun ImageView.showImg(url: String?, onBtnClick : () -> Unit,btnStr :String? = null) {
    // Works like the one-argument form, but shows a CustomImageViewerDialog that carries the
    // button text btnStr.
    val isNotEmpty: Boolean = BaseStringUtils.isNotEmpty(url)
    if (isNotEmpty) {
        val customImageViewerDialog = CustomImageViewerDialog(this.context,btnStr)
        customImageViewerDialog.setSingleSrcView(null, url)
        customImageViewerDialog.setXPopupImageLoader(ImageLoader())
        XPopup
            .Builder(context)
            .asCustom(customImageViewerDialog)
            .show()
        // The listener is attached after show(). A button click runs onBtnClick first and then
        // dismisses the dialog.
        customImageViewerDialog.setOnButtonClickListener(object :CustomImageViewerDialog.OnButtonClickListener{
            override fun onClick() {
                onBtnClick()
                customImageViewerDialog.dismiss()
            }
        })

    }
}


/**
 * Puts each pair under its key according to the value's runtime type; nulls and values of other
 * types match no branch and are left out. For example, getParamsBundle("id" to 5, "rate" to 1.5,
 * "x" to null) holds only id.
 */
fun getParamsBundle(vararg params: Pair<String, Any?>) = Bundle().apply {
    params.forEach { (key, param) ->
        when (param) {
            is String -> putString(key, param)
            is Int -> putInt(key, param)
            is Long -> putLong(key, param)
            is Boolean -> putBoolean(key, param)
            is Parcelable -> putParcelable(key, param)
        }
    }
}

fun LifecycleOwner.addLiveData(key: String, observer: Observer<Bundle>) {
    // The observer is tied to this owner's lifecycle, and it receives values from the Bundle
    // channel of the given key.
    LiveEventBus.get(key, Bundle::class.java).observe(this, observer)
}

/**
 * Kotlin picks this overload for a Bundle argument, because Bundle? is more specific than Any?.
 * Any other value goes through the untyped overload below.
 */
fun postLiveData(key: String, bundle: Bundle?) {
    LiveEventBus.get(key, Bundle::class.java).post(bundle)
}

fun postLiveData(key: String, obj: Any?) {
    LiveEventBus.get<Any?>(key).post(obj)
}

/**
 * Every navigation helper gets its NavController for this fragment from
 * BaseNavHostFragment.findNavController.
 */
fun Fragment.goNav(actionId: Int) =
    BaseNavHostFragment.findNavController(this).navigate(actionId)

fun Fragment.goNav(actionId: Int, bundle: Bundle) =
    BaseNavHostFragment.findNavController(this).navigate(actionId, bundle)

fun Fragment.goBack() = BaseNavHostFragment.findNavController(this).popBackStack()

/**
 * Pops back to the actionId destination and keeps it on the stack; the overload below lets the
 * caller remove it as well.
 */
fun Fragment.goBack(actionId: Int) =
    BaseNavHostFragment.findNavController(this).popBackStack(actionId, false)


fun Fragment.goBack(actionId: Int, inclusive: Boolean) =
    BaseNavHostFragment.findNavController(this).popBackStack(actionId, inclusive)

fun Fragment.goBackUp() = BaseNavHostFragment.findNavController(this).navigateUp()


/**
 * Toast扩展方法
 */
fun Context.toast(message: CharSequence) {
    // The receiver Context is not used; the message is sent through ProBaseToastUtils as a String.
    ProBaseToastUtils.toast(message.toString())
}


/**
 * 初始化测试结果
 */
var jsonResult: JSONObject? = null
/**
 * Follows the same reading steps as initArea, here for testresult.json. If parsing fails,
 * jsonResult stays null, so getTestResult reads the asset again on its next call.
 */
fun initTestResult() {
    val stringBuilder = StringBuilder()
    val assets = BaseUtils.getContext().assets
    var inputReader: BufferedReader? = null
    var line: String?
    try {
        inputReader = BufferedReader(InputStreamReader(assets.open("testresult.json")))
        while (inputReader.readLine().also { line = it } != null) {
            stringBuilder.append(line)
        }
        inputReader.close()
    } catch (e: Exception) {
    } finally {
        try {
            inputReader?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    try {
        jsonResult = JSONObject(stringBuilder.toString())
    } catch (e: Exception) {
    }

}

fun getTestResult(key: String): String {
    if (jsonResult == null) {
        initTestResult()
    }
    // The key must exist, because JSONObject.getString throws JSONException for a missing key.
    // Only a null jsonResult gives "".
    return jsonResult?.getString(key) ?: ""
}

/**
 * Without this JVM name, String.getTestResult() and getTestResult(String) would both compile to a
 * static method taking one String, and the two would clash.
 */
@JvmName("getTestResultOf")
fun String.getTestResult(): String = getTestResult(this)


fun getPickerView(
    baseContext: Context,
    listString: ArrayList<*>,
    listCode: ArrayList<*>,
    onPickerSelectListener: ((Int, Any, Any) -> Unit)?
): OptionsPickerView<Any> {
    val options1Items1 = listString

    //创建选项Picker
    val pvOptions = OptionsPickerBuilder(
        baseContext,
        OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, v: View? ->
            if (onPickerSelectListener != null) {
                // The code and the label are looked up by the same index, so listCode needs at
                // least as many entries as listString. With listString ["A", "B"] and listCode
                // [10, 20], choosing B calls the listener with (1, 20, "B").
                val opt1tx: Any = listCode[options1]
                val opt1ty: Any = listString[options1]
                onPickerSelectListener(options1, opt1tx, opt1ty)
            }
        })
        .build<Any>()
    // Only one column is set, so options2 and options3 go unused.
    pvOptions.setPicker(options1Items1)
    return pvOptions
}

fun isCanGo(baseContext: Context): Boolean {
    // Opens DefaultActivity and returns false whatever context it is given.
    baseContext.startActivity(Intent(baseContext, DefaultActivity::class.java))
    return false
}


/**
 * Codes 1 and 2 map to the first two labels; every other code, including 0 and negative values,
 * gives the third label.
 */
fun getSex(sex:Int):String {
    return if(sex == 1){
        "男"
    }else if(sex == 2){
        "女"
    }else{
        "保密"
    }
}

// The forms in which the screens call the functions above: with the view, list or fragment as the first argument,
// or with the context, sex code or birthday as the receiver (JVM names apart from the forms above).
@JvmName("setOnNoDoublecClickOnView")
fun setOnNoDoublecClick(view: View, func: (v: View) -> Unit) = view.setOnNoDoublecClick(func)

/**
 * Each JVM name in this block is needed because the receiver form and the first-argument form
 * compile to the same static signature, which here is (List, Function1).
 */
@JvmName("setOnNoDoublecClickOnViews")
fun setOnNoDoublecClick(views: List<View>, func: (v: View) -> Unit) = views.setOnNoDoublecClick(func)

@JvmName("goBackFrom")
fun goBack(fragment: Fragment) = fragment.goBack()

@JvmName("goNavFrom")
fun goNav(fragment: Fragment, actionId: Int) = fragment.goNav(actionId)

@JvmName("goNavFromWithBundle")
fun goNav(fragment: Fragment, actionId: Int, bundle: Bundle) = fragment.goNav(actionId, bundle)

/**
 * Passes the receiver on as baseContext, so the result is the same picker that getPickerView
 * builds.
 */
@JvmName("getPickerViewOn")
fun Context.getPickerView(
    listString: ArrayList<*>,
    listCode: ArrayList<*>,
    onPickerSelectListener: ((Int, Any, Any) -> Unit)?
) = getPickerView(this, listString, listCode, onPickerSelectListener)

/**
 * Inherits isCanGo's behaviour: it starts DefaultActivity and returns false.
 */
@JvmName("isCanGoOn")
fun Context.isCanGo() = isCanGo(this)

@JvmName("getSexOf")
fun Int.getSex() = getSex(this)

/**
 * Shares getBirthDay's null handling, so a null receiver is formatted as 0L.
 */
@JvmName("getBirthDayOf")
fun Long?.getBirthDay() = getBirthDay(this)

/** isNotEmpty(str, msg) in the receiver form that the account and feedback screens call. */
@JvmName("isNotEmptyOf")
fun String?.isNotEmpty(msg: String?) = isNotEmpty(this, msg)

/** Fragment.goBack(actionId) in the form that takes the fragment first. */
@JvmName("goBackFromTo")
fun goBack(fragment: Fragment, actionId: Int) = fragment.goBack(actionId)
