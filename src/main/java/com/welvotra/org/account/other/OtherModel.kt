/*
 * Holds an account's type, account, head image and type name; by default it is type 2, named 微信.
 */
package com.welvotra.org.account.other

data class OtherModel(
    val otherType:Int=2,
    val otherAccount:String="",
    val otherHead:String="",
    val otherTypeName:String="微信"
)
