/*
 * Stores a title and url pair, which initWeb always sets together, alongside the navigation
 * view-model behaviour it inherits.
 */
package com.welvotra.org.setting.about;

import com.xx.base.project.page.viewmodel.ProBaseNavViewModel;

public class AboutViewModel extends ProBaseNavViewModel {
    public String title;
    public String url;

    public void initWeb(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
