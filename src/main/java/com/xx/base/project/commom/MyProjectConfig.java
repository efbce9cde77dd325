/*
 * Static facade over a single application-scoped ProBaseApplicationViewModel that holds the device
 * id, the relation type and the current organisation and site ids. Every getter and setter
 * delegates to that one view model, so the values are shared by all callers for as long as the
 * application store keeps it.
 */
package com.xx.base.project.commom;

import androidx.lifecycle.ViewModelProvider;

import com.xx.base.org.BaseApplication;
import com.xx.base.project.page.ProBaseApplicationViewModel;

/**
 * 项目的一些全局配置
 */
public class MyProjectConfig {

    /**
     * This runs once when the class is first loaded, so BaseApplication.getInstance() must already
     * return the live application before any member of this class is touched.
     */
    private static final ProBaseApplicationViewModel proBaseApplicationViewModel =
            new ViewModelProvider(BaseApplication.getInstance()).get(ProBaseApplicationViewModel.class);


    public static final int RELATIONTYPE_ORG = 1;//组织id
    public static final int RELATIONTYPE_PROJECT = 2;//工地id

    /**
     * 唯一设备码
     */
    public static String getDeviceId() {
        return proBaseApplicationViewModel.getDeviceId();
    }

    /**
     * 唯一设备码
     */
    public static void setDeviceId(String deviceId) {
        proBaseApplicationViewModel.setDeviceId(deviceId);
    }


    /**
     * 设置关联的类型  1:组织 2：工地
     */
    public static void setRelationtype(int relation_type) {
        proBaseApplicationViewModel.setRelation_type(relation_type);
    }

    public static int getRelationType() {
        return proBaseApplicationViewModel.getRelation_type();
    }

    /**
     * Returns the org id only when the relation type equals RELATIONTYPE_ORG (1). Any other value,
     * for example 2, falls back to the project id.
     */
    public static Long getRelationId() {
        if (getRelationType() == RELATIONTYPE_ORG) {
            return getOrgId();
        } else {
            return getProjectId();
        }
    }

    /**
     * 重置一些静态信息
     */
    public static void clear() {
        // Resets the stored values inside the view model itself, so every later getter here sees
        // the cleared state.
        proBaseApplicationViewModel.clear();
    }


    /**
     * 切换组织id
     */
    public static void changeOrgId(Long aLong) {
        proBaseApplicationViewModel.changeOrgId(aLong);
    }

    /**
     * 获取当前的组织id
     */
    public static Long getOrgId() {
        return proBaseApplicationViewModel.getOrgId();
    }


    /**
     * 切换工地id
     */
    public static void changeProjectId(Long id, Long id2) {
        proBaseApplicationViewModel.changeProjectId(id, id2);
    }

    /**
     * 获取当前的工地id
     */
    public static Long getProjectId() {
        return proBaseApplicationViewModel.getProjectId();
    }

}
