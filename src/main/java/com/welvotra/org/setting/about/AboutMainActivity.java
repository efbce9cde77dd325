/*
 * Hosts the about screens as a navigation activity built from the about navigation graph, and
 * passes view clicks on to an AboutViewModel.
 */
package com.welvotra.org.setting.about;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.welvotra.org.R;
import com.xx.base.project.page.ProBaseNavigationActivity;

public class AboutMainActivity extends ProBaseNavigationActivity {
    AboutViewModel aboutViewModel;

    @Override
    public void getData() {

    }

    @Override
    public int getNavLayout() {
        return R.navigation.about_navigation;
    }

    @Override
    public void initDefaultData(Intent intent) {
        // The model is scoped to this activity through ViewModelProvider. onItemClick assumes this
        // method has already set the field.
        aboutViewModel = new ViewModelProvider(this).get(AboutViewModel.class);
    }

    /**
     * Public with a single View parameter, so it fits a layout onClick handler; the view is handed
     * on unchanged.
     */
    public void onItemClick(View view) {
        aboutViewModel.click(view);
    }
}
