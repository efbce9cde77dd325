/*
 * Bundles a user's UserInfo with the department and role pairs that user holds, and carries both
 * through a Parcel. The only constructor reads from a Parcel, so instances come from CREATOR.
 */
package com.welvotra.org.orgz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.xx.base.org.model.UserInfo;

import java.util.List;

/**
 * description:  组织模块
 */
public class OrgzUserModel implements Parcelable {
    public UserInfo userInfo;
    public List<OrgzUserDeptModel> userAndDept;

    protected OrgzUserModel(Parcel in) {
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        // Rebuilds each element through OrgzUserDeptModel.CREATOR. A null list written by
        // writeTypedList comes back as null, not as an empty list.
        userAndDept = in.createTypedArrayList(OrgzUserDeptModel.CREATOR);
    }

    public static final Creator<OrgzUserModel> CREATOR = new Creator<OrgzUserModel>() {
        @Override
        public OrgzUserModel createFromParcel(Parcel in) {
            return new OrgzUserModel(in);
        }

        @Override
        public OrgzUserModel[] newArray(int size) {
            return new OrgzUserModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(userInfo, flags);
        dest.writeTypedList(userAndDept);
    }

}
