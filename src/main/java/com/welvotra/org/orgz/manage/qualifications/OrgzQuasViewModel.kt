/*
 * Keeps two editable lists of enterprise entries and one list of bank account entries, and reports
 * each edit through an integer LiveData code instead of re-posting the lists. Callers must first
 * call the matching getter, or initListForAccount, so that a list exists. The add, remove and edit
 * methods then change that list in place and set the code. Observers of the code read the updated
 * list themselves.
 */
package com.welvotra.org.orgz.manage.qualifications

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.welvotra.org.orgz.model.EnterpriseAccountModel
import com.welvotra.org.orgz.model.EnterpriseModel

//isChange：-1增加，-2删除，-100清空，>=0为修改的位置。 listForSelf listForOther 需要初始化，不然不能通知
class OrgzQuasViewModel : ViewModel() {
    var isChange = MutableLiveData<Int>()
    /**
     * Used only for seeding. Once assigned, listForSelf.value is this same list object, and later
     * edits go through that value.
     */
    private var _listForSelf = mutableListOf<EnterpriseModel>()
    var listForSelf: MutableLiveData<MutableList<EnterpriseModel>> =
        MutableLiveData<MutableList<EnterpriseModel>>()

    private var _listForOther = mutableListOf<EnterpriseModel>()
    var listForOther: MutableLiveData<MutableList<EnterpriseModel>> =
        MutableLiveData<MutableList<EnterpriseModel>>()

    /**
     * Seeding runs whenever the value is null or empty, so once every entry has been removed, the
     * next call brings back the two placeholder entries.
     */
    fun getListForSelfData(): List<EnterpriseModel> {
        //初始化 然后才能通知
        if (listForSelf.value.isNullOrEmpty()) {

            _listForSelf = arrayListOf(
                EnterpriseModel("自建企业1"),
                EnterpriseModel("自建企业2")

            )

            listForSelf.value = _listForSelf
        }


        // The non-null assertion holds because the branch above always assigns a list when none is
        // present.
        return listForSelf.value!!
    }

    fun getListForOtherData(): List<EnterpriseModel> {
        //初始化 然后才能通知
        if (listForOther.value.isNullOrEmpty()) {

            _listForOther = arrayListOf(
                EnterpriseModel("自建企业1"),
                EnterpriseModel("自建企业2")

            )


            listForOther.value = _listForOther
        }


        return listForOther.value!!
    }

    //增加一条
    fun addNewEnter(model: EnterpriseModel, isSelf: Boolean) {
        if (isSelf)
            // Changing the list in place does not notify listForSelf observers; only isChange
            // does. If no getter ran first, the value is null and the add is skipped, but -1 is
            // still signalled.
            listForSelf.value?.add(model)
        else
            listForOther.value?.add(model)
        isChange.value = -1
    }

    //删除一条
    fun removeEnter(layoutPosition: Int, model: EnterpriseModel, isSelf: Boolean) {
        if (isSelf)
            listForSelf.value?.removeAt(layoutPosition)
        else
            listForOther.value?.removeAt(layoutPosition)
        isChange.value = -2
    }

    fun editEnter(layoutPosition: Int, model: EnterpriseModel, isSelf: Boolean) {
        if (isSelf)
            listForSelf?.value?.set(layoutPosition, model)
        else
            listForOther?.value?.set(layoutPosition, model)
        isChange.value = layoutPosition
    }

    fun getCurrEnter(layoutPosition: Int, isSelf: Boolean): EnterpriseModel? {

        return if (isSelf)
            listForSelf.value?.get(layoutPosition)
        else
            listForOther.value?.get(layoutPosition)
    }

    fun clearValue() {
        // Only the code changes; both lists keep their entries.
        isChange.value = -100
    }


    /**
     * 银行账户
     */
    var isChangeAccount = MutableLiveData<Int>()
    var listForAccount = mutableListOf<EnterpriseAccountModel>()

    fun initListForAccount() {


        // The seeded entry sits at index 0, which addNewAccount treats as the default slot.
        if (listForAccount.isEmpty()) {
            val first = EnterpriseAccountModel()
            first.type = 0
            listForAccount.add(first)
        }
    }

    //增加一条
    fun addNewAccount(model: EnterpriseAccountModel, isDefault: Boolean) {

        // A default account overwrites index 0 instead of inserting. For example, [A, B] plus
        // default C gives [C, B], and code 0 marks row 0. This needs at least one entry, so
        // initListForAccount must run first.
        if (isDefault) {
            //设置新的账户为默认账户，则把原来的默认账户替换
            listForAccount?.set(0, model)
            isChangeAccount.value = 0
            return
        }
        listForAccount?.add(model)
        isChangeAccount.value = -1
    }


    fun editAccount(layoutPosition: Int, model: EnterpriseAccountModel) {

        listForAccount?.set(layoutPosition, model)
        isChangeAccount.value = layoutPosition
    }
}
