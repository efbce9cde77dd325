package com.welvotra.org.account.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.xx.base.org.model.UserInfo

class AccountViewModel : ViewModel() {

    var userInfo: MutableLiveData<UserInfo> = MutableLiveData()

    // Returns a default user when no value has been posted yet, without storing it.
    @JvmName("getUserInfo_2")
    fun getUserInfo(): UserInfo {
        if (userInfo.value == null) {
            return UserInfo().apply {
                this.sex = 1
                this.phoneNumber = "13000000000"
            }
        }
        return userInfo.value!!
    }

    /**
     * LiveData.setValue must be called on the main thread; postValue is the call for background
     * threads.
     */
    fun setUserInfo(userInfo: UserInfo) {
        this.userInfo.value = userInfo
    }
}
