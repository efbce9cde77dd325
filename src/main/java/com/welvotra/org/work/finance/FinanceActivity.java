/*
 * A finance screen host: a navigation activity whose screens come from the work finance navigation
 * graph, with an empty getData hook.
 */
package com.welvotra.org.work.finance;

import com.welvotra.org.R;
import com.xx.base.project.page.ProBaseNavigationActivity;

public class FinanceActivity extends ProBaseNavigationActivity {
    @Override
    public void getData() {

    }

    @Override
    public int getNavLayout() {
        return R.navigation.work_finance_navigation;
    }
}
