/*
 * Plain View subclass with only a Context constructor, so XML layouts cannot inflate it.
 */
package com.welvotra.org.base.view;

import android.content.Context;
import android.view.View;

public class PermsGroupView extends View {
    public PermsGroupView(Context context) {
        super(context);
    }
}
