/*
 * Lists the approval scenes, each pairing a numeric scene code with a display name and an icon
 * resource, and maps a code back to its scene. getByCode scans values() in order and falls back to
 * GENERIC for an unknown code, so it never returns null.
 */
package com.welvotra.org.approval.api;

import com.welvotra.org.R;

/**
 * 审批场景通用配置记录表
 */
public enum ApprovalSceneConfig {
    ADD_PROJECT(1, "新建项目申请", R.mipmap.app_scene_xjxm),
    EDIT_PROJECT_NAME(2, "项目名称变更申请", R.mipmap.app_scene_xmmcbg),
    EDIT_PROJECT_STATUS(3, "项目状态变更申请", R.mipmap.app_scene_xmztbg),
    EDIT_PROJECT_LEADER(4, "项目经理变更申请", R.mipmap.app_scene_xmjlbg),
    EDIT_PROJECT_CONTRACT(5, "工程合同变更申请", R.mipmap.app_scene_gchtbg),
    EDIT_PROJECT_AREA(6, "项目地点变更申请", R.mipmap.app_scene_xmddbg),
    EDIT_BUILD_UNIT(7, "建筑单位变更申请", R.mipmap.app_scene_jzdwbg),
    EDIT_CONTRACT_SCOPE(8, "承包范围变更申请", R.mipmap.app_scene_cbfwbg),
    GENERIC(9, "通用审批申请", R.mipmap.app_scene_tysp),
    /**
     * Declaration order differs from code order: SALARY_PLAN carries 17 but sits before code 10.
     * As a result, ordinal() neither equals nor sorts like getCode().
     */
    SALARY_PLAN(17, "薪资计划申请", R.mipmap.app_scene_xzjhsq),
    MATERIAL_PROCUREMENT(10, "材料采购申请", R.mipmap.app_scene_clcgsq),
    PROCUREMENT_ORDER_PAY(11, "采购订单支付申请", R.mipmap.app_scene_cgddzfsq),
    RESERVE_FUND(12, "备用金申请", R.mipmap.app_scene_byjsq),
    RESERVE_FUND_RETURN(13, "备用金归还申请", R.mipmap.app_scene_byjghsq),
    REIMBURSEMENT(14, "报销申请", R.mipmap.app_scene_bxsq),
    FUNDS_APPLY(15, "资金申请", R.mipmap.app_scene_zjsq),
    SALARY_ADVANCE(16, "薪资预支申请", R.mipmap.app_scene_xzyzsq),
    ;

    /**
     * 审批场景码
     */
    private int code;

    /**
     * 审批场景名称
     */
    private String name;

    /**
     * 审批场景图标
     */
    private int iconCode;

    ApprovalSceneConfig(int code, String name, int iconCode) {
        this.code = code;
        this.name = name;
        this.iconCode = iconCode;
    }

    public int getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    public int getIconCode() {
        return this.iconCode;
    }

    /**
     * For example, getByCode(17) returns SALARY_PLAN, while getByCode(0) or getByCode(18) returns
     * GENERIC, the same as getByCode(9).
     */
    public static ApprovalSceneConfig getByCode(int code) {
        for (ApprovalSceneConfig config : ApprovalSceneConfig.values()) {
            if (config.getCode() == code) {
                return config;
            }
        }
        // Because of this fallback, an unknown code cannot be told apart from code 9 by the
        // returned value alone.
        return GENERIC;
    }
}
