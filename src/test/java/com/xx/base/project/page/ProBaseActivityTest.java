/*
 * Defines a ProBaseActivity subclass whose hooks only log their names. Robolectric then creates it
 * with a launch intent carrying an extra, and the test checks that creation calls the hooks in a
 * fixed order: layout, intent data, views, event callbacks, data. The logged extra also shows that
 * initDefaultData receives the intent the activity was started with.
 */
package com.xx.base.project.page;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Pages set their layout first, read their intent before building views, and load data last. */
@RunWith(RobolectricTestRunner.class)
public class ProBaseActivityTest {

    public static class HookActivity extends ProBaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        public void setRootView() {
            // The content is set before logging, so the activity has a view by the time later
            // hooks run.
            setContentView(new View(this));
            calls.add("setRootView");
        }

        @Override
        public void initDefaultData(Intent intent) {
            // The extra is read with a default of 0, so a logged 7 proves that the launch intent,
            // not an empty one, was passed in.
            calls.add("initDefaultData " + intent.getIntExtra("defaultPage", 0));
        }

        @Override
        public void initView() {
            calls.add("initView");
        }

        @Override
        public void initEventCallBack() {
            calls.add("initEventCallBack");
        }

        @Override
        public void getData() {
            calls.add("getData");
        }
    }

    @Test
    public void createRunsThePageHooksInOrderWithTheLaunchIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HookActivity.class)
                .putExtra("defaultPage", 7);
        ActivityController<HookActivity> controller = Robolectric.buildActivity(HookActivity.class, intent);
        // The theme is applied to the instance before create, so it is in effect when onCreate
        // builds the AppCompat views.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        // create() runs only onCreate, and all five hooks are expected to fire there, so no later
        // lifecycle step is needed.
        HookActivity activity = controller.create().get();
        assertEquals(Arrays.asList("setRootView", "initDefaultData 7", "initView", "initEventCallBack", "getData"),
                activity.calls);
    }
}
