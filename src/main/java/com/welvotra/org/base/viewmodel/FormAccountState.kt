package com.welvotra.org.base.viewmodel

import androidx.annotation.StringRes

/**
 * 登录表单校验
 **/
data class FormAccountState(
    val isAccountError: Boolean = false,
    val isPwdError: Boolean = false,
    val isDataValid: Boolean = false,
    @StringRes val stringErrorRes: Int? = null
)
