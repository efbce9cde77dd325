/*
 * Holds no state or methods; it only backs MineFragment.
 */
package com.welvotra.org.mine

import androidx.lifecycle.ViewModel

class MineViewModel : ViewModel()
