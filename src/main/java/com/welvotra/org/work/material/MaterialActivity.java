/*
 * Hosts the material module's screens: it gives the base navigation activity its navigation graph
 * resource and loads no data of its own.
 */
package com.welvotra.org.work.material;

import com.welvotra.org.R;
import com.xx.base.project.page.ProBaseNavigationActivity;

/**
 * 材料模块容器
 */
public class MaterialActivity extends ProBaseNavigationActivity {

    @Override
    public int getNavLayout() {
        return R.navigation.work_material_navigation;
    }

    @Override
    public void getData() {

    }

}
