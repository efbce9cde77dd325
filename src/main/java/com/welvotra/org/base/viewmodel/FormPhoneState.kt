package com.welvotra.org.base.viewmodel

import androidx.annotation.StringRes

/**
 * 手机表单校验
 **/
data class FormPhoneState(
    val isPhoneError: Boolean = false,
    val isVercodeError: Boolean = false,
    val isDataValid: Boolean = false,
    @StringRes val stringErrorRes: Int? = null
)
