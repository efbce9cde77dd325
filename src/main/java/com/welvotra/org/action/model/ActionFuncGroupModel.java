/*
 * Pairs a title with a list of ActionFuncIconModel entries and moves both through a Parcel. The
 * title is written first and then the list as a typed list, which the reading constructor rebuilds
 * with the entry type's CREATOR.
 */
package com.welvotra.org.action.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Description: 应用列表
 */

public class ActionFuncGroupModel implements Parcelable {

    public String title;
    /**
     * Starts empty so that the title-only constructor gives a usable list; the two-argument
     * constructor replaces it with the caller's own list reference.
     */
    public ArrayList<ActionFuncIconModel> list = new ArrayList<>();

    public ActionFuncGroupModel(String title) {
        this.title = title;
    }

    public ActionFuncGroupModel(String title, ArrayList<ActionFuncIconModel> list) {
        this.title = title;
        this.list = list;
    }

    protected ActionFuncGroupModel(Parcel in) {
        title = in.readString();
        // Must follow the title read, mirroring writeToParcel; a null list written by
        // writeTypedList comes back as null here.
        list = in.createTypedArrayList(ActionFuncIconModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActionFuncGroupModel> CREATOR = new Creator<ActionFuncGroupModel>() {
        @Override
        public ActionFuncGroupModel createFromParcel(Parcel in) {
            return new ActionFuncGroupModel(in);
        }

        @Override
        public ActionFuncGroupModel[] newArray(int size) {
            return new ActionFuncGroupModel[size];
        }
    };
}
