/*
 * Dictionary value and label pair that a picker lists by its label.
 */
package com.welvotra.org.work.worker.model

import com.contrarywind.interfaces.IPickerViewData

data class WorkerTypeModel(val dictValue: String? = null, val dictLabel: String? = null) :
    IPickerViewData {
    override fun getPickerViewText(): String {
        // A null label shows as an empty entry.
        return dictLabel ?: ""
    }
}
