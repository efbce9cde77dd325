/*
 * Immutable value holding one attachment's URL, which defaults to null.
 */
package com.welvotra.org.base.model

data class TenantAccessoryDto(
    val url: String? = null
)
