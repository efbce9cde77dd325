/*
 * Holds one LiveData of the selected department, so fragments sharing this ViewModel can exchange
 * it.
 */
package com.welvotra.org.orgz.manage.framework.department

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.welvotra.org.orgz.model.DepartmentModel

class DepartmentViewModel : ViewModel() {
    val departmentViewModel: MutableLiveData<DepartmentModel> = MutableLiveData()
}
