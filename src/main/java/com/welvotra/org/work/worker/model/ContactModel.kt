/*
 * A dictionary value and label pair that a picker shows by its label, or as empty text when the
 * label is null.
 */
package com.welvotra.org.work.worker.model

import com.contrarywind.interfaces.IPickerViewData

data class ContactModel(
    val dictValue: String? = null, // 字典value
    val dictLabel: String? = null, // 字典标签
) : IPickerViewData {
    override fun getPickerViewText() = dictLabel ?: ""
}
