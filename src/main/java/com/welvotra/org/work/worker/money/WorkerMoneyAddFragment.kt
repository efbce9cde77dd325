/*
 * Drives a form for adding or editing a worker's money account, with fields held in a
 * WorkerMoneyModel. hasBundle loads that model, decides add or edit mode and seeds the type.
 * onFirstUserVisible builds the title and two pickers, the account formatting watchers and the
 * text listeners, then fills the views from the model. Text listeners and picker selections write
 * into the model, and checkResult enables the confirm button from the model's state.
 * onFirstUserVisible relies on the model and moneyType that hasBundle has already set.
 */
package com.welvotra.org.work.worker.money

import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.welvotra.org.R
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.work.worker.model.WorkerMoneyModel
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.ui.edittext.FormatTextWatcher

class WorkerMoneyAddFragment : BaseFragment() {
    /**
     * True unless the bundle's model carries an id; in edit mode the stored account is regrouped
     * with spaces on first show.
     */
    var isAdd = true

    var workerMoneyModel = WorkerMoneyModel()

    override fun onFirstUserVisible() {
        view!!.findViewById<GoldTitleLayout>(R.id.titleLayout)
            .setDefault("添加资金账户")
            .view_layout_title_left.setOnNoDoublecClick {
                goBack(this)
            }
        initMoneyTypePicker()
        initAboutPicker()
        view!!.findViewById<LinearLayout>(R.id.layout_money_type).setOnNoDoublecClick {
            moneyTypeicker?.show()
        }
        view!!.findViewById<LinearLayout>(R.id.layout_money_about).setOnNoDoublecClick {
            aboutPicker?.show()
        }
        // Both watchers wrap the same account field with different mode arguments, and
        // changeInpoutType attaches one of them.
        textwathcerForBank = FormatTextWatcher(view!!.findViewById<EditText>(R.id.money_account), 0)
        textwathcerForPhone = FormatTextWatcher(view!!.findViewById<EditText>(R.id.money_account), 1)
        // Must run after both watchers exist, because it removes and adds them by reference and
        // reading an unset lateinit would throw.
        changeInpoutType()
        // Typed text goes into the model, which checkResult reads.
        view!!.findViewById<EditText>(R.id.money_account).afterTextChanged {
            workerMoneyModel.moneyAccount = it
            checkResult()
        }
        view!!.findViewById<EditText>(R.id.money_name).afterTextChanged {
            workerMoneyModel.moneyName = it
            checkResult()
        }

        if (!isAdd) {
            initAccount()
        }
        // The listeners are already attached here, so setting the field texts also fires them and
        // writes the same values back into the model.
        initByValue()
        view!!.findViewById<GoldButton>(R.id.btnSure).setOnNoDoublecClick {
            addAccount()
        }

    }

    override fun firstInitViews(view: View) {
    }


    internal lateinit var moneyTypeicker: OptionsPickerView<String>

    internal var moneyType = 0
    internal var moneyTypes = arrayListOf(
        "银行账户", "微信", "支付宝"
    )
    internal var moneyTypeCodes = arrayListOf(
        0, 1, 2
    )

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // A missing parcel falls back to an empty model, which has no id and so counts as adding.
        workerMoneyModel = args.getParcelable("workerMoneyModel") ?: WorkerMoneyModel()
        isAdd = workerMoneyModel.id == null
        if (isAdd) {
            // New accounts start on the first type, code 0, so the type part of checkResult
            // already passes.
            workerMoneyModel.type = moneyTypeCodes[0]
            workerMoneyModel.typeName = moneyTypes[0]
        } else {
            // Editing requires the passed model to carry a type; a null type throws here.
            moneyType = workerMoneyModel.type!!
        }
    }

    fun addAccount() {
        ProBaseToastUtils.toast("提交成功")
        goBack(this)
    }

    // Bank accounts are grouped by four characters, other accounts as 3-4-4
    private fun initAccount() {
        val formatText = StringBuilder()
        if (moneyType == 0) {
            for ((index, char) in workerMoneyModel.moneyAccount!!.withIndex()) {
                formatText.append(char)
                if (index > 0 && (index + 1) % 4 == 0) {
                    formatText.append(" ")
                }
            }
        } else {
            for ((index, char) in workerMoneyModel.moneyAccount!!.withIndex()) {
                formatText.append(char)
                if (index == 2 || index == 6) {
                    formatText.append(" ")
                }
            }
        }

        workerMoneyModel.moneyAccount = formatText.toString()
    }

    lateinit var textwathcerForBank: TextWatcher
    lateinit var textwathcerForPhone: TextWatcher

    /**
     * Removing both watchers first leaves exactly one formatting watcher on the field, even on
     * repeated calls after a type change.
     */
    fun changeInpoutType() {
        view!!.findViewById<EditText>(R.id.money_account).removeTextChangedListener(textwathcerForBank)
        view!!.findViewById<EditText>(R.id.money_account).removeTextChangedListener(textwathcerForPhone)
        if (moneyType == 0) {
            view!!.findViewById<EditText>(R.id.money_account).addTextChangedListener(textwathcerForBank)
        } else {
            view!!.findViewById<EditText>(R.id.money_account).addTextChangedListener(textwathcerForPhone)
        }
    }

    private fun initByValue() {
        workerMoneyModel?.apply {
            view!!.findViewById<EditText>(R.id.money_account).setText(moneyAccount)
            view!!.findViewById<TextView>(R.id.money_about).setText(about)

            view!!.findViewById<EditText>(R.id.money_name).setText(moneyName)

            // A null type or relation on the model becomes -1 in the fragment's own fields.
            moneyType = type ?: -1

            view!!.findViewById<TextView>(R.id.money_type).setText(typeName)
            view!!.findViewById<TextView>(R.id.money_about).setText(about)

            this@WorkerMoneyAddFragment.aboutValue = aboutValue ?: -1
            checkResult()
        }
    }

    fun checkResult() {
        // Elvis binds tighter than the comparison, so a null relation or type counts as -1 and
        // fails. Example: a new account with type 0 and a name but no relation stays disabled.
        view!!.findViewById<GoldButton>(R.id.btnSure).setEnabled(workerMoneyModel.aboutValue ?: -1 > -1 && (workerMoneyModel.type ?: -1) > -1 && BaseStringUtils.isNotEmpty(workerMoneyModel.moneyAccount) && BaseStringUtils.isNotEmpty(workerMoneyModel.moneyName))
    }

    private fun initMoneyTypePicker() {
        moneyTypeicker = OptionsPickerBuilder(baseContext,
            OnOptionsSelectListener { options1, option2, options3, v ->
                moneyType = moneyTypeCodes[options1]

                // Re-picking the current type returns early and keeps the typed account.
                if (workerMoneyModel.type != null && moneyType == workerMoneyModel.type!!) {
                    return@OnOptionsSelectListener
                }
                // A different type clears the account, since the bank and other formats group
                // digits differently. The watcher is then swapped before the views refresh.
                workerMoneyModel.moneyAccount = ""
                workerMoneyModel.type = moneyType
                workerMoneyModel.typeName = moneyTypes[options1]
                changeInpoutType()
                initByValue()
            }).build()
        // The picker has a single column, and options1 indexes both moneyTypes and moneyTypeCodes,
        // so the two lists must keep the same length and order.
        moneyTypeicker.setPicker(moneyTypes) /*一级选择器*/
    }

    internal lateinit var aboutPicker: OptionsPickerView<String>

    internal var aboutValue = -1
    internal var abouts = arrayListOf(
        "本人", "父母", "兄弟姐妹", "其他亲属", "朋友"
    )
    /**
     * Index i here must match index i in abouts, since the picker's options1 is used on both
     * lists.
     */
    internal var aboutCodes = arrayListOf(
        0, 1, 2, 3, 4
    )

    private fun initAboutPicker() {
        aboutPicker = OptionsPickerBuilder(baseContext,
            OnOptionsSelectListener { options1, option2, options3, v ->
                aboutValue = aboutCodes[options1]
                // The code and label are stored together. initByValue then copies the code back
                // into aboutValue and re-runs checkResult.
                workerMoneyModel.aboutValue = aboutValue
                workerMoneyModel.about = abouts[options1]
                initByValue()
            }).build()
        aboutPicker.setPicker(abouts) /*一级选择器*/
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun getFragmentViewRes(): Int {
        // This layout must contain every view id that the code above looks up.
        return R.layout.work_worker_money_create_fragment
    }

    override fun DetoryViewAndThing() {
    }

}
