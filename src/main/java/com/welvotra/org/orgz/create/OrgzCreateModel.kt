/*
 * Holds the create-form texts and the flag that enables the next button.
 */
package com.welvotra.org.orgz.create

data class OrgzCreateModel(
    val orgName: String = "",
    val personNum: String = "",
    val areaName: String = "",
    val isDataSure1: Boolean=false
)
