/*
 * Checks the inputs of three login forms and posts each result as a state object on that form's
 * own LiveData for screens to observe. loginType is a separate value that only setLoginType
 * writes. Each *DataChanged method tests its first argument, then its second, and posts exactly
 * one state: either the error of the first check that fails, or isDataValid set to true. Setting
 * LiveData.value must happen on the main thread.
 */
package com.welvotra.org.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welvotra.org.R
import com.xx.base.org.util.BaseStringUtils

open class BaseValidViewModel : ViewModel() {
    val loginType = MutableLiveData<Int>()

    fun setLoginType(type: Int) {
        loginType.value = type
    }

    private val _loginForm = MutableLiveData<FormPhoneState>()
    val loginFormState: LiveData<FormPhoneState> = _loginForm

    /**
     * The phone must pass BaseStringUtils.checkIsPhone once trimmed, and the code must be exactly
     * six characters once trimmed. For example, " 123456 " passes, while "12345" posts
     * error_invalid_vercode if the phone is valid.
     */
    fun loginPhoneDataChanged(username: String, password: String) {
        if (!isUserPhoneValid(username)) {
            _loginForm.value = FormPhoneState(stringErrorRes = R.string.error_invalid_phone)
        } else if (!isVerCodeValid(password)) {
            _loginForm.value = FormPhoneState(true, stringErrorRes = R.string.error_invalid_vercode)
        } else {
            _loginForm.value = FormPhoneState(true, isDataValid = true)
        }
    }

    private fun isUserPhoneValid(username: String): Boolean {
        return BaseStringUtils.checkIsPhone(username.trim())
    }

    private fun isVerCodeValid(vercode: String): Boolean {
        return vercode.trim().length == 6
    }


    private val _loginPwdForm = MutableLiveData<FormPwdtState>()
    val loginPwdFormState: LiveData<FormPwdtState> = _loginPwdForm

    /**
     * Both arguments go through the 6–18 character rule in order. Either failing posts the same
     * error_invalid_password, so only the flags in the state tell which check stopped it.
     */
    fun loginPwdDataChanged(username: String, password: String) {
        if (!isPwdValid(username)) {
            _loginPwdForm.value = FormPwdtState(stringErrorRes = R.string.error_invalid_password)
        } else if (!isPwdValid(password)) {
            _loginPwdForm.value =
                FormPwdtState(true, stringErrorRes = R.string.error_invalid_password)
        } else {
            _loginPwdForm.value = FormPwdtState(true, isDataValid = true)
        }
    }

    private val _loginAccountForm = MutableLiveData<FormAccountState>()
    val loginAccountFormState: LiveData<FormAccountState> = _loginAccountForm
    /**
     * The account field uses the same phone check as the phone form, and the password uses the
     * 6–18 character rule.
     */
    fun loginAccountDataChanged(username: String, password: String) {
        if (!isAccountPhoneValid(username)) {
            _loginAccountForm.value =
                FormAccountState(stringErrorRes = R.string.error_invalid_username)
        } else if (!isPwdValid(password)) {
            _loginAccountForm.value =
                FormAccountState(true, stringErrorRes = R.string.error_invalid_password)
        } else {
            _loginAccountForm.value = FormAccountState(true, isDataValid = true)
        }
    }

    private fun isAccountPhoneValid(username: String): Boolean {
        return BaseStringUtils.checkIsPhone(username.trim())
    }

    private fun isPwdValid(password: String): Boolean {
        // Length is counted after trimming, and both ends of the range count. 6 and 18 characters
        // pass, 5 and 19 fail, and a string of only spaces counts as 0.
        return password.trim().length in 6..18
    }
}
