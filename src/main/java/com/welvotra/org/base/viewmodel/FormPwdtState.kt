package com.welvotra.org.base.viewmodel

import androidx.annotation.StringRes

/**
 * 密码表单校验
 **/
data class FormPwdtState(
    val isPwdOldError: Boolean = false,
    val isPwdNewError: Boolean = false,
    val isDataValid: Boolean = false,
    @StringRes val stringErrorRes: Int? = null
)
