package com.welvotra.org.action.model

/**
 * The named form in which ActionViewModel builds its fixed icons; the icon's resource goes to
 * func_resource.
 */
fun ActionFuncIconModel(id: Long, appNameZh: String, appNamePinyin: String, appIconMipmapResId: Int) =
    ActionFuncIconModel(id, appNameZh, appIconMipmapResId).apply {
        this.appNameZh = appNameZh
        this.appNamePinyin = appNamePinyin
    }
