package com.xx.base.org.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, oldest first; BaseApplication adds each one on create and removes it on destroy.
 */
public class BaseActivityStack {
    private static final BaseActivityStack instance = new BaseActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static BaseActivityStack create() {
        return instance;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The activity created last; null when none is open.
     */
    public Activity topActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
