/*
 * Holds string keys, each constant's value spelled exactly like its own field name, so a key seen
 * at run time maps straight back to the constant that names it. The class has no logic or state;
 * it only gives sending and receiving code one shared spelling. Referring to these constants
 * instead of retyping the literals keeps both sides alike. Every value must stay distinct from the
 * others, since two constants with equal text could not be told apart.
 */
package com.welvotra.org.base.commom;

/**
 * Only static final String fields, so nothing here needs an instance.
 */
public class LiveEventBusKey {

    /**
     * Account flows: login, logout, verification-code sends for login, register, forgot-password,
     * rebind and unbind, password reset, and third-party bind state. Each send-code step has its
     * own key, so a register-code key and a login-code key never compare equal.
     */
    public static final String KEY_FOR_LOGIN_SUCCESS = "KEY_FOR_LOGIN_SUCCESS";
    public static final String KEY_FOR_LOGIN_SEND_CODE_SUCCESS = "KEY_FOR_LOGIN_SEND_CODE_SUCCESS";
    public static final String KEY_FOR_LOGIN_OUT = "KEY_FOR_LOGIN_OUT";
    public static final String KEY_FOR_ONEKEY_LOGIN_OUT = "KEY_FOR_ONEKEY_LOGIN_OUT";
    public static final String KEY_FOR_REGIST_SEND_CODE_SUCCESS = "KEY_FOR_REGIST_SEND_CODE_SUCCESS";
    public static final String KEY_FOR_FORGET_SEND_CODE_SUCCESS = "KEY_FOR_FORGET_SEND_CODE_SUCCESS";
    public static final String KEY_FOR_RESET_PWD_SUCCESS = "KEY_FOR_RESET_PWD_SUCCESS";
    public static final String KEY_FOR_LOGIN_DING_AUTH_SUCCESS = "KEY_FOR_LOGIN_DING_AUTH_SUCCESS";
    public static final String KEY_FOR_BIND_THIRD_AUTH_SUCCESS = "KEY_FOR_BIND_THIRD_AUTH_SUCCESS";
    public static final String KEY_FOR_UNBIND_THIRD_AUTH_SUCCESS = "KEY_FOR_UNBIND_THIRD_AUTH_SUCCESS";
    public static final String KEY_FOR_REBIND_SEND_CODE_SUCCESS = "KEY_FOR_REBIND_SEND_CODE_SUCCESS";
    public static final String KEY_FOR_UNBIND_SEND_CODE_SUCCESS = "KEY_FOR_UNBIND_SEND_CODE_SUCCESS";
    public static final String KEY_FOR_UNBIND_CHECK_CODE_SUCCESS = "KEY_FOR_UNBIND_CHECK_CODE_SUCCESS";
    public static final String KEY_FOR_REBIND_SUCCESS = "KEY_FOR_REBIND_SUCCESS";
    public static final String KEY_FOR_CHOOSE_AREA = "KEY_FOR_CHOOSE_AREA";

    /**
     * Keys for organization role data and for the results of the role, framework and member
     * pickers. The FRAMEWOKER spelling is part of the value, so any literal copy must keep it as
     * is.
     */
    public static final String KEY_FOR_ORG_ROLE_LIST_DATA = "KEY_FOR_ORG_ROLE_LIST_DATA";

    public static final String KEY_FOR_ORG_ROLE_CHOOSE = "KEY_FOR_ORG_ROLE_CHOOSE";
    public static final String KEY_FOR_ORG_FRAMEWOKER_CHOOSE_MEMBER = "KEY_FOR_ORG_FRAMEWOKER_CHOOSE_MEMBER";
    public static final String KEY_FOR_ORG_FRAMEWOKER_CHOOSE_ROLE = "KEY_FOR_ORG_FRAMEWOKER_CHOOSE_ROLE";
    public static final String KEY_FOR_ORG_FRAMEWOKER_CHOOSE = "KEY_FOR_ORG_FRAMEWOKER_CHOOSE";
    public static final String KEY_FOR_ORG_CHOOSE_MEMBER = "KEY_FOR_ORG_CHOOSE_MEMBER";
    public static final String KEY_FOR_ORG_CLICK_MEMBER = "KEY_FOR_ORG_CLICK_MEMBER";

    /**
     * Changes to a role's users are split into remove, edit and add keys, so code that must react
     * to any such change has to cover all three.
     */
    public static final String KEY_FOR_WORK_ORG_PROJECT = "KEY_FOR_WORK_ORG_PROJECT";
    public static final String KEY_FOR_WORK_MY_ORG_ACTION = "KEY_FOR_WORK_MY_ORG_ACTION";
    public static final String KEY_FOR_ORG_ROLE_USER_REMOVE = "KEY_FOR_ORG_ROLE_USER_REMOVE";
    public static final String KEY_FOR_ORG_ROLE_USER_EDIT = "KEY_FOR_ORG_ROLE_USER_EDIT";
    public static final String KEY_FOR_ORG_ROLE_USER_ADD = "KEY_FOR_ORG_ROLE_USER_ADD";

    /**
     * Organization list, role and department changes each have separate delete, edit and add keys;
     * reacting to every change in a group needs every key of that group.
     */
    public static final String KEY_FOR_ORG_DEL_LIST = "KEY_FOR_ORG_DEL_LIST";
    public static final String KEY_FOR_ORG_EDIT_LIST = "KEY_FOR_ORG_EDIT_LIST";

    public static final String KEY_FOR_ORG_ADD_ROLE = "KEY_FOR_ORG_ADD_ROLE";
    public static final String KEY_FOR_ORG_EDIT_ROLE = "KEY_FOR_ORG_EDIT_ROLE";
    public static final String KEY_FOR_ORG_DEL_ROLE = "KEY_FOR_ORG_DEL_ROLE";

    public static final String KEY_FOR_ORG_ADD_DEPT = "KEY_FOR_ORG_ADD_DEPT";
    public static final String KEY_FOR_ORG_EDIT_DEPT = "KEY_FOR_ORG_EDIT_DEPT";
    public static final String KEY_FOR_ORG_DEL_DEPT = "KEY_FOR_ORG_DEL_DEPT";


    /**
     * Base info add and delete, then list-data keys for members, departments and the combined
     * department-role refresh.
     */
    public static final String KEY_FOR_BASEINFO_ADD = "KEY_FOR_BASEINFO_ADD";
    public static final String KEY_FOR_BASEINFO_DELETE = "KEY_FOR_BASEINFO_DELETE";

    public static final String KEY_FOR_ORG_MEMBER_LIST_DATA = "KEY_FOR_ORG_MEMBER_LIST_DATA";
    public static final String KEY_FOR_ORG_DEPT_LIST_DATA = "KEY_FOR_ORG_DEPT_LIST_DATA";
    public static final String KEY_FOR_ORG_DEPTROLE_LIST_DATA_REFRESH = "KEY_FOR_ORG_DEPTROLE_LIST_DATA_REFRESH";

    public static final String KEY_FOR_MAIN_CHANGE = "KEY_FOR_MAIN_CHANGE";

    public static final String KEY_FOR_SUBPROBLEM = "KEY_FOR_SUBPROBLEM";

    public static final String KEY_FOR_USERINFO = "KEY_FOR_USERINFO";

    /**
     * Organization lifecycle keys: invitation, audit, own organization, create, join and edit.
     */
    public static final String KEY_FOR_ORG_INVITATION = "KEY_FOR_ORG_INVITATION";
    public static final String KEY_FOR_ORG_AUDIT = "KEY_FOR_ORG_AUDIT";
    public static final String KEY_FOR_ORG_MINE = "KEY_FOR_ORG_MINE";
    public static final String KEY_FOR_ORG_CREATE = "KEY_FOR_ORG_CREATE";
    public static final String KEY_FOR_ORG_JOIN = "KEY_FOR_ORG_JOIN";
    public static final String KEY_FOR_ORG_EDIT = "KEY_FOR_ORG_EDIT";

    /**
     * Manager, material and business records each get add, remove and edit keys, the same
     * three-way split used for roles.
     */
    public static final String KEY_FOR_ORG_MANAGER_ADD = "KEY_FOR_ORG_MANAGER_ADD";
    public static final String KEY_FOR_ORG_MANAGER_REMOVE = "KEY_FOR_ORG_MANAGER_REMOVE";
    public static final String KEY_FOR_ORG_MANAGER_EDIT = "KEY_FOR_ORG_MANAGER_EDIT";


    public static final String KEY_FOR_MATERIAL_ADD = "KEY_FOR_MATERIAL_ADD";
    public static final String KEY_FOR_MATERIAL_REMOVE = "KEY_FOR_MATERIAL_REMOVE";
    public static final String KEY_FOR_MATERIAL_EDIT = "KEY_FOR_MATERIAL_EDIT";

    public static final String KEY_FOR_BUSINESS_ADD = "KEY_FOR_BUSINESS_ADD";
    public static final String KEY_FOR_BUSINESS_REMOVE = "KEY_FOR_BUSINESS_REMOVE";
    public static final String KEY_FOR_BUSINESS_EDIT = "KEY_FOR_BUSINESS_EDIT";

    /**
     * Qualification keys add bank and certificate variants to the usual add, remove and edit trio;
     * CRET is kept exactly as spelled in the value.
     */
    public static final String KEY_FOR_ORG_QUAL_ENTER_ADD = "KEY_FOR_ORG_QUAL_ENTER_ADD";
    public static final String KEY_FOR_ORG_QUAL_ENTER_REMOVE = "KEY_FOR_ORG_QUAL_ENTER_REMOVE";
    public static final String KEY_FOR_ORG_QUAL_ENTER_EDIT = "KEY_FOR_ORG_QUAL_ENTER_EDIT";
    public static final String KEY_FOR_ORG_QUAL_ENTER_BANK_ADD = "KEY_FOR_ORG_QUAL_ENTER_BANK_ADD";
    public static final String KEY_FOR_ORG_QUAL_ENTER_CRET_EDIT = "KEY_FOR_ORG_QUAL_ENTER_CRET_EDIT";

}
