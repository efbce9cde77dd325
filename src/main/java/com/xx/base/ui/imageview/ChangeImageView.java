/*
 * Image view that switches between named states, each mapped to an image resource. Comma-separated
 * state names and resource names come from XML attributes; initResource pairs them by position,
 * resolving each name as a mipmap first and a drawable second, and fills the state-to-id map.
 * changeResource then shows the image for a given state, but only when that setup succeeded. When
 * inflated with attributes, the view shows the default state at once, or the first listed state if
 * no default is given.
 */
package com.xx.base.ui.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.xx.base.ui.R;

import java.util.HashMap;
import java.util.Map;

public class ChangeImageView extends AppCompatImageView {
    /**
     * True only when every state resolved to a resource; while it is false, changeResource ignores
     * every call.
     */
    private boolean initFlag = false;
    private String image_change_states = "";
    private String image_change_resources = "";
    private String image_change_defaultState;

    private String currChangeState;

    String[] image_change_stateList = null;
    String[] image_change_resourceList = null;

    /**
     * Maps state name to resource id; it is filled in list order, so a repeated state name keeps
     * its last resource.
     */
    private Map<String, Integer> map = new HashMap<>();

    public ChangeImageView(Context context) {
        super(context);
    }

    public ChangeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ChangeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {


        // Values are copied out before recycle releases the array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChangeImageView);
        image_change_states = typedArray.getString(R.styleable.ChangeImageView_image_change_states);
        image_change_resources = typedArray.getString(R.styleable.ChangeImageView_image_change_resources);
        image_change_defaultState = typedArray.getString(R.styleable.ChangeImageView_image_change_defaultState);

        typedArray.recycle();
        initFlag = initResource();
        changeResource(image_change_defaultState);

    }


    private boolean initResource() {
        // Empty or missing attribute strings leave the view with no states.
        if ("".equals(image_change_states) || image_change_states == null || "".equals(image_change_resources)
                || image_change_resources == null) {
            return false;
        }
        image_change_stateList = image_change_states.split(",");
        image_change_resourceList = image_change_resources.split(",");
        if ((image_change_stateList == null) || (image_change_resourceList == null)) {
            return false;
        }
        // States and resources pair by index, so the counts must match: "on,off" with a single
        // resource fails.
        if (image_change_resourceList.length != image_change_stateList.length) {
            return false;
        }

        try {
            for (int i = 0; i < image_change_stateList.length; i++) {
                int resourcesId = 0;
                String res = image_change_resourceList[i];
                // A return of 0 means no resource with that name exists, and any such name stops
                // the whole setup.
                resourcesId = getResources().getIdentifier(res, "mipmap", getContext().getPackageName());
                if (resourcesId == 0) {
                    resourcesId = getResources().getIdentifier(res, "drawable", getContext().getPackageName());
                }
                if (resourcesId == 0) {
                    return false;
                }
                map.put(image_change_stateList[i], resourcesId);
            }
        } catch (Exception e) {
            // Any exception during lookup also leaves the view with no states.
            return false;
        }

        if (image_change_defaultState == null) {
            // With no default attribute, the first listed state becomes the default.
            image_change_defaultState = image_change_stateList[0];
        }
        return true;
    }

    public void changeResource(String changeState) {
        if (!initFlag) {
            return;
        }
        // The requested name is recorded for getCurrChangeState before the image is set.
        currChangeState = changeState;
        setImageResource(map.get(changeState));
    }

    public String getCurrChangeState() {
        return currChangeState;
    }
}
