package com.xx.base.org.page

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/**
 * The NavHostFragment that the app's layouts name (android:name of nav_fragment).
 */
open class BaseNavHostFragment : NavHostFragment() {
    companion object {
        /**
         * The NavController of the navigation host that holds the fragment.
         */
        fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)
    }
}
