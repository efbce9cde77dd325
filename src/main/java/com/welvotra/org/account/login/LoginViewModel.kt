/*
 * Empty view model for the login package, with no state or methods of its own.
 */
package com.welvotra.org.account.login

import androidx.lifecycle.ViewModel

class LoginViewModel : ViewModel()
