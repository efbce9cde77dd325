/*
 * Navigation-host activity for member screens: getNavLayout supplies member_navigation as its
 * graph, and getData loads nothing.
 */
package com.welvotra.org.orgz.manage.member;

import com.welvotra.org.R;
import com.xx.base.project.page.ProBaseNavigationActivity;

public class MemberActivity extends ProBaseNavigationActivity {

    @Override
    public void getData() {

    }

    @Override
    public int getNavLayout() {
        return R.navigation.member_navigation;
    }
}
