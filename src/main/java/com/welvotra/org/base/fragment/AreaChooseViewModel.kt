/*
 * Shares a finished area pick across the activity. `setChooseResult` joins the three names and
 * publishes them, along with the models, through `chooseAreaResult`.
 */
package com.welvotra.org.base.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welvotra.org.base.model.AreaModel

open class AreaChooseViewModel: ViewModel() {
    private val _chooseAreaResult = MutableLiveData<ChooseResult>()
    var chooseAreaResult: MutableLiveData<ChooseResult> = _chooseAreaResult
    var areaModelPro: AreaModel? = null
    var areaModelCity: AreaModel? = null
    var areaModelCountry: AreaModel? = null
    var result: String = ""

    fun setChooseResult(areaModelPro: AreaModel, areaModelCity: AreaModel, areaModelCountry: AreaModel) {
        // For example, names A, B and C give "A B C".
        result = "${areaModelPro.name} ${areaModelCity.name} ${areaModelCountry.name}"
        // `LiveData.value` must be set on the main thread; it is called from a row click.
        chooseAreaResult.value = ChooseResult(areaModelPro, areaModelCity, areaModelCountry, result)
    }
}
