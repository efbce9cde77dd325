package com.xx.base.project.http

/**
 * A page of results inside "data": {"list":[…],"total":n}.
 */
data class BaseResponse<T>(val list: ArrayList<T>, val total: Int?)
