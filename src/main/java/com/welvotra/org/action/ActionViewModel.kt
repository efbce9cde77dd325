/*
 * Builds a fixed menu of function groups for the action screen. Each call to getActionList creates
 * a new list, puts a null in slot 0, then appends seven ActionFuncGroupModel entries. Each entry
 * is a title plus an ArrayList of ActionFuncIconModel items. Nothing is cached in ViewModel state,
 * so every caller gets its own mutable list. Each item's appNamePinyin is the string that
 * ActionMainAdapter2 turns into an icon resource name and an action to open.
 */
package com.welvotra.org.action

import androidx.lifecycle.ViewModel
import com.welvotra.org.R
import com.welvotra.org.action.model.ActionFuncGroupModel
import com.welvotra.org.action.model.ActionFuncIconModel

/**
 * Has no fields or LiveData; its only member rebuilds the menu data every time it is called.
 */
class ActionViewModel : ViewModel() {

    /**
     * Returns a list of size 8: the leading null plus seven groups holding 1, 7, 2, 7, 3, 6 and 1
     * items, 27 items in total. Adding or removing a group shifts the index of every group after
     * it.
     */
    fun getActionList(): MutableList<ActionFuncGroupModel?> {
        // The element type is nullable so that the placeholder at index 0 can be stored.
        var actionList: MutableList<ActionFuncGroupModel?> = ArrayList()
        // Index 0 holds null, so real groups start at index 1, and any consumer has to handle a
        // null element rather than read a title from it.
        actionList.add(null)
        // tmp is reassigned for each group, and each add happens before the next reassignment, so
        // each group object is added exactly once.
        var tmp: ActionFuncGroupModel = ActionFuncGroupModel(
            "全员",
            arrayListOf(
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "审批",
                    appNamePinyin = "work_approval",
                    appIconMipmapResId = R.mipmap.work_icon_more
                )
            )
        )
        actionList.add(tmp)
        // Every item passes id = 1 and the same R.mipmap.work_icon_more. ActionMainAdapter2 does
        // not read appIconMipmapResId; it builds the icon name from iconType plus appNamePinyin,
        // so the pinyin string decides which icon is shown.
        tmp = ActionFuncGroupModel(
            "业务资源管理",
            arrayListOf(
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "工人管理",
                    appNamePinyin = "work_woker",
                    appIconMipmapResId = R.mipmap.work_icon_more
                ),
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "工程建设单位",
                    appNamePinyin = "shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                ),
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "工程承包单位",
                    appNamePinyin = "shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                ),
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "材料供应商",
                    appNamePinyin = "shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                ),
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "机械租赁公司",
                    appNamePinyin = "work_shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                ),
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "保险公司",
                    appNamePinyin = "shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                ),
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "其他合作方",
                    appNamePinyin = "shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                )
            )
        )
        // Each add appends, so groups keep the order in which they are built here.
        actionList.add(tmp)
        // Items with the same appNamePinyin, such as the many using "shenpi", resolve to the same
        // icon name and the same OpenWorkApi.goAction key in ActionMainAdapter2.
        tmp = ActionFuncGroupModel(
            "项目管理",
            arrayListOf(
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "管理项目",
                    appNamePinyin = "work_project",
                    appIconMipmapResId = R.mipmap.work_icon_more
                ),
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "项目看板",
                    appNamePinyin = "shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                )
            )
        )
        actionList.add(tmp)
        tmp = ActionFuncGroupModel(
            "财务管理",
            arrayListOf(
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "财务收款管理",
                    appNamePinyin = "shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                ),
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "财务付款管理",
                    appNamePinyin = "shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                ),
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "组织账户管理",
                    appNamePinyin = "shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                ),
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "财务计划",
                    appNamePinyin = "shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                ),
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "财务流水",
                    appNamePinyin = "work_shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                ),
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "财务对账",
                    appNamePinyin = "shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                ),
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "财税发票",
                    appNamePinyin = "shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                )
            )
        )
        // After this add the list holds five elements: null plus four groups.
        actionList.add(tmp)
        tmp = ActionFuncGroupModel(
            "物资管理",
            arrayListOf(
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "材料管理",
                    appNamePinyin = "work_shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                ),
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "材料清单",
                    appNamePinyin = "shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                ),
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "项目库存",
                    appNamePinyin = "shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                )
            )
        )
        // The list now has six elements, and this group sits at index 5.
        actionList.add(tmp)
        tmp = ActionFuncGroupModel(
            "采购管理",
            arrayListOf(
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "新建计划",
                    appNamePinyin = "work_shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                ),
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "采购计划",
                    appNamePinyin = "shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                ),
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "采购任务",
                    appNamePinyin = "shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                ),
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "材料询价",
                    appNamePinyin = "shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                ),
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "采购订单",
                    appNamePinyin = "shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                ),
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "供应商台账",
                    appNamePinyin = "shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                )
            )
        )
        actionList.add(tmp)
        tmp = ActionFuncGroupModel(
            "基础配置",
            arrayListOf(
                ActionFuncIconModel(
                    id = 1,
                    appNameZh = "业务数据配置",
                    appNamePinyin = "work_shenpi",
                    appIconMipmapResId = R.mipmap.work_icon_more
                )
            )
        )
        // The last group lands at index 7, making the final size 8.
        actionList.add(tmp)
        // Each call builds new model objects, so lists from two calls never share items.
        return actionList;
    }

}
