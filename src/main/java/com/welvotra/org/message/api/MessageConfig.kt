/*
 * Holds integer message type codes as plain vals, not const; group and approval codes overlap, so
 * 1 and 2 each name two types.
 */
package com.welvotra.org.message.api

object MessageConfig {
    /********MESSAGE_FLAG**********/
    val MESSAGE_TYPE_GROUP_APPROVAL = 0
    val MESSAGE_TYPE_GROUP_TASK = 1
    val MESSAGE_TYPE_GROUP_HELPER = 2

    val MESSAGE_TYPE_APPROVAL_APPLY = 1
    val MESSAGE_TYPE_APPROVAL_APPROVAL = 2
    val MESSAGE_TYPE_APPROVAL_CS = 3

    val MESSAGE_TYPE_TASK = 4
    val MESSAGE_TYPE_DEFAULT_ORG_ADD = 5//准系统默认 组织消息
}
