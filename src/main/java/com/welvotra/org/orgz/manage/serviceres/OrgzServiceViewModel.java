/*
 * Tracks per-type flags in local storage. addOrder stores 1 under the type key, checkOrder reports
 * whether the stored value exceeds zero, and removeOrder deletes the key.
 */
package com.welvotra.org.orgz.manage.serviceres;

import androidx.lifecycle.ViewModel;

import com.xx.base.org.util.BaseLocalDbUtils;

public class OrgzServiceViewModel extends ViewModel {


    // data
    public String currType = "";

    // method
    public boolean checkOrder(String type) {
        return (int) BaseLocalDbUtils.readWithDefault(type, 0) > 0;
    }

    public void addOrder(String type) {
        BaseLocalDbUtils.write(type, 1);
    }

    public void removeOrder(String type) {
        BaseLocalDbUtils.remove(type);
    }
}
