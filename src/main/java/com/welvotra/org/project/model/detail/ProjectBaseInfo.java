/*
 * Parcelable base data of one project. Fields are written and read in one fixed order (id, orgId,
 * name, code, state, avatar, userInfo), so the Parcel constructor and writeToParcel must change
 * together.
 */
package com.welvotra.org.project.model.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.xx.base.org.model.UserInfo;

/**
 * A project's base info: name, code, state, organisation, avatar and its manager.
 */
public class ProjectBaseInfo implements Parcelable {
    public Long id;
    public Long orgId;
    public String name;
    public String code;
    public Integer state;
    public String avatar;
    public UserInfo userInfo;

    public ProjectBaseInfo() {
    }

    protected ProjectBaseInfo(Parcel in) {
        // Boxed fields go through readValue, so a null id, orgId or state survives the trip.
        id = (Long) in.readValue(Long.class.getClassLoader());
        orgId = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        code = in.readString();
        state = (Integer) in.readValue(Integer.class.getClassLoader());
        avatar = in.readString();
        // userInfo is read with UserInfo's class loader to match writeParcelable, and a null
        // userInfo reads back as null.
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(orgId);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeValue(state);
        dest.writeString(avatar);
        dest.writeParcelable(userInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProjectBaseInfo> CREATOR = new Creator<ProjectBaseInfo>() {
        @Override
        public ProjectBaseInfo createFromParcel(Parcel in) {
            return new ProjectBaseInfo(in);
        }

        @Override
        public ProjectBaseInfo[] newArray(int size) {
            return new ProjectBaseInfo[size];
        }
    };
}
