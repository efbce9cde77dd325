/*
 * Navigation-host activity for organization creation: getNavLayout supplies its navigation graph,
 * and getData loads nothing.
 */
package com.welvotra.org.orgz.create;

import com.welvotra.org.R;
import com.xx.base.project.page.ProBaseNavigationActivity;

public class OrgzCreateMainActivity extends ProBaseNavigationActivity {

    @Override
    public void getData() {

    }

    @Override
    public int getNavLayout() {
        return R.navigation.orgz_create_navigation;
    }
}
