/*
 * Carries the three picked area levels and their joined display names.
 */
package com.welvotra.org.base.fragment

import com.welvotra.org.base.model.AreaModel

data class ChooseResult(
    var areaModelPro: AreaModel? = null,
    var areaModelCity: AreaModel? = null,
    var areaModelCountry: AreaModel? = null,
    var result: String = ""
)
