/*
 * A Parcelable list row, so a chosen project can travel in a Bundle. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so a change to one must be made in
 * the other.
 */
package com.welvotra.org.project.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.xx.base.org.model.UserInfo;

/**
 * One row of /business/project/getList (project list, kanban, project chooser).
 */
public class ProjectModel implements Parcelable {
    public Long id;
    public String name;
    public Integer state;
    public Long startTime;
    public String avatar;
    public UserInfo userInfo;

    public ProjectModel() {
    }

    /**
     * Wraps a bare id: new ProjectModel(5) gives a row with only id 5 and every other field null.
     */
    public ProjectModel(long id) {
        this.id = id;
    }

    protected ProjectModel(Parcel in) {
        // readValue pairs with writeValue, so a null id, state or startTime comes back as null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        state = (Integer) in.readValue(Integer.class.getClassLoader());
        startTime = (Long) in.readValue(Long.class.getClassLoader());
        avatar = in.readString();
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeValue(state);
        dest.writeValue(startTime);
        dest.writeString(avatar);
        dest.writeParcelable(userInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProjectModel> CREATOR = new Creator<ProjectModel>() {
        @Override
        public ProjectModel createFromParcel(Parcel in) {
            return new ProjectModel(in);
        }

        @Override
        public ProjectModel[] newArray(int size) {
            return new ProjectModel[size];
        }
    };
}
