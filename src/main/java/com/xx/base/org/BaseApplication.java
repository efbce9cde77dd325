/*
 * On start the app stores itself, initialises Paper storage and registers activity callbacks, in
 * that order, so anything that reads getInstance() or Paper after onCreate finds them ready. Only
 * creation and destruction are tracked: each created activity enters BaseActivityStack and leaves
 * it when it is destroyed.
 */
package com.xx.base.org;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.xx.base.org.util.BaseActivityStack;

import io.paperdb.Paper;

/**
 * The base of the app's Application: the one instance that getInstance() hands out, the owner of the
 * app-wide view models, the context of BaseUtils, and the feeder of BaseActivityStack.
 */
public class BaseApplication extends Application implements ViewModelStoreOwner {
    /**
     * Null until onCreate runs, so a static read before then gets null.
     */
    private static BaseApplication instance;
    /**
     * A single store for the whole process; view models kept here are not tied to any activity or
     * fragment and last as long as this Application object.
     */
    private final ViewModelStore viewModelStore = new ViewModelStore();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Paper must be initialised before any book is read or written.
        Paper.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                BaseActivityStack.create().add(activity);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                BaseActivityStack.create().remove(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }
        });
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }
}
