package com.welvotra.org.account.bind

import com.welvotra.org.base.viewmodel.BaseValidViewModel

/**
 * Adds nothing, so it behaves exactly like BaseValidViewModel.
 */
class BindViewModel : BaseValidViewModel() {

}
