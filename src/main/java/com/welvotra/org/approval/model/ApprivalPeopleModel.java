/*
 * Holds one group of approvers or recipients: a group type, a marker, a display name and the users
 * in it. It can be passed between Android components as a Parcelable. The four constructors differ
 * only in which of groupType and list they set; the others keep groupType 0 and a fresh empty
 * list. Parcel reading and writing use one fixed order, so the two must change together.
 */
package com.welvotra.org.approval.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.xx.base.org.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ApprivalPeopleModel implements Parcelable {


    /**
     * 审批人类型
     */
    public int groupType = 0;
    /**
     * 标记
     */
    public int group;
    public String groupName;

    public List<UserInfo> list = new ArrayList<>();


    public ApprivalPeopleModel(int group, String groupName) {
        this.group = group;
        this.groupName = groupName;
    }

    public ApprivalPeopleModel(int groupType, int group, String groupName) {
        this.groupType = groupType;
        this.group = group;
        this.groupName = groupName;
    }

    public ApprivalPeopleModel(int group, String groupName, List<UserInfo> list) {
        this.group = group;
        this.groupName = groupName;
        this.list = list;
    }

    public ApprivalPeopleModel(int groupType, int group, String groupName, List<UserInfo> list) {
        this.groupType = groupType;
        this.group = group;
        this.groupName = groupName;
        this.list = list;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. updateTime, status and reason
     * are not in the parcel, so a rebuilt copy has them null.
     */
    protected ApprivalPeopleModel(Parcel in) {
        groupType = in.readInt();
        group = in.readInt();
        groupName = in.readString();
        list = in.createTypedArrayList(UserInfo.CREATOR);
    }

    public static final Creator<ApprivalPeopleModel> CREATOR = new Creator<ApprivalPeopleModel>() {
        @Override
        public ApprivalPeopleModel createFromParcel(Parcel in) {
            return new ApprivalPeopleModel(in);
        }

        @Override
        public ApprivalPeopleModel[] newArray(int size) {
            return new ApprivalPeopleModel[size];
        }
    };

    public String updateTime;
    public Integer status;
    public String reason;

    /**
     * Counts the users beyond the first two, e.g. 5 users give 3, and 2 or fewer give 0.
     */
    public int getOtherPeople() {
        return list.size() > 2 ? list.size() - 2 : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupType);
        dest.writeInt(group);
        dest.writeString(groupName);
        dest.writeTypedList(list);
    }
}
