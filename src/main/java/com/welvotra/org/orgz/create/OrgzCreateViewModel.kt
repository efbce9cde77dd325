/*
 * Holds the form state shared across the organization-creation flow, scoped to the activity. The
 * loadDataChange1 method turns the first step's three inputs into an OrgzCreateModel and publishes
 * it through LiveData.
 */
package com.welvotra.org.orgz.create

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.xx.base.org.util.BaseStringUtils

class OrgzCreateViewModel : ViewModel() {

    private val _orgzCreateModel = MutableLiveData<OrgzCreateModel>()
    /**
     * This references the same MutableLiveData as the private field, so outside code can also set
     * it.
     */
    var orgzCreateModel = _orgzCreateModel
    var editedPersonNum = MutableLiveData<Int>()

    fun loadDataChange1(
        orgName: String?, personNum: String?, areaName: String?
    ) {
        // All three inputs must be non-empty. Otherwise the published model uses isDataSure1 =
        // false with the other fields left at their defaults.
        if (BaseStringUtils.isNotEmpty(orgName) && BaseStringUtils.isNotEmpty(personNum) && BaseStringUtils.isNotEmpty(
                areaName
            )
        ) {
            orgzCreateModel.value =
                OrgzCreateModel(
                    orgName!!, personNum!!, areaName!!, true
                )
        } else {
            orgzCreateModel.value =
                OrgzCreateModel(
                    isDataSure1 = false
                )
        }
    }
}
